/*
 * Checks that FilteredBitmapDecoder turns captured JPEG bytes into a bitmap that is cropped,
 * sampled, rotated, mirrored, flipped and filtered as asked, and that PaneBitmapBuilder assembles
 * a split picture from separately decoded panes. Each check builds a four-colour JPEG with jpeg(),
 * decodes it and samples pixels well inside a block with the tolerant assertColor. initFilters
 * runs before each test so that AppConfig and FilterManager are set up before filters are looked
 * up by name.
 */
package com.nordetix.selfiecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.nordetix.selfiecamera.bean.Filter;
import com.nordetix.selfiecamera.bean.FilterManager;
import com.nordetix.selfiecamera.bean.PaneBitmapBuilder;
import com.nordetix.selfiecamera.bean.PhotoPane;
import com.nordetix.selfiecamera.bean.PhotoPaneRoot;
import com.nordetix.selfiecamera.filterInfo.FreedomCameraFilter;
import com.nordetix.selfiecamera.utils.FilteredBitmapDecoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FilteredDecodeTest {
    /**
     * Crop in fractions of the image: full width, upper half, so an 80x40 capture keeps 80x20.
     */
    private static final RectF TOP_HALF = new RectF(0, 0, 1, 0.5f);
    private Application app;

    @Before
    public void initFilters() {
        app = RuntimeEnvironment.getApplication();
        AppConfig.init(app);
        FilterManager.getInstance().init(app);
    }

    /** A JPEG of width x height in four blocks: top left, top right, bottom left, bottom right. */
    private static byte[] jpeg(int width, int height, int tl, int tr, int bl, int br) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int[] colors = {tl, tr, bl, br};
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            // Block i sits at column i % 2 and row i / 2, so i = 3 on 80x40 fills x 40..80 and y
            // 20..40; multiplying before dividing keeps an odd size from losing its last pixel,
            // since 1 * 81 / 2 = 40 and 2 * 81 / 2 = 81.
            canvas.drawRect(i % 2 * width / 2, i / 2 * height / 2, (i % 2 + 1) * width / 2, (i / 2 + 1) * height / 2, paint);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Even at quality 100 JPEG shifts block colours a little, which is why pixels are compared
        // with a tolerance.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    private static void assertColor(int expected, Bitmap bitmap, int x, int y) {
        int pixel = bitmap.getPixel(x, y);
        String message = Integer.toHexString(expected) + " != " + Integer.toHexString(pixel);
        // Each channel may differ by up to 23, enough for JPEG rounding but far below the 255 gap
        // between the test colours.
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(pixel)) < 24);
        assertTrue(message, Math.abs(Color.green(expected) - Color.green(pixel)) < 24);
        assertTrue(message, Math.abs(Color.blue(expected) - Color.blue(pixel)) < 24);
    }

    private Bitmap decode(byte[] data, int sample, RectF crop, boolean mirror, int rotation, Filter filter,
                          boolean flip) throws Exception {
        // Fixes the eighth argument to true; the mono check below passes false and expects
        // unchanged red, so true is what lets the filter take effect.
        return FilteredBitmapDecoder.decode(app, data, sample, crop, mirror, rotation, filter, true, flip);
    }

    @Test
    public void decodeCropsTurnsAndFiltersTheCapture() throws Exception {
        byte[] data = jpeg(80, 40, Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW);
        Bitmap top = decode(data, 1, TOP_HALF, false, 0, null, false);
        assertEquals(80, top.getWidth());
        assertEquals(20, top.getHeight());
        assertColor(Color.RED, top, 10, 10);
        assertColor(Color.BLUE, top, 70, 10);

        // Turning the 80x20 crop by 90 swaps the sizes to 20x80; the red left end is expected on
        // top and blue at the bottom.
        Bitmap turned = decode(data, 1, TOP_HALF, false, 90, null, false);
        assertEquals(20, turned.getWidth());
        assertEquals(80, turned.getHeight());
        assertColor(Color.RED, turned, 10, 10);
        assertColor(Color.BLUE, turned, 10, 70);
        // The mirror acts across the capture's width, so blue rather than red comes to the top
        // after the turn.
        assertColor(Color.BLUE, decode(data, 1, TOP_HALF, true, 90, null, false), 10, 10);

        // Mirror swaps left and right, flip swaps top and bottom, and both together bring the
        // bottom-right yellow to the top left.
        assertColor(Color.BLUE, decode(data, 1, null, true, 0, null, false), 10, 10);
        assertColor(Color.GREEN, decode(data, 1, null, false, 0, null, true), 10, 10);
        assertColor(Color.YELLOW, decode(data, 1, null, true, 0, null, true), 10, 10);
        // Sample 2 halves each side, so 80 wide becomes 40.
        assertEquals(40, decode(data, 2, null, false, 0, null, false).getWidth());

        Filter mono = FilterManager.findFilterByName("Mono");
        Bitmap grey = decode(data, 1, null, false, 0, mono, false);
        int pixel = grey.getPixel(10, 10);
        // Equal red, green and blue channels prove the output is grey; the red block must turn
        // darker than 120.
        assertColor(Color.rgb(Color.red(pixel), Color.red(pixel), Color.red(pixel)), grey, 10, 10);
        assertTrue(Color.red(pixel) < 120);
        assertColor(Color.RED, FilteredBitmapDecoder.decode(app, data, 1, null, false, 0, mono, false, false), 10, 10);
        // The blend package lays its image over the picture.
        Bitmap glow = decode(jpeg(40, 40, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK), 1, null, false, 0,
                FilterManager.findFilterByName("Glow"), false);
        // On an all-black input any red above 60 can only come from the Glow overlay.
        assertTrue(Color.red(glow.getPixel(3, 3)) > 60);
        // A filter whose path was never written must not break decoding; the capture comes back
        // unfiltered.
        Filter broken = new FreedomCameraFilter(0, app.getFilesDir() + "/none");
        assertColor(Color.RED, decode(data, 1, null, false, 0, broken, false), 10, 10);
    }

    @Test
    public void splitPictureDecodesEachPane() throws Exception {
        // The root's ratio is height over width, 1.3333; each pane is half as wide, so its ratio
        // doubles to 2.6666.
        PhotoPaneRoot root = new PhotoPaneRoot(1.3333f, new PhotoPane(2.6666f, 0, 0, 0.5f, 1),
                new PhotoPane(2.6666f, 0.5f, 0, 1, 1));
        PaneBitmapBuilder builder = new PaneBitmapBuilder(root);
        byte[] sideways = jpeg(80, 30, Color.RED, Color.BLUE, Color.RED, Color.BLUE);
        // Left pane takes the whole 80x30 capture turned 90 and greyed; the right pane takes only
        // the capture's blue right half, unfiltered.
        builder.putPaneData(root.getPanes()[0], FilterManager.findFilterByName("Mono"), new RectF(0, 0, 1, 1), 1f, 90,
                false, false, sideways);
        builder.putPaneData(root.getPanes()[1], null, new RectF(0.5f, 0, 1, 1), 1f, 0, false, false, sideways);
        Bitmap picture = builder.buildFilteredBitmap(app);
        int height = AppConfig.maxImageSize;
        // The long side is the configured maximum and the width follows the root ratio; a maximum
        // of 1600 gives 1600 / 1.3333 = 1200.
        int width = (int) (height / 1.3333f);
        assertEquals(width, picture.getWidth());
        assertEquals(height, picture.getHeight());
        // A point inside the left pane, which must be grey and dark.
        int grey = picture.getPixel(width / 4, height / 4);
        assertColor(Color.rgb(Color.red(grey), Color.red(grey), Color.red(grey)), picture, width / 4, height / 4);
        assertTrue(Color.red(grey) < 120);
        // The centre of the right pane, which must be blue.
        assertColor(Color.BLUE, picture, width * 3 / 4, height / 2);
    }
}
