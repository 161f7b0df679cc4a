package com.nordetix.selfiecamera.PhotoGridPage;

import android.os.Bundle;
import android.widget.ImageView;

import com.nordetix.selfiecamera.activity.BaseActivity;
import com.nordetix.selfiecamera.bean.BitmapHolder;
import com.nordetix.tf.selfiecamera.R;

/**
 * Collage adjust screen: shows the collage that the picker rendered and left in BitmapHolder.
 */
public class NewCollageSetUpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_collage_set_up);
        ImageView collageView = (ImageView) findViewById(R.id.iv_collage_result);
        collageView.setImageBitmap(BitmapHolder.getBitmap());
    }
}
