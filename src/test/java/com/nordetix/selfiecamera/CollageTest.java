/*
 * Drives the collage flow under Robolectric, from the gallery picker through template previews to
 * the adjust screen and the saved file, and also checks the collage view, the template lists and
 * album grouping directly. A fake MediaStore provider serves rows built by photo(), each backed by
 * a solid-colour 400x300 JPEG on external storage. setUp fills it with three rows, then runs the
 * app's photo and template start tasks so they read this data. Screens are opened through open(),
 * which records each controller so tearDown can destroy it. Results are checked by dominant colour
 * channel, since JPEG compression shifts exact pixel values.
 */
package com.nordetix.selfiecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordetix.selfiecamera.PhotoGridPage.LocalPhoto.Album;
import com.nordetix.selfiecamera.PhotoGridPage.LocalPhoto.LocalPhotoManager;
import com.nordetix.selfiecamera.PhotoGridPage.LocalPhoto.Photo;
import com.nordetix.selfiecamera.PhotoGridPage.NewCollagePhotoSelectActivity;
import com.nordetix.selfiecamera.PhotoGridPage.NewCollageSetUpActivity;
import com.nordetix.selfiecamera.PhotoGridPage.TemplateDataManager;
import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.CustomView.CollageCombineView;
import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.CustomView.CollageLayout;
import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.CustomView.PieceView;
import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.DataStruct.CollageImage;
import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.DataStruct.CollageViewDataSet;
import com.nordetix.selfiecamera.activity.MainActivity;
import com.nordetix.selfiecamera.activity.ShareActivity;
import com.nordetix.selfiecamera.bean.BitmapHolder;
import com.nordetix.tf.selfiecamera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CollageTest {

    /** The device's image store as the host gives it: MediaStore rows over real files, newest first. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so the test and the provider instance Robolectric creates share one list.
         * Insertion order here is what path(n) indexes, so the list is never reordered, and setUp
         * clears it because static state survives from one test to the next.
         */
        static final List<ContentValues> rows = new ArrayList<ContentValues>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Sorting a copy keeps rows in insertion order for path(n).
            List<ContentValues> sorted = new ArrayList<ContentValues>(rows);
            Collections.sort(sorted, new Comparator<ContentValues>() {
                @Override
                public int compare(ContentValues a, ContentValues b) {
                    // Descending by DATE_MODIFIED (b against a): dates 300, 200 and 100 give
                    // a.jpg, b.jpg, c.jpg, and a row inserted with date 400 comes first. Every row
                    // needs DATE_MODIFIED, or getAsLong yields null and the comparison throws.
                    return b.getAsLong(MediaStore.Images.Media.DATE_MODIFIED).compareTo(a.getAsLong(MediaStore.Images.Media.DATE_MODIFIED));
                }
            });
            // The columns are exactly the requested projection; the selection, its arguments and
            // the requested sort order are ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : sorted) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // A column the row lacks, or holds as null, becomes a null cell.
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // Observers registered on this URI hear of the insert; the picker test relies on this
            // to see a new photo reach the open grid.
            getContext().getContentResolver().notifyChange(uri, null);
            // Returns the collection URI itself, not a URI for the new row.
            return uri;
        }

        /**
         * Creation always succeeds; delete and update change nothing and report zero rows.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Writes a solid-colour 400x300 JPEG to DCIM/<bucket>/<name> on external storage and returns
     * its MediaStore row (path, bucket, modified date) without adding it anywhere; callers add it
     * to rows or insert it through the resolver.
     */
    private static ContentValues photo(String bucket, String name, int color, long date) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + bucket + "/" + name);
        // The bucket folder may not exist yet; without it the stream below could not open the
        // file.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        row.put(MediaStore.Images.Media.DATE_MODIFIED, date);
        return row;
    }

    @Before
    public void setUp() throws Exception {
        AppHost.grantPermissions();
        // rows is static, so the previous test's rows would otherwise remain.
        MediaProvider.rows.clear();
        // Added newest first (dates 300, 200, 100), so path(0) is red a.jpg in Camera, path(1)
        // green b.jpg in Screenshots and path(2) blue c.jpg in Camera.
        MediaProvider.rows.add(photo("Camera", "a.jpg", 0xffff0000, 300));
        MediaProvider.rows.add(photo("Screenshots", "b.jpg", 0xff00ff00, 200));
        MediaProvider.rows.add(photo("Camera", "c.jpg", 0xff0000ff, 100));
        // Registered under the MediaStore authority so resolver calls on media URIs reach
        // MediaProvider; it must be in place before the start tasks below read the store.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // The start tasks the app runs once per process (AppInitializer).
        new LocalPhotoInitTask(AppInitializer.getInstance(), RuntimeEnvironment.getApplication()).run();
        new TemplateDataInitTask(AppInitializer.getInstance(), RuntimeEnvironment.getApplication()).run();
    }

    /**
     * Controllers in the order their screens were opened.
     */
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    /** Destroys this test's screens, so none of them hears the next test's messages. */
    @After
    public void tearDown() {
        // Reverse order, so the most recently opened screen is torn down first.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    /**
     * Records the controller, runs the screen through create, start and resume, then runs posted
     * main-thread work so it has loaded and laid out.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    /** Starts the screen the given one asked for. */
    private Activity openNext(Activity from) throws Exception {
        // getNextStartedActivity consumes the recorded intent; if nothing was started it is null
        // and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The same intent is passed on so its extras reach the new screen.
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    private Activity openPicker() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCollagePhotoSelectActivity.class);
        return open(NewCollagePhotoSelectActivity.class, intent.putExtra(NewCollagePhotoSelectActivity.OPEN_FROM_GALLERY, true));
    }

    private static void idle() {
        // Advances the main looper's clock by 500 ms, running every task due within that time.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    private static RecyclerView list(Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    private static void tapPhoto(Activity a, int position) {
        // getChildAt counts laid-out children, which matches adapter positions only while the grid
        // is unscrolled, as it is with these few photos.
        list(a, R.id.rc_edit_replace).getChildAt(position).findViewById(R.id.iv_edit_photo).performClick();
        idle();
    }

    private static boolean marked(Activity a, int position) {
        // A cell counts as selected when its selection flag view is visible.
        return list(a, R.id.rc_edit_replace).getChildAt(position).findViewById(R.id.fl_select_flag).getVisibility() == View.VISIBLE;
    }

    /** Clicks Next and waits for the screen it starts. */
    private Activity next(final Activity picker) throws Exception {
        picker.findViewById(R.id.ib_next).performClick();
        // The next screen may be started after background work, so this polls; peeking leaves the
        // intent for openNext to consume.
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(picker).peekNextStartedActivity() != null;
            }
        }));
        return openNext(picker);
    }

    /** 0, 1 or 2: the strongest colour channel (red, green, blue) of the pixel. */
    private static int channel(int pixel) {
        // ARGB layout: bits 16-23 red, 8-15 green, 0-7 blue.
        int r = (pixel >> 16) & 0xff, g = (pixel >> 8) & 0xff, b = pixel & 0xff;
        // Ties go to the later channel: 0xff0000ff gives 2, 0xffffff00 (red equals green) gives 1,
        // and white gives 2.
        return r > g && r > b ? 0 : g > b ? 1 : 2;
    }

    @Test
    public void cameraEntryListsPhotosByAlbum() throws Exception {
        AppHost.addCameras();
        Activity camera = open(MainActivity.class, null);
        // The main screen's gallery button starts the picker, and openNext opens whatever it asked
        // for.
        camera.findViewById(R.id.ib_gallery).performClick();
        Activity picker = openNext(camera);
        assertTrue(picker instanceof NewCollagePhotoSelectActivity);
        // The newest photo's album comes first: Camera, newest first.
        RecyclerView grid = list(picker, R.id.rc_edit_replace);
        // The Camera album holds a.jpg and c.jpg.
        assertEquals(2, grid.getAdapter().getItemCount());
        // Cells are a quarter of the grid's width, within 2 px for rounding.
        assertEquals(grid.getWidth() / 4, grid.getChildAt(0).getWidth(), 2);
        // Each cell's photo view carries its Photo as the tag; the first is a.jpg, the newest.
        assertEquals(path(0), ((Photo) grid.getChildAt(0).findViewById(R.id.iv_edit_photo).getTag()).getPath());
        // No ad fills: no dialog at location 3, nothing in the banner row (location 8).
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, ((ViewGroup) picker.findViewById(R.id.ll_bottom)).getChildCount());

        TextView folder = (TextView) picker.findViewById(R.id.tv_folder_select);
        folder.performClick();
        idle();
        RecyclerView albums = list(picker, R.id.rc_photo_gallery);
        assertTrue(albums.isShown());
        // One entry per bucket: Camera and Screenshots.
        assertEquals(2, albums.getChildCount());
        View second = albums.getChildAt(1);
        assertEquals("Screenshots", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1", ((TextView) second.findViewById(R.id.tv_numter)).getText().toString());
        // Picking an album hides the list, puts its name on the label and reloads the grid with
        // its single photo.
        second.findViewById(R.id.rl_item).performClick();
        idle();
        assertFalse(albums.isShown());
        assertEquals("Screenshots", folder.getText().toString());
        assertEquals(1, grid.getAdapter().getItemCount());

        // A photo added to the device's store reaches the open grid (UPDATE_PHOTO_SET).
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                photo("Screenshots", "d.jpg", 0xffffffff, 400));
        // The insert went through MediaProvider.insert, which appended d.jpg (date 400) as rows[3]
        // and notified the media URI; running the looper lets the Screenshots grid grow to two.
        idle();
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void selectingListsTemplatesHintsOnceAndBackClears() throws Exception {
        Activity picker = openPicker();
        View nextButton = picker.findViewById(R.id.ib_next);
        // Next stays unclickable until a photo is chosen.
        assertFalse(nextButton.isClickable());
        tapPhoto(picker, 0);
        assertTrue(marked(picker, 0));
        assertTrue(nextButton.isClickable());
        // One photo gives a single template.
        assertEquals(1, list(picker, R.id.rl_layout_list).getAdapter().getItemCount());
        assertEquals(picker.getString(R.string.str_select_photo_hint), ShadowToast.getTextOfLatestToast());
        // The first selection shows the hint and clears the stored first-click flag.
        assertFalse(GalleryFirstClickStore.isGalleryFirstClick());
        tapPhoto(picker, 0);
        tapPhoto(picker, 0);
        // Deselecting and reselecting photo 0 showed no further hint.
        assertEquals(1, ShadowToast.shownToastCount());

        // With two photos the template row lists three, the same count templatesFollowPhotoCount
        // expects for two.
        tapPhoto(picker, 1);
        RecyclerView templates = list(picker, R.id.rl_layout_list);
        assertTrue(templates.isShown());
        assertEquals(3, templates.getChildCount());
        // Each preview holds the chosen photos in its template's pieces.
        CollageLayout preview = ((CollageCombineView) templates.getChildAt(0).findViewById(R.id.ccv_collage_view)).getViewController();
        // One piece per chosen photo.
        assertEquals(2, preview.getChildCount());
        assertNotNull(((PieceView) preview.getChildAt(1)).getImageBitmap());

        // Back closes the album list first, then clears the selection, then leaves.
        picker.findViewById(R.id.tv_folder_select).performClick();
        // The album list was opened just above, so this first back press has it to close.
        picker.onBackPressed();
        idle();
        assertFalse(list(picker, R.id.rc_photo_gallery).isShown());
        // Only the list closed; the selection is intact.
        assertTrue(marked(picker, 1));
        picker.onBackPressed();
        idle();
        // The second back clears the selection but keeps the screen.
        assertFalse(picker.isFinishing());
        assertFalse(marked(picker, 0) || marked(picker, 1));
        assertFalse(nextButton.isClickable());
        assertFalse(templates.isShown());
        picker.onBackPressed();
        // With nothing left to undo, back finishes the picker.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void nextRendersChosenTemplateIntoAdjustScreen() throws Exception {
        Activity picker = openPicker();
        // One photo from the gallery is handed on as it is.
        tapPhoto(picker, 1);
        // Position 1 tapped above is blue c.jpg in Camera; position 0 is red a.jpg.
        Activity adjust = next(picker);
        assertTrue(adjust instanceof NewCollageSetUpActivity);
        // 400 is the source photo's width, so the single photo reached BitmapHolder without being
        // drawn into a template.
        assertEquals(400, BitmapHolder.getBitmap().getWidth());

        // Photo 0 joins the still-held selection and a second adjust screen opens; the first stays
        // open until tearDown.
        tapPhoto(picker, 0);
        adjust = next(picker);
        Bitmap collage = ((BitmapDrawable) ((ImageView) adjust.findViewById(R.id.iv_collage_result)).getDrawable()).getBitmap();
        // The adjust screen shows the very bitmap held in BitmapHolder.
        assertSame(BitmapHolder.getBitmap(), collage);
        assertEquals(1080, collage.getWidth());
        assertEquals(1080, collage.getHeight());
        // The first two-photo template: side by side, the blue and the red photo.
        Set<Integer> halves = new HashSet<Integer>(Arrays.asList(channel(collage.getPixel(270, 540)), channel(collage.getPixel(810, 540))));
        assertEquals(new HashSet<Integer>(Arrays.asList(0, 2)), halves);

        // Save writes the collage into the save folder and shares that file; back leaves the picker usable.
        adjust.findViewById(R.id.btn_save).performClick();
        // The share intent's image_path extra names the written file.
        Intent share = shadowOf(adjust).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("image_path"));
        assertEquals(new File(ApplicationPreference.getSavePath()), saved.getParentFile());
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // The decoded JPEG is compared by dominant channel, since compression shifts exact values.
        assertEquals(channel(collage.getPixel(270, 540)), channel(jpeg.getPixel(270, 540)));
        assertEquals(channel(collage.getPixel(810, 540)), channel(jpeg.getPixel(810, 540)));
        adjust.findViewById(R.id.btn_back).performClick();
        assertTrue(adjust.isFinishing());
        // A dialog is expected to exist here and to be no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tapPhoto(picker, 0);
        // Photo 0 was still selected from before Next, so this tap unselects it: the picker keeps
        // its state and still handles taps.
        assertFalse(marked(picker, 0));
    }

    /**
     * Builds one event at the current time with the gesture's down time, dispatches it in the
     * view's own coordinates and recycles it; callers pass one down time for every event of a
     * gesture.
     */
    private static void touch(View view, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A collage view of the given size on a screen, showing the given photos in the template. */
    private CollageLayout collage(int width, int height, CollageViewDataSet template, String... paths) {
        // A plain Activity hosts the view (recorded, so tearDown destroys it) at a fixed size;
        // images are handed over before the template, then the looper runs so the pieces are laid
        // out.
        Activity host = open(Activity.class, null);
        CollageCombineView view = new CollageCombineView(host);
        host.setContentView(view, new ViewGroup.LayoutParams(width, height));
        List<CollageImage> images = new ArrayList<CollageImage>();
        for (String path : paths) {
            images.add(new CollageImage(path, BitmapFactory.decodeFile(path)));
        }
        view.getViewController().setCollageImageList(images);
        view.getViewController().setCollageViewDataSet(template);
        idle();
        return view.getViewController();
    }

    private static String path(int row) {
        // Indexes insertion order, not date order; rows inserted during a test follow the three
        // from setUp.
        return MediaProvider.rows.get(row).getAsString(MediaStore.Images.Media.DATA);
    }

    @Test
    public void collageViewSwapsSelectsAdjustsAndSaves() throws Exception {
        // Two-photo templates, the first of which places the photos side by side.
        TemplateDataManager.getInstance().setSpecifiedTemplatesReference(2);
        // Left piece shows red a.jpg, right piece blue c.jpg.
        CollageLayout layout = collage(600, 600, TemplateDataManager.getInstance().getSpecifiedTemplatesReference().get(0), path(0), path(2));
        PieceView left = (PieceView) layout.getChildAt(0), right = (PieceView) layout.getChildAt(1);
        // Kept to check by identity that the swap moves the bitmap itself.
        Bitmap blue = right.getImageBitmap();
        // Long press on the left photo, drag it onto the right one: they swap.
        long down = SystemClock.uptimeMillis();
        // The press starts inside the left piece.
        touch(layout, down, MotionEvent.ACTION_DOWN, 150, 300);
        // Holding past the long-press timeout, with 100 ms to spare, turns the press into a drag.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        touch(layout, down, MotionEvent.ACTION_MOVE, 450, 300);
        touch(layout, down, MotionEvent.ACTION_UP, 450, 300);
        idle();
        assertSame(blue, left.getImageBitmap());
        assertEquals(path(2), left.getPieceData().getSrcPhotoPath());
        // A tap selects the piece; mirror, flip and replacePhoto act on it.
        down = SystemClock.uptimeMillis();
        touch(layout, down, MotionEvent.ACTION_DOWN, 450, 300);
        touch(layout, down, MotionEvent.ACTION_UP, 450, 300);
        idle();
        // The tap at the right piece's centre selects it and leaves the left one unselected.
        assertTrue(right.isSelected() && !left.isSelected());
        layout.mirror();
        layout.flip();
        float[] m = new float[9];
        right.getmScaleMatrix().getValues(m);
        // After mirror and flip, both scale entries of the selected piece's matrix are negative.
        assertTrue(m[Matrix.MSCALE_X] < 0 && m[Matrix.MSCALE_Y] < 0);
        layout.replacePhoto(path(1));
        assertEquals(path(1), right.getPieceData().getSrcPhotoPath());
        // The replacement is green b.jpg; (200,150) is the centre of its 400x300 bitmap.
        assertEquals(1, channel(right.getImageBitmap().getPixel(200, 150)));
        // Dragging from a corner rounds the pieces, dragging the right border shrinks the layout.
        down = SystemClock.uptimeMillis();
        touch(layout, down, MotionEvent.ACTION_DOWN, 2, 2);
        touch(layout, down, MotionEvent.ACTION_MOVE, 32, 32);
        touch(layout, down, MotionEvent.ACTION_UP, 32, 32);
        // A 30-px drag in each direction from near the top-left corner sets the corner radius to
        // 30.
        assertEquals(30, left.getPieceData().getCorner(), 0.01);
        // Starts 2 px inside the right edge, on the layout's outer border, and drags 58 px inward.
        touch(layout, down, MotionEvent.ACTION_DOWN, 598, 300);
        touch(layout, down, MotionEvent.ACTION_MOVE, 540, 300);
        touch(layout, down, MotionEvent.ACTION_UP, 540, 300);
        idle();
        assertEquals(240, left.getWidth());
        assertEquals(300, right.getLeft());
        // The saved file is the collage as shown: 1080 square, white margin, the swapped photos.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "collage.jpg");
        layout.savePhoto(file.getAbsolutePath());
        Bitmap saved = BitmapFactory.decodeFile(file.getAbsolutePath());
        assertEquals(1080, saved.getWidth());
        assertEquals(1080, saved.getHeight());
        // OR with 0x0f0f0f sets the low four bits of each colour, so any near-white pixel becomes
        // 0xffffffff: 0xfff3f8f1 passes, while 0xffe0ffff becomes 0xffefffff and fails.
        assertEquals(0xffffffff, saved.getPixel(20, 540) | 0x0f0f0f);
        // Sampled at 0.3 and 0.7 of 1080: blue on the left after the swap, green on the right
        // after the replacement.
        assertEquals(2, channel(saved.getPixel(324, 540)));
        assertEquals(1, channel(saved.getPixel(756, 540)));
    }

    @Test
    public void collageRoundsSharedBordersAndSavesAtTheViewsRatio() throws Exception {
        // Outlines in fractions of the view: two top halves with a 0.002 gap, and a bottom piece
        // starting at 0.51 of the height.
        List<PointF[]> pieces = new ArrayList<PointF[]>();
        pieces.add(rect(0, 0, 0.5f, 0.5f));
        pieces.add(rect(0.502f, 0, 1, 0.5f));
        pieces.add(rect(0, 0.51f, 1, 1));
        // In 600x300 the second piece's left edge is 0.502·600 = 301.2 and the third's top is
        // 0.51·300 = 153.
        CollageLayout layout = collage(600, 300, new CollageViewDataSet(pieces), path(0));
        // 301 px is within 2 of the shared border at 300 and joins it; 153 px is 3 from 150 and stays.
        assertEquals(300, layout.getChildAt(1).getLeft());
        assertEquals(153, layout.getChildAt(2).getTop());
        // Expected at the view's 2:1 ratio with the long side 1080.
        Bitmap wide = layout.getSavePhoto();
        assertEquals(1080, wide.getWidth());
        assertEquals(540, wide.getHeight());
        // A 300x600 view has the 1:2 ratio, so the width is 540.
        assertEquals(540, collage(300, 600, new CollageViewDataSet(pieces), path(0)).getSavePhoto().getWidth());
    }

    private static PointF[] rect(float l, float t, float r, float b) {
        // Corners clockwise from top-left.
        return new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)};
    }

    @Test
    public void templatesFollowPhotoCount() {
        // A shared singleton, so each call below replaces the list the earlier call selected.
        TemplateDataManager templates = TemplateDataManager.getInstance();
        templates.setSpecifiedTemplatesReference(2);
        assertEquals(3, templates.getSpecifiedTemplatesReference().size());
        // The third two-photo template has two border-point entries.
        assertEquals(2, templates.getSpecifiedTemplatesReference().get(2).getBorderPoints().size());
        templates.setSpecifiedTemplatesReference(9);
        List<CollageViewDataSet> nine = templates.getSpecifiedTemplatesReference();
        assertEquals(9, nine.get(0).getBorderPoints().size());
        templates.setSpecifiedTemplatesReference(12);
        // Twelve photos are expected to give the same list as nine.
        assertEquals(nine, templates.getSpecifiedTemplatesReference());
        templates.setSpecifiedTemplatesReference(-1);
        // A negative count gives no templates.
        assertTrue(templates.getSpecifiedTemplatesReference().isEmpty());
    }

    @Test
    public void albumsGroupByBucketNewestFirst() throws Exception {
        // The file lies in DCIM/Travel but the row's bucket is null; the album is still expected
        // to be named Travel, after the file's folder.
        ContentValues noBucket = photo("Travel", "e.jpg", 0xff000000, 50);
        noBucket.putNull(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        // Goes through the resolver, so it is appended as rows[3] and path(0..2) keep their
        // photos.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, noBucket);
        List<Album> albums = LocalPhotoManager.getInstance(RuntimeEnvironment.getApplication()).getAlbum();
        // Three albums ordered by their newest photo: Camera (300), Screenshots (200), Travel
        // (50).
        assertEquals(3, albums.size());
        assertEquals("Camera", albums.get(0).getName());
        // The cover is the newest photo, and the children run newest first.
        assertEquals(2, albums.get(0).getPhotoNumber());
        assertEquals(path(0), albums.get(0).getCoverPath());
        assertEquals(path(2), albums.get(0).getChildPhotoList().get(1).getPath());
        assertEquals("Screenshots", albums.get(1).getName());
        assertEquals("Travel", albums.get(2).getName());
    }
}
