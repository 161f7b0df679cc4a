/*
 * Lets the user pick the folder where pictures are saved. Browsing starts at the stored save path,
 * or at external storage when that is not a directory. showDirectory replaces the list with the
 * sorted sub-folders that DirectoryFilter accepts. It is reached from item taps and from the
 * parent button, which is disabled at the filesystem root. Select stores the shown folder's
 * absolute path in ApplicationPreference and finishes; back finishes without storing.
 */
package com.nordetix.selfiecamera.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordetix.selfiecamera.ApplicationPreference;
import com.nordetix.tf.selfiecamera.R;

import java.io.File;
import java.util.Arrays;

/**
 * Save folder chooser: browses visible folders from the current save folder; "select" stores the
 * folder shown.
 */
public class PathSelectActivity extends BaseActivity {
    private File currentDir;
    private TextView currentPathText;
    private View parentButton;
    private FileListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_path_select);
        currentPathText = findViewById(R.id.tv_current_path);
        parentButton = findViewById(R.id.btn_parent);
        ListView listView = findViewById(R.id.lv_paths);
        // Starts empty; the first showDirectory at the end of onCreate fills it.
        adapter = new FileListAdapter(this, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a folder descends into it; the list only ever holds folders.
                showDirectory(adapter.getFileAt(position));
            }
        });
        parentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The root has no parent, so the button does nothing there even if enabled.
                File parentDir = currentDir.getParentFile();
                if (parentDir != null) {
                    showDirectory(parentDir);
                }
            }
        });
        findViewById(R.id.btn_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores whatever folder is shown, including the starting one when nothing was
                // browsed.
                ApplicationPreference.setSavePath(currentDir.getAbsolutePath());
                finish();
            }
        });
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        File start = new File(ApplicationPreference.getSavePath());
        // A stored path that was removed or is not a folder falls back to external storage.
        if (!start.isDirectory()) {
            start = Environment.getExternalStorageDirectory();
        }
        showDirectory(start);
    }

    /**
     * Lists the visible sub-folders of dir, sorted by name.
     */
    void showDirectory(File dir) {
        currentDir = dir;
        currentPathText.setText(dir.getAbsolutePath());
        // Disabled at the root, where getParentFile is null.
        parentButton.setEnabled(dir.getParentFile() != null);
        // listFiles gives null for a folder that cannot be read; the adapter then gets null and
        // sorting is skipped.
        File[] dirs = dir.listFiles(new DirectoryFilter(this));
        if (dirs != null) {
            // File sorts by path string, which is case-sensitive on Android.
            Arrays.sort(dirs);
        }
        adapter.setFiles(dirs);
    }
}
