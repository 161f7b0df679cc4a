/*
 * Builds the image list, attaches its adapter and scroll listener, and starts loading page 1 at
 * once. Each load runs an ActivityImageLoadTask on a new thread, and canLoadMore lets callers
 * avoid overlapping loads.
 */
package com.nordetix.selfiecamera.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordetix.tf.selfiecamera.R;

/**
 * The campaign image feed, loaded page by page as the list reaches its end.
 */
public class ActivityActivity extends BaseActivity {
    RecyclerView recyclerView;
    boolean isLoading;
    /**
     * The page number the next load requests; it starts at 1.
     */
    private int nextPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity);
        recyclerView = findViewById(R.id.rv_activity_images);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ActivityImageAdapter(this, this));
        recyclerView.addOnScrollListener(new ActivityScrollListener(this));
        loadMore();
    }

    boolean canLoadMore() {
        // False while a load is running or once the adapter reports that loading has finished.
        return !isLoading && !((ActivityImageAdapter) recyclerView.getAdapter()).isLoadingFinished();
    }

    void loadMore() {
        // isLoading is set before the thread starts so that canLoadMore refuses a second load.
        // nextPage++ passes the current page and then advances it: the first call asks for page 1
        // and the next for page 2.
        isLoading = true;
        new Thread(new ActivityImageLoadTask(this, nextPage++)).start();
    }
}
