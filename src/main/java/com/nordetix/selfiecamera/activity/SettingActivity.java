/*
 * Settings screen whose two switches write their state to ApplicationPreference as soon as they
 * are toggled. The other entries open the save-folder and watermark pickers, the campaign image
 * screen, or FeedbackHelper actions. Those pickers store their choices themselves, so onResume
 * re-reads the save path and watermark every time the screen comes back into view.
 */
package com.nordetix.selfiecamera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordetix.selfiecamera.ApplicationPreference;
import com.nordetix.selfiecamera.utils.FeedbackHelper;
import com.nordetix.tf.selfiecamera.R;

/**
 * Settings: auto-save, save folder, watermark, lock screen, and the feedback/rate/share/more-apps
 * entries. Every choice is stored in ApplicationPreference.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private CompoundButton autoSaveSwitch;
    private CompoundButton lockScreenSwitch;
    private TextView savePathText;
    private ImageView watermarkImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        autoSaveSwitch = findViewById(R.id.sw_auto_save);
        lockScreenSwitch = findViewById(R.id.sw_lock_screen);
        savePathText = findViewById(R.id.tv_save_path);
        watermarkImage = findViewById(R.id.iv_watermark_current);

        // setChecked runs before the listener is attached, so restoring the stored value does not
        // write it back.
        autoSaveSwitch.setChecked(ApplicationPreference.isAutoSave());
        autoSaveSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ApplicationPreference.setAutoSave(isChecked);
            }
        });
        lockScreenSwitch.setChecked(ApplicationPreference.isShowLockScreen());
        lockScreenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ApplicationPreference.setShowLockScreen(isChecked);
            }
        });

        // Every id here and the campaign entry share this activity as listener; onClick tells them
        // apart by view id.
        int[] clickIds = {R.id.ib_back, R.id.ll_save_path, R.id.ll_watermark, R.id.tv_feedback,
                R.id.tv_rate, R.id.tv_share_app, R.id.tv_more_apps};
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
        // The campaign image feed.
        findViewById(R.id.tv_activity_images).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The folder and watermark are picked on their own screens.
        savePathText.setText(ApplicationPreference.getSavePath());
        // The stored watermark is a drawable name, resolved at run time; getIdentifier returns 0
        // when no drawable has that name, and then the previous image is left in place.
        int res = getResources().getIdentifier(ApplicationPreference.getWatermark(), "drawable", getPackageName());
        if (res != 0) {
            watermarkImage.setImageResource(res);
        }
    }

    @Override
    public void onClick(View v) {
        // An id not matched by any case is ignored.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ll_save_path:
                startActivity(new Intent(this, PathSelectActivity.class));
                break;
            case R.id.ll_watermark:
                startActivity(new Intent(this, WatermarkActivity.class));
                break;
            case R.id.tv_feedback:
                FeedbackHelper.sendFeedback(this);
                break;
            case R.id.tv_rate:
                FeedbackHelper.rateApp(this);
                break;
            case R.id.tv_share_app:
                FeedbackHelper.shareApp(this);
                break;
            case R.id.tv_more_apps:
                FeedbackHelper.openMoreApps(this);
                break;
            case R.id.tv_activity_images:
                startActivity(new Intent(this, ActivityActivity.class));
                break;
        }
    }
}
