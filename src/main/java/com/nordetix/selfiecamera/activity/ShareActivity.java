/*
 * Shows a saved image with buttons that share it to a chosen target. start packs the path and the
 * fromSave flag into the intent. onCreate shows the saved hint only when fromSave is true. It
 * decodes the image at half size and sends every button except back to ShareDialog.shareTo,
 * together with the path.
 */
package com.nordetix.selfiecamera.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nordetix.selfiecamera.dialog.ShareDialog;
import com.nordetix.tf.selfiecamera.R;

/**
 * Share screen for a saved picture; fromSave shows the "saved to the gallery" hint.
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {
    static final String EXTRA_FROM_SAVE = "from_save";
    static final String EXTRA_IMAGE_PATH = "image_path";

    private String imagePath;

    public static void start(Activity activity, boolean fromSave, String imagePath) {
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra(EXTRA_FROM_SAVE, fromSave);
        intent.putExtra(EXTRA_IMAGE_PATH, imagePath);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        imagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        if (getIntent().getBooleanExtra(EXTRA_FROM_SAVE, false)) {
            findViewById(R.id.tv_share_hint).setVisibility(View.VISIBLE);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 halves each side, so the preview holds a quarter of the pixels; if
        // the file cannot be decoded, decodeFile returns null and the image view is left empty.
        options.inSampleSize = 2;
        ((ImageView) findViewById(R.id.iv_share_image)).setImageBitmap(BitmapFactory.decodeFile(imagePath, options));
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.btn_share_instagram).setOnClickListener(this);
        findViewById(R.id.btn_share_wechat).setOnClickListener(this);
        findViewById(R.id.btn_share_moments).setOnClickListener(this);
        findViewById(R.id.btn_share_more).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            finish();
        } else {
            // The button's view id tells ShareDialog which target to share to.
            ShareDialog.shareTo(this, v.getId(), imagePath);
        }
    }
}
