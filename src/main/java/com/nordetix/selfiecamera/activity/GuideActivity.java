/*
 * Runs the guide pages through GuidePagerAdapter in a ViewPager and keeps the start button visible
 * only on the last position, judged by the length of pages. Pressing the button records that the
 * guide was seen, opens the camera screen through PermissionRequestActivity and closes the guide.
 */
package com.nordetix.selfiecamera.activity;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.nordetix.selfiecamera.ApplicationPreference;
import com.nordetix.tf.selfiecamera.R;

/**
 * First-run guide: swipes through the page drawables; the button on the last page goes on to the
 * camera screen.
 */
public class GuideActivity extends BaseActivity {
    /**
     * Its length decides which position counts as last: with three entries the button shows only
     * at position 2.
     */
    int[] pages = {R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3};
    private View startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ViewPager viewPager = findViewById(R.id.vp_guide);
        viewPager.setAdapter(new GuidePagerAdapter(this));
        startButton = findViewById(R.id.btn_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishGuide();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateStartButton(position);
            }
        });
        // onPageSelected does not fire for the starting page, so the button state is set here for
        // position 0. With three pages it starts invisible.
        updateStartButton(0);
    }

    private void updateStartButton(int position) {
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
        // between pages.
        startButton.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Marks the guide seen and opens the camera screen.
     */
    void finishGuide() {
        ApplicationPreference.setGuideShown();
        startActivity(PermissionRequestActivity.createCameraIntent(this));
        // Finishing removes the guide from the back stack, so going back from the camera does not
        // return here.
        finish();
    }
}
