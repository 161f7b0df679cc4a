/*
 * Sends the picture at the path in the launching intent to Instagram. onCreate stores the path,
 * shows a waiting dialog and starts InstagramImageSaveThread with this activity. The
 * package-private methods give that work a downsized bitmap and handle the outcome. onImageSaved
 * hands the saved file, with the configured hashtags joined by single spaces, to the installed
 * Instagram app; without it, Instagram's store page opens. The activity finishes after a share, a
 * store page, or a failure toast.
 */
package com.nordetix.selfiecamera.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.selfiecamera.utils.AppUtils;
import com.nordetix.selfiecamera.utils.MarketUtil;
import com.nordetix.selfiecamera.utils.ToastUtil;
import com.nordetix.tf.selfiecamera.R;

import java.io.File;

/**
 * Prepares a JPEG of the picture within Instagram's size (InstagramImageSaveThread) and sends it
 * to Instagram; without Instagram its store page opens.
 */
public class InstagramSendActivity extends BaseActivity {
    /**
     * Intent extra key for the file path that createBitmap decodes.
     */
    public static final String EXTRA_IMAGE_PATH = "image_path";
    static final String INSTAGRAM_PACKAGE = "com.instagram.android";

    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        showWaitingDialog();
        new InstagramImageSaveThread(this).start();
    }

    /**
     * The picture scaled down (never up) to fit maxWidth x maxHeight.
     */
    Bitmap createBitmap(int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the picture's size, so no pixels are held while the sample size is
        // chosen.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int sample = 1;
        // Doubles the sample while one more halving still leaves both sides at least the maximum.
        // Example: 4000x3000 with a 1080x1080 maximum stops at 2, since 4000/4 = 1000 is below
        // 1080.
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // Second pass decodes at the chosen sample, in the example 2000x1500.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        // decodeFile yields null for a file it cannot read as an image; that becomes an exception
        // for the caller.
        if (bitmap == null) {
            throw new IllegalArgumentException("cannot decode " + imagePath);
        }
        // The smaller ratio keeps both sides inside the bounds: min(1080/2000, 1080/1500) = 0.54
        // gives 1080x810.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale < 1) {
            // Math.max keeps each side at least one pixel, because createScaledBitmap rejects a
            // zero size when a thin picture rounds down.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        return bitmap;
    }

    void onImageSaved(File file) {
        // Any exception from sharing or opening the store shows the failure toast instead.
        try {
            if (AppUtils.isAppInstalled(this, INSTAGRAM_PACKAGE)) {
                MarketUtil.shareImageToApp(this, INSTAGRAM_PACKAGE, Uri.fromFile(file),
                        TextUtils.join(" ", AppConfig.hashtags));
            } else {
                MarketUtil.openAppStorePage(this, INSTAGRAM_PACKAGE);
            }
        } catch (Exception e) {
            showSendFailed();
            // Returns because showSendFailed already finishes the activity.
            return;
        }
        finish();
    }

    void showSendFailed() {
        // Uses the application context, so the toast can stay on screen after this activity
        // finishes.
        ToastUtil.show(getApplicationContext(), R.string.instagram_send_failed, Toast.LENGTH_SHORT);
        finish();
    }
}
