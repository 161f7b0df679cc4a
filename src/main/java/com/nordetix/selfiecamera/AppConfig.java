/*
 * Keeps process-wide static settings: screen size and aspect ratio, storage locations, and a table
 * of multi-pane collage layouts. init reads the display metrics and starts two background threads:
 * one fills photoPaneRoots from JSON assets and the other copies the share image. It then resolves
 * the app-specific directories and the sticker folders beneath them. The path strings read "no
 * init" until init runs, and photoPaneRoots slots stay null until the loader thread fills them.
 */
package com.nordetix.selfiecamera;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.nordetix.selfiecamera.bean.PhotoPane;
import com.nordetix.selfiecamera.bean.PhotoPaneRoot;
import com.nordetix.selfiecamera.utils.FileUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {

    public static final List<String> hashtags = Arrays.asList(new String[]{"#BestMeSelfie",
            "#Selfie"});
    public static int screenWidth, screenHeight;
    public static float screenRatio;

    /**
     * Ten fixed slots; slot i receives the layout parsed from the i-th file listed under the
     * multi_panes asset folder.
     */
    public static final PhotoPaneRoot[] photoPaneRoots = new PhotoPaneRoot[10];
    public static final File bestMeSelfieDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "BestMe Selfie");
    public static final File tempDir = new File(Environment.getExternalStorageDirectory(), "selfie/temps");
    public static final File imageCacheDir = new File(Environment.getExternalStorageDirectory(), "selfie/imagecache");
    /**
     * Pixel limit, 2000 unless init finds a narrow screen.
     */
    public static int maxImageSize = 2000;
    public static final File shareImageFile = new File(Environment.getExternalStorageDirectory(), "selfie/share_image.jpg");
    public static String downloadPath = "no init";
    public static String filterPath = "no init";
    public static String normalFilterPath = "no init";
    public static String dynamicStickerPath= "no init";
    public static String allStickerPath= "no init";
    public static String stickerTmpPath = "no init";
    public static String stickerPreviewPath = "no init";

    public static String appVersion = "1.6.0";

    public final static void init(Context ctx) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Narrow screens get half the limit: a width of 320 gives 1000, while a width of 720 keeps
        // 2000.
        if(screenWidth < 480) {
            maxImageSize = 1000;
        }
        // The float cast avoids integer division, so 1920 by 1080 gives about 1.78 instead of 1.
        screenRatio = screenHeight / (float) screenWidth;
        // Both calls only start threads and return at once, so their results may not be ready when
        // init returns.
        loadPaneConfigs(ctx);
        copyShareImage(ctx);

        /* 保险措施：若手机上sd卡外置不存在或不可用， getExternalFilesDir返回空，这里替换成替代路径 */
        filterPath=getExternalDirPath(ctx,"assets/filters");
        downloadPath=getExternalDirPath(ctx,"download");
        normalFilterPath=getExternalDirPath(ctx,"normalFilter");
        dynamicStickerPath=getExternalDirPath(ctx,"DynamicSticker");

        // These paths are built from dynamicStickerPath, so they must stay after its assignment.
        allStickerPath=dynamicStickerPath+"/AllSticker";
        stickerTmpPath =dynamicStickerPath+"/tmp";
        stickerPreviewPath =dynamicStickerPath+"/preview";
        FileUtils.makeDirs(allStickerPath);
        FileUtils.makeDirs(stickerTmpPath);
        FileUtils.makeDirs(stickerPreviewPath);

    }

    /**getExternalFilesDir的替代方法**/
    private static String getExternalDirPath(Context ctx,String relativeDir) {
        File dir = ctx.getExternalFilesDir(relativeDir);
        if(dir==null) {
            // Fallback under the shared external storage root, so "download" becomes
            // <root>/selfie/download.
            dir=new File(Environment.getExternalStorageDirectory(), "selfie/"+relativeDir);
        }
        return dir.getAbsolutePath();
    }

    private static void copyShareImage(final Context ctx) {
        new ShareImageCopyThread(ctx).start();
    }


    private static void loadPaneConfigs(final Context ctx) {
        new PaneConfigLoadThread(ctx.getAssets()).start();
    }

    /**
     * Requires a top-level ratio and a panes array whose objects each hold ratio, left, top, right
     * and bottom; a missing required key throws JSONException back to the caller.
     */
    static PhotoPaneRoot parsePhotoPaneRoot(final String config) throws JSONException {
        JSONObject json = new JSONObject(config);
        float ratio = (float) json.getDouble("ratio");
        JSONArray paneJsons = json.getJSONArray("panes");
        // Sized from the JSON array so pane order follows the file; an empty panes array yields a
        // root with no panes.
        PhotoPane[] panes = new PhotoPane[paneJsons.length()];
        for (int i = 0; i < panes.length; i++) {
            JSONObject paneJson = paneJsons.getJSONObject(i);
            float paneRatio = (float) paneJson.getDouble("ratio");
            float left = (float) paneJson.getDouble("left");
            float top = (float) paneJson.getDouble("top");
            float right = (float) paneJson.getDouble("right");
            float bottom = (float) paneJson.getDouble("bottom");
            panes[i] = new PhotoPane(paneRatio, left, top, right, bottom);
        }
        PhotoPaneRoot root = new PhotoPaneRoot(ratio, panes);
        // The optional keys are checked with has(), so an absent key leaves the root's own value
        // in place instead of throwing.
        if (json.has("emoji")) {
            root.setEmoji(json.getString("emoji"));
        }
        if (json.has("preview")) {
            root.setPreview(json.getString("preview"));
        }
        if (json.has("previewOffset")) {

            root.setPreviewOffset((float) json.getDouble("previewOffset"));
        }
        return root;
    }

}
