package com.nordetix.selfiecamera.utils;

import static org.junit.Assert.*;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordetix.selfiecamera.AppHost;
import com.nordetix.selfiecamera.selection.SelectableViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Message delivery, the countdown and the sticker category strip. */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A listener may remove itself inside onMessage and the next one still gets the message; the
     * result is true here because the first listener returned true.
     */
    @Test
    public void everyListenerGetsTheMessageAndMayLeaveMeanwhile() {
        MessageDeliverHelper helper = MessageDeliverHelper.getInstance();
        List<String> heard = new ArrayList<>();
        MessageListener first = new MessageListener() {
            public boolean onMessage(MessageEvent event) {
                heard.add("first");
                helper.removeListener(this);
                return true;
            }
        };
        MessageListener second = event -> {
            heard.add("second");
            return false;
        };
        helper.addListener(first);
        helper.addListener(second);
        try {
            assertTrue(helper.dispatchMessage(new MessageEvent(MessageDeliverHelper.MessageTag.USE_FILTER, null)));
            assertEquals(Arrays.asList("first", "second"), heard);
        } finally {
            // first may still be registered if dispatch threw before reaching it.
            helper.removeListener(first);
            helper.removeListener(second);
        }
    }

    @Test
    public void countdownRestartedWithinASecondTicksOnlyForTheNewStart() throws Exception {
        CountdownTimer timer = new CountdownTimer();
        List<Integer> ticks = new ArrayList<>();
        timer.setListener(ticks::add);
        timer.setDurationSeconds(2);
        timer.start2();
        timer.stop();
        timer.start2();
        // Waits for the last tick, then 300 ms and an idle loop so late posts land too.
        assertTrue(AppHost.waitFor(() -> ticks.contains(0)));
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // The first start ticks its full value before it sees the restart.
        Collections.sort(ticks);
        // Sorted because the two runs' ticks interleave.
        assertEquals(Arrays.asList(0, 1, 2, 2), ticks);
    }

    @Test
    public void categoryStripOpensAndClosesAgain() {
        RecyclerView categories = new RecyclerView(app), stickers = new RecyclerView(app);
        categories.setLayoutManager(new LinearLayoutManager(app));
        categories.setAdapter(new RecyclerView.Adapter<SelectableViewHolder>() {
            public SelectableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new SelectableViewHolder(new View(parent.getContext()));
            }

            public void onBindViewHolder(SelectableViewHolder holder, int position) {
            }

            public int getItemCount() {
                return 1;
            }
        });
        categories.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        categories.layout(0, 0, 100, 100);
        ImageButton toggle = new ImageButton(app);
        CategoryAnimator animator = new CategoryAnimator(toggle, categories, stickers);

        // Selecting a category hides the strip and shows the stickers; 1 s of looper time lets the
        // animation finish.
        animator.onCategorySelected(0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, categories.getVisibility());
        assertEquals(View.VISIBLE, stickers.getVisibility());

        // The reverse: strip shown, stickers hidden.
        animator.hideStickers();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, categories.getVisibility());
        assertEquals(View.INVISIBLE, stickers.getVisibility());
    }
}
