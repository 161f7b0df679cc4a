/*
 * Robolectric tests of camera-side logic, run against values written straight into AppConfig and
 * the camera parameters. CameraManager picks preview and picture sizes from injected size lists,
 * and reports camera ids and display orientation. PaneBitmapBuilder fills two half panes in any
 * order and composes them into one square picture. FilterManager reorders its live filter list as
 * filters are collected or dropped, using the source folders' modification times.
 */
package com.nordetix.selfiecamera.bean;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.hardware.Camera;

import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.selfiecamera.AppHost;
import com.nordetix.selfiecamera.SelfieApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

/** The rules the camera screen rests on: size choice, orientation, panes, collected filters. */
@RunWith(RobolectricTestRunner.class)
public class CameraRulesTest {
    /**
     * Reads the size CameraManager last wrote into the open camera's parameters: the preview size
     * when preview is true, the picture size otherwise.
     */
    private static Camera.Size size(CameraManager manager, boolean preview) {
        Camera.Parameters p = manager.getCamera().getParameters();
        return preview ? p.getPreviewSize() : p.getPictureSize();
    }

    @Test
    public void previewAndPictureSizeChoice() throws Exception {
        AppHost.addCameras();
        // screenWidth 320 sets the preview targets below. With the 0.8..1.5 window, 4:3 aiming at
        // 320 accepts widths 256..480. maxImageSize 1000 makes 1000x1000 the picture area that
        // sizes are compared against.
        AppConfig.screenWidth = 320;
        AppConfig.maxImageSize = 1000;
        CameraManager manager = new CameraManager();
        manager.openCamera(0, 1.3333f);
        Camera camera = manager.getCamera();
        Camera.Parameters p = camera.getParameters();
        // Raw parameter keys replace the supported-size lists, so each choice below runs against
        // known candidates.
        p.set("preview-size-values", "1280x960,400x300,320x240,100x100,300x300");
        p.set("picture-size-values", "2048x1536,1280x960,1200x1200,1024x1024,800x800");
        camera.setParameters(p);
        // 1:1 aims at 240 wide (192..360): the square one of the two that fit.
        manager.setPreviewRatio(0, 1f);
        assertEquals(300, size(manager, true).width);
        assertEquals(300, size(manager, true).height);
        // Square pictures above 1000x1000 are preferred, the closest in area.
        assertEquals(1024, size(manager, false).width);
        // 4:3 aims at 320 (256..480): of the equal aspects the smaller comes first.
        manager.setPreviewRatio(0, 1.3333f);
        assertEquals(320, size(manager, true).width);
        // The 4:3 pictures above 1,000,000 px are 2048x1536 and 1280x960, and 1280x960 at
        // 1,228,800 px is the closest.
        assertEquals(1280, size(manager, false).width);
        // Nothing of 4:3 above the area: the closest below it.
        p = camera.getParameters();
        p.set("picture-size-values", "640x480,800x600,1200x1200");
        camera.setParameters(p);
        manager.setPreviewRatio(0, 1.3333f);
        // 640x480 (307,200 px) and 800x600 (480,000 px) are both below 1,000,000, and 800x600 is
        // the closer one. 1200x1200 is left out because it is not 4:3.
        assertEquals(800, size(manager, false).width);
        // Nothing within 0.8..1.5 of the target: 0.5 is tried next.
        p.set("preview-size-values", "200x150,1280x960");
        camera.setParameters(p);
        manager.setPreviewRatio(0, 1.3333f);
        assertEquals(200, size(manager, true).width);
        manager.releaseCamera();
    }

    @Test
    public void cameraIdsAndDisplayOrientation() {
        AppHost.addCameras();
        CameraManager manager = new CameraManager();
        // With the two cameras AppHost adds, the ids come back as 0 and 1.
        assertArrayEquals(new int[]{0, 1}, manager.getCameraIds());
        assertEquals(90, manager.getDisplayOrientation(0));
        assertEquals(90, manager.getDisplayOrientation(1)); // front 270, mirrored
    }

    /**
     * Solid-colour JPEG bytes at quality 95, so each pane's colour can be read back from the
     * composed picture.
     */
    private static byte[] jpeg(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    @Test
    public void panesAreShotInOrderAndComposedIntoOnePicture() {
        AppConfig.maxImageSize = 1000;
        // The two panes split the root into a left half and a right half, as the pixel checks at x
        // 250 and 750 confirm.
        PhotoPane left = new PhotoPane(2f, 0, 0, 0.5f, 1);
        PhotoPane right = new PhotoPane(2f, 0.5f, 0, 1, 1);
        PaneBitmapBuilder builder = new PaneBitmapBuilder(new PhotoPaneRoot(1f, left, right));
        // The current pane is the first one not yet filled, in the order the panes were given to
        // the root.
        assertSame(left, builder.getCurrentPane());
        // Sideways sensor pictures, turned 90 to fit the tall panes; filled out of order.
        builder.putPaneData(right, null, new RectF(0, 0, 1, 1), 1, 90, false, false, jpeg(200, 100, Color.BLUE));
        assertSame(left, builder.getCurrentPane());
        builder.putPaneData(left, null, new RectF(0, 0, 1, 1), 1, 90, false, false, jpeg(200, 100, Color.RED));
        assertNull(builder.getCurrentPane());
        Bitmap picture = builder.buildFilteredBitmap(SelfieApplication.getInstance());
        // The composed picture's side comes from the maxImageSize set above.
        assertEquals(1000, picture.getWidth());
        assertEquals(1000, picture.getHeight());
        // The thresholds leave room for JPEG colour drift while still telling red from blue.
        assertTrue(Color.red(picture.getPixel(250, 500)) > 200 && Color.blue(picture.getPixel(250, 500)) < 60);
        assertTrue(Color.blue(picture.getPixel(750, 500)) > 200 && Color.red(picture.getPixel(750, 500)) < 60);
        assertEquals(Color.WHITE, picture.getPixel(500, 500)); // PaneDrawer's frame
        // Clearing empties every pane, so shooting starts again at the left one.
        builder.clearPaneData();
        assertSame(left, builder.getCurrentPane());
    }

    @Test
    public void collectedFiltersMoveToFrontAndBack() {
        SelfieApplication app = SelfieApplication.getInstance();
        FilterManager manager = FilterManager.getInstance();
        manager.init(app);
        // The list is reordered in place: the later asserts read positions from this same list.
        List<Filter> filters = FilterManager.getAllFilters();
        Filter a = filters.get(0), b = filters.get(1), c = filters.get(2), d = filters.get(3);
        // Source dirs from newest to oldest: d, a, c, b.
        long now = System.currentTimeMillis() / 1000 * 1000;
        long[] ages = {1000, 3000, 2000, 0};
        for (int i = 0; i < 4; i++) {
            new File(filters.get(i).getSourceDir()).setLastModified(now - ages[i]);
        }
        manager.addFilterName(c.getName());
        // a, b, c, d becomes c, a, b, d, and the return value is c's new index.
        assertEquals(0, manager.moveToFront(2));
        manager.addFilterName(d.getName());
        // Moving d to the front gives d, c, a, b.
        manager.moveToFront(3);
        assertEquals(d, filters.get(0));
        assertEquals(c, filters.get(1));
        assertTrue(manager.isFilterEnabled(c));
        // Uncollected d goes behind the collected c, before the first filter not newer than it.
        manager.removeFilterName(d.getName());
        // d moves to give c, d, a, b: after the collected c, and before a, which is older than d.
        assertEquals(1, manager.moveToBack(0));
        manager.removeFilterName(c.getName());
        // c moves from index 0 to after d and a, which are both newer than it, and before the
        // older b, giving d, a, c, b.
        assertEquals(2, manager.moveToBack(0));
        assertEquals(d, filters.get(0));
        assertEquals(a, filters.get(1));
        assertEquals(c, filters.get(2));
        assertEquals(b, filters.get(3));
        assertFalse(manager.isFilterEnabled(c));
    }
}
