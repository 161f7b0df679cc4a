/*
 * Robolectric tests for the local tabs of the filter store screen, one for downloaded filters and
 * one for stickers. Each test lays files out under AppConfig's folders, opens FilterStoreActivity
 * on a tab and works its rows. It then checks both what is shown and what is left on disk. Delete
 * actions go through a confirmation dialog that confirm() accepts, and the filter test also
 * listens on MessageDeliverHelper to see which change events are sent.
 */
package com.nordetix.selfiecamera.fragment;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.selfiecamera.AppHost;
import com.nordetix.selfiecamera.FilterStorePage.FilterStoreActivity;
import com.nordetix.selfiecamera.bean.FilterManager;
import com.nordetix.selfiecamera.utils.AppUtils;
import com.nordetix.selfiecamera.utils.FileUtils;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper.MessageTag;
import com.nordetix.selfiecamera.utils.MessageListener;
import com.nordetix.tf.selfiecamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LocalManageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The app's paths are static, set once per JVM: point them at this test's storage.
        AppConfig.init(app);
    }

    @Test
    public void localFilterDeletesAfterConfirmButNotTheOneInUse() throws Exception {
        // Each filter gets config.cfg and preview.jpg copied from the stubs folder, relative to
        // the working directory, plus an empty zip beside its folder.
        for (String name : new String[]{"noir", "rose"}) {
            for (String file : new String[]{"config.cfg", "preview.jpg"}) {
                AppUtils.copyToFile(new FileInputStream("stubs/store/filters/" + name + "/" + file),
                        new File(AppConfig.downloadPath, name + "/" + file));
            }
            new File(AppConfig.downloadPath, name + ".zip").createNewFile();
        }
        FilterManager.getInstance().init(app);
        // Making Noir the current filter is what blocks its deletion below.
        FilterManager.setCurrentFilter(FilterManager.findFilterByName("Noir"), null);
        List<MessageTag> tags = new ArrayList<>();
        // Records every event's tag. The listener is removed in finally so that later tests do not
        // see it.
        MessageListener recorder = event -> {
            tags.add(event.tag);
            return false;
        };
        MessageDeliverHelper.getInstance().addListener(recorder);
        try {
            RecyclerView list = openTab(R.id.tv_tab_local_filter).findViewById(R.id.rv_filter_list);
            assertEquals(2, list.getAdapter().getItemCount());

            // The filter in use only gets a toast, and no confirmation dialog is opened.
            row(list, "Noir").deleteButton.performClick();
            assertEquals(app.getString(R.string.str_filter_using), ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());

            row(list, "Rose").deleteButton.performClick();
            confirm();
            // Confirming removes both the folder and its zip, and drops Rose from FilterManager
            // and from the list.
            assertFalse(new File(AppConfig.downloadPath, "rose").exists() || new File(AppConfig.downloadPath, "rose.zip").exists());
            assertNull(FilterManager.findFilterByName("Rose"));
            assertEquals(1, list.getAdapter().getItemCount());
            // Exactly one event is sent for the deletion: a downloaded-filter change.
            assertEquals(Arrays.asList(MessageTag.DOWNLOAD_FILTER_CNANGE), tags);
            // The other filter's files are left alone.
            assertTrue(new File(AppConfig.downloadPath, "noir/config.cfg").exists());
        } finally {
            MessageDeliverHelper.getInstance().removeListener(recorder);
        }
    }

    @Test
    public void localStickersSelectAndDeleteAfterConfirm() throws Exception {
        // The stickers are created out of name order, and the list must still show them sorted.
        for (String name : new String[]{"s3", "s1", "s5", "s2", "s4"}) {
            new File(AppConfig.allStickerPath, name).mkdirs();
            new File(AppConfig.stickerPreviewPath, name).createNewFile();
        }
        FilterStoreActivity store = openTab(R.id.tv_tab_local_sticker);
        RecyclerView list = store.findViewById(R.id.rv_sticker_list);
        StickerListAdapter adapter = (StickerListAdapter) list.getAdapter();
        // Stickers show in a grid four wide.
        assertEquals(4, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("s1", "s2", "s3", "s4", "s5"), adapter.fragment.stickerNames);
        TextView deleteSelected = store.findViewById(R.id.tv_delete_selected);
        assertEquals(View.GONE, deleteSelected.getVisibility());

        sticker(list, 0).previewView.performClick();
        assertEquals(View.VISIBLE, sticker(list, 0).selectHint.getVisibility());
        // Selecting shows the sticker's hint and puts the count, 1, into the delete label. Tapping
        // again deselects it and hides the label.
        assertEquals(store.getString(R.string.store_delete_selected, 1), deleteSelected.getText().toString());
        sticker(list, 0).previewView.performClick();
        assertEquals(View.GONE, deleteSelected.getVisibility());

        sticker(list, 1).previewView.performClick();
        // Positions 1 and 3 are s2 and s4 in the sorted list.
        sticker(list, 3).previewView.performClick();
        deleteSelected.performClick();
        confirm();
        assertEquals(Arrays.asList("s1", "s3", "s5"), adapter.fragment.stickerNames);
        assertFalse(new File(AppConfig.allStickerPath, "s2").exists() || new File(AppConfig.stickerPreviewPath, "s4").exists());
        // The label hides again once nothing is selected.
        assertEquals(View.GONE, deleteSelected.getVisibility());

        // The delete hint shown with the list goes away by itself.
        View hint = store.findViewById(R.id.tv_please_delete);
        // Each poll advances the main looper 100 ms, so a delayed hide gets its turn to run.
        assertTrue(AppHost.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return hint.getVisibility() == View.GONE;
        }));

        // Without the sticker folder the list is empty.
        FileUtils.deleteDir(AppConfig.allStickerPath);
        RecyclerView empty = openTab(R.id.tv_tab_local_sticker).findViewById(R.id.rv_sticker_list);
        assertEquals(0, empty.getAdapter().getItemCount());
    }

    private FilterStoreActivity openTab(int tab) {
        // The looper is idled after the tab click so that the tab's list is attached and laid out
        // before the caller looks it up.
        Intent intent = new Intent(app, FilterStoreActivity.class).putExtra("start_from_main", true);
        FilterStoreActivity store = Robolectric.buildActivity(FilterStoreActivity.class, intent).setup().get();
        store.findViewById(tab).performClick();
        ShadowLooper.idleMainLooper();
        return store;
    }

    /**
     * The latest dialog is an androidx AlertDialog. The looper is idled after the click so the
     * deletion and the list update have run.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Only rows laid out as children are searched, and a name that is not found fails the test
     * with that name.
     */
    private static FilterViewHolder row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            FilterViewHolder holder = (FilterViewHolder) list.getChildViewHolder(list.getChildAt(i));
            if (name.equals(holder.nameView.getText().toString())) {
                return holder;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Idles first so any pending rebind after earlier clicks has run.
     * findViewHolderForAdapterPosition returns null for a position that is not laid out.
     */
    private static StickerViewHolder sticker(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper();
        return (StickerViewHolder) list.findViewHolderForAdapterPosition(position);
    }
}
