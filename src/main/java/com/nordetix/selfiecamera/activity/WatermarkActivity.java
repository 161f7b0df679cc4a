/*
 * Lets the user pick a watermark from a three-column grid of names read from a string array. The
 * stored watermark is passed in so the adapter can mark it as selected. Each selection writes the
 * chosen name straight to ApplicationPreference, and the settings screen later resolves that name
 * as a drawable.
 */
package com.nordetix.selfiecamera.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordetix.selfiecamera.ApplicationPreference;
import com.nordetix.selfiecamera.selection.ItemClickListener;
import com.nordetix.selfiecamera.selection.SingleSelectAdapter;
import com.nordetix.tf.selfiecamera.R;

/**
 * Watermark chooser: a grid of the watermark drawables; the tapped one is selected (by the
 * adapter) and stored.
 */
public class WatermarkActivity extends BaseActivity {
    private WatermarkAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watermark);
        RecyclerView recyclerView = findViewById(R.id.rv_watermark);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        String[] names = getResources().getStringArray(R.array.watermark_names);
        adapter = new WatermarkAdapter(this, recyclerView, names, ApplicationPreference.getWatermark());
        adapter.setSelectionListener(new ItemClickListener() {
            @Override
            public void onItemSelected(int position, SingleSelectAdapter selectAdapter) {
                // The name is stored on every selection, so leaving with back keeps the last tap
                // without any separate save step.
                ApplicationPreference.setWatermark(adapter.getItemAt(position));
            }
        });
        recyclerView.setAdapter(adapter);
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
