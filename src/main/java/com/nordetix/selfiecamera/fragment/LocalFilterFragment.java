/*
 * Shows the downloaded filters as a one-column list and keeps it current. onViewCreated builds the
 * list and registers a message listener, which onDestroy removes. onStart shows an ad in the
 * container and onStop hides it, all under the same id 7. Delete taps come back here through
 * showDeleteConfirmDialog.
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

import com.nordetix.adlibrary.AdManager;
import com.nordetix.adlibrary.NotRegistedException;
import com.nordetix.selfiecamera.bean.Filter;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper;
import com.nordetix.selfiecamera.utils.MessageListener;
import com.nordetix.tf.selfiecamera.R;

public class LocalFilterFragment extends Fragment {

    /**
     * Created once with the fragment, so the same instance is added to the message helper and
     * later removed from it.
     */
    private MessageListener filterChangeListener = new FilterChangeListener(this);

    /**
     * Package-visible so the delete and refresh helpers can call notifyDataSetChanged on it; it is
     * null until onViewCreated runs.
     */
    FilterManageAdapter filterAdapter;

    public LocalFilterFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_local_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.rv_filter_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        filterAdapter = new FilterManageAdapter(this);
        recyclerView.setAdapter(filterAdapter);
        MessageDeliverHelper.getInstance().addListener(filterChangeListener);

        AdManager.getInstance().loadAds(new int[]{7});
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A NotRegistedException from the ad manager is printed and swallowed, so onStart still
        // completes.
        try {
            if (getView() != null)
                AdManager.getInstance().showAd(7, getView().findViewById(R.id.fl_ad_container));
        } catch (NotRegistedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AdManager.getInstance().hideAd(7);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageDeliverHelper.getInstance().removeListener(filterChangeListener);

    }

    /**
     * The confirm button runs DeleteFilterClickListener; cancel has no listener, so it only closes
     * the dialog.
     */
    final void showDeleteConfirmDialog(Context context, final Filter filter) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.str_delete)
                .setMessage(R.string.str_delete_hint)
                .setPositiveButton(R.string.str_confirm, new DeleteFilterClickListener(this, filter))
                .setNegativeButton(R.string.str_cancle, null)
                .show();
    }

}
