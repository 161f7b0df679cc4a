/*
 * Reads the bitmap from the shared BitmapHolder both when drawing it and when saving, so the
 * holder must keep the collage from before this screen starts until save is pressed. A failed save
 * shows a toast and leaves the screen open. A successful save hands the written file's absolute
 * path to ShareActivity.
 */
package com.nordetix.selfiecamera.PhotoGridPage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nordetix.selfiecamera.activity.BaseActivity;
import com.nordetix.selfiecamera.activity.ShareActivity;
import com.nordetix.selfiecamera.bean.BitmapHolder;
import com.nordetix.selfiecamera.utils.BitmapUtils;
import com.nordetix.selfiecamera.utils.ToastUtil;
import com.nordetix.tf.selfiecamera.R;

import java.io.File;

/**
 * Collage adjust screen: shows the collage that the picker rendered and left in BitmapHolder;
 * save writes it to the gallery and opens the share screen with it.
 */
public class NewCollageSetUpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_collage_set_up);
        ImageView collageView = findViewById(R.id.iv_collage_result);
        collageView.setImageBitmap(BitmapHolder.getBitmap());
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null file means the write to the gallery failed.
                File file = BitmapUtils.saveToGallery(NewCollageSetUpActivity.this, BitmapHolder.getBitmap());
                if (file == null) {
                    ToastUtil.show(getApplicationContext(), R.string.image_create_failed, Toast.LENGTH_SHORT);
                    return;
                }
                // Passes the file's absolute path, not the bitmap, so the share screen works from
                // the saved copy.
                ShareActivity.start(NewCollageSetUpActivity.this, true, file.getAbsolutePath());
            }
        });
    }
}
