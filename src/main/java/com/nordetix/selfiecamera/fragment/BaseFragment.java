package com.nordetix.selfiecamera.fragment;

import androidx.fragment.app.Fragment;
import android.view.View;

import com.nordetix.selfiecamera.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the camera panels: views given to registerViews turn with the device orientation.
 */
public class BaseFragment extends Fragment {
    private final List<View> rotatableViews = new ArrayList<View>();

    /**
     * Registers views to keep upright and turns them to the current orientation at once.
     */
    protected void registerViews(List<View> views) {
        for (View view : views) {
            // Nulls are skipped and a view already held is not added twice, so a view is turned
            // only when first registered.
            if (view != null && !rotatableViews.contains(view)) {
                rotatableViews.add(view);
                ViewUtils.rotateWithScreen(view);
            }
        }
    }

    /**
     * Called by the host when the device orientation changes (degrees 0/90/180/270).
     */
    public void onOrientationChanged(int orientation) {
        // The angle passed in is not used here; rotateWithScreen gets no angle.
        for (View view : rotatableViews) {
            ViewUtils.rotateWithScreen(view);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views of a destroyed layout are dropped, so later orientation changes do not touch them
        // and they are not kept alive.
        rotatableViews.clear();
    }
}
