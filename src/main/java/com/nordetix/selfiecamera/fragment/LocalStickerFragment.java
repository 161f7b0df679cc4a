/*
 * Four-column grid of the stickers stored in the folder named by AppConfig.allStickerPath, sorted
 * by StickerNameComparator. The adapter, click, delete and timer helpers in this package receive
 * this fragment and work on its package-visible fields: stickerNames gives the row order and
 * selectedNames holds the picked names. confirmDelete opens a dialog only when something is
 * picked, and refreshSelected clears the picks and redraws their rows. A Timer made in initData
 * runs the delayed tasks from scheduleTask and is cancelled in onDestroy.
 */
package com.nordetix.selfiecamera.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nordetix.adlibrary.AdManager;
import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.selfiecamera.PhotoGridPage.CommonUtil;
import com.nordetix.selfiecamera.utils.DividerGridItemDecoration;
import com.nordetix.tf.selfiecamera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

public class LocalStickerFragment extends Fragment {

    List<String> stickerNames = new ArrayList<>();
    List<String> selectedNames = new ArrayList<>();
    StickerListAdapter adapter;
    View deleteHint;
    Timer timer;
    View.OnClickListener clickListener = new StickerItemClickListener(this);
    private RelativeLayout.LayoutParams layoutParams;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_local_dyn_sticker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initData replaces stickerNames and creates the Timer before setupRecycler builds the
        // adapter and reports the selection count.
        initData();
        setupRecycler(view);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The names are copied before the list is cleared, so the loop can still walk them. Example:
     * with rows [a, b, c, d] and b and d picked, positions 1 and 3 are notified and true is
     * returned; with nothing picked, nothing is redrawn and false is returned.
     */
    public boolean refreshSelected() {
        boolean hasSelected = selectedNames.size() > 0;
        if (hasSelected) {
            List<String> selectedCopy = new ArrayList<>();
            selectedCopy.addAll(selectedNames);
            selectedNames.clear();
            for (String name : selectedCopy) {
                adapter.notifyItemChanged(stickerNames.indexOf(name));
            }
        }
        return hasSelected;
    }

    @Override
    public void onDestroy() {
        // Timer.cancel discards tasks not yet started, so no delayed task begins after the
        // fragment is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private List<String> loadStickerNames() {
        File parent = new File(AppConfig.allStickerPath);
        // listFiles returns null when the folder is missing or cannot be read: no stickers then.
        File[] children = parent.listFiles();
        List<File> files = new ArrayList<>(Arrays.asList(children != null ? children : new File[0]));
        Collections.sort(files, new StickerNameComparator(this));
        List<String> names = new ArrayList<>();
        for (File e : files) {
            names.add(e.getName());
        }
        return names;
    }

    private void initData() {
        stickerNames = loadStickerNames();
        // Row height is a quarter of the screen width, matching the four columns; a 1080 px wide
        // screen gives 270 px rows.
        int itemHeight = CommonUtil.getDisplayMetrics(getActivity()).widthPixels / 4;
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemHeight);
        timer = new Timer();
        AdManager.getInstance().loadAds(new int[]{7});
    }

    private void setupRecycler(View view) {
        int spacing = getResources().getDimensionPixelSize(R.dimen.local_sticker_interval);
        RecyclerView recyclerView = view.findViewById(R.id.rv_sticker_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // With no item animator, notifyItemChanged redraws a row at once instead of cross-fading
        // it.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new DividerGridItemDecoration(getContext(),
                spacing / 2, spacing, spacing / 2, spacing, spacing
        ));
        adapter = new StickerListAdapter(this);
        recyclerView.setAdapter(adapter);
        deleteHint = view.findViewById(R.id.tv_please_delete);
        setDeleteHintVisible(true);
        onStickersReady();
    }

    void setDeleteHintVisible(boolean visibility) {
        if (getActivity() == null) {
            return;
        }
        // runOnUiThread puts the view change on the UI thread whichever thread calls this, and the
        // activity check drops calls made while detached.
        getActivity().runOnUiThread(new ShowHideAnimator(this, visibility));
    }

    final void scheduleTask() {
        if (timer != null) {
            // One-shot task, run once on the Timer's background thread about one second later.
            timer.schedule(new HideViewTask(this), 1000L);
        }
    }

    final void onStickersReady() {
        // Tells the host the selection count after the list was (re)built.
        if (getActivity() instanceof SelectedCountListener) {
            ((SelectedCountListener) getActivity()).onSelectedCountChanged(selectedNames.size());
        }
    }

    public void confirmDelete(final Context context) {
        if (selectedNames.size() == 0) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null listener on the negative button means cancel only closes the dialog.
        builder.setTitle(R.string.str_delete).setMessage(R.string.str_delete_sticker_cofirm).setPositiveButton(R.string.str_confirm, new DeleteStickerClickListener(this)).setNegativeButton(R.string.str_cancle, null).show();
    }
}
