/*
 * Drives the camera's quick-settings panel: flash mode, shutter delay, lomo effect, a settings
 * shortcut and the front/back camera. onCreate builds one OptionGroup per button from saved
 * preferences, and setupButtons pairs each group with its button by index. Each tap cycles that
 * group, saves the new value and reports it to the host activity through MoreFragmentListener. The
 * panel's root swallows touches through MoreTouchListener.
 */
package com.nordetix.selfiecamera.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.nordetix.selfiecamera.ApplicationPreference;
import com.nordetix.selfiecamera.activity.SettingActivity;
import com.nordetix.selfiecamera.stats.MenuEvents;
import com.nordetix.selfiecamera.stats.MenuTracker;
import com.nordetix.tf.selfiecamera.R;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set only when the host activity implements MoreFragmentListener; otherwise it stays null,
     * and the cases that check it skip notification.
     */
    private MoreFragmentListener listener;

    private ImageButton delayButton;

    /**
     * Minimum milliseconds between two camera switches; lastClickTime starts at 0, so the first
     * tap always passes.
     */
    private static long minClickInterval = 1000;
    private long lastClickTime;


    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment MoreFragment.
     */
    public static Fragment newInstance() {
        return new MoreFragment();
    }

    public MoreFragment() {
        // Required empty public constructor
    }

    /**
     * Filled in onCreate in the same order as the buttons in setupButtons: flash, delay, lomo,
     * setting, camera. Changing one order without the other pairs buttons with the wrong values.
     */
    private List<OptionGroup> options = new ArrayList<OptionGroup>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MoreFragmentListener) {
            listener = (MoreFragmentListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each group pairs values with icons index by index and preselects the item that matches
        // the stored preference.
        options.add(createOptionGroup(
                new Object[]{1, 3, 2},
                new int[]{R.drawable.ic_flash_auto, R.drawable.ic_flash_on, R.drawable.ic_flash_off},
                ApplicationPreference.getFlashLightMode()));
        options.add(createOptionGroup(
                new Object[]{0, 3, 5, 10, 15}, new int[]{R.drawable.ic_delay_0, R.drawable.ic_delay_3, R.drawable.ic_delay_5, R.drawable.ic_delay_10, R.drawable.ic_delay_15}, ApplicationPreference.getPhotographDelayTime()));
        options.add(createOptionGroup(
                new Object[]{true, false}, new int[]{R.drawable.ic_lomo_enable, R.drawable.ic_lomo_disable}, ApplicationPreference.isLomoEnable()
        ));
        options.add(createOptionGroup(
                new Object[]{1}, new int[]{R.drawable.button_bg_setting}, 1
        ));
        // Camera index of CameraManager.getCameraIds(): 1 = front, 0 = back.
        options.add(createOptionGroup(
                new Object[]{1, 0}, new int[]{R.drawable.ic_camera_front, R.drawable.ic_camera_back},
                ApplicationPreference.getCameraId()));
    }

    /**
     * iconRes needs at least as many entries as values, or the loop throws
     * ArrayIndexOutOfBoundsException. The preselected item is matched by reference (==), not
     * equals. If nothing matches, selected stays null.
     */
    private OptionGroup createOptionGroup(Object[] values, int[] iconRes, Object selectedValue) {
        OptionItem[] group = new OptionItem[values.length];
        for (int i = 0; i < group.length; i++) {
            group[i] = new OptionItem(values[i], iconRes[i]);
        }

        OptionItem selected = null;
        for (OptionItem item : group) {
            if (item.getValue() == selectedValue) {
                selected = item;
                break;
            }
        }
        return new OptionGroup(group, selected);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_more, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Consuming every touch on the panel keeps taps from reaching views beneath it.
        view.setOnTouchListener(new MoreTouchListener(this));
        setupButtons(view);
    }

    private void setupButtons(View view) {
        List<View> buttonViewIds = new ArrayList<View>();

        buttonViewIds.add(view.findViewById(R.id.ib_flash));

        buttonViewIds.add(view.findViewById(R.id.ib_delay));

        buttonViewIds.add(view.findViewById(R.id.ib_lomo));
        buttonViewIds.add(view.findViewById(R.id.ib_setting));
        buttonViewIds.add(view.findViewById(R.id.ib_camera));

        List<View> buttons = new ArrayList<View>();
        // Index i ties a button to options.get(i); index 1 is the delay group, so its button is
        // kept in delayButton.
        for (int i = 0; i < buttonViewIds.size(); i++) {
            OptionGroup optionGroup = options.get(i);
            ImageButton button = (ImageButton) buttonViewIds.get(i);
            button.setTag(optionGroup);
            button.setOnClickListener(this);
            // Each button starts with the icon of the item preselected from preferences.
            button.setImageResource(optionGroup.getSelectedItem().getIconRes());
            if (i == 1) {
                delayButton = button;
            }
            buttons.add(button);
        }
        registerViews(buttons);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button asks the host to show page 0.
            case R.id.ib_menu_back:
                if (listener != null) {
                    listener.onPageSelected(0);
                }
                break;
            case R.id.ib_camera:
                long now = System.currentTimeMillis();
                // Taps within minClickInterval of the last switch are dropped. After a switch at
                // 1000 ms, a tap at 1500 ms is ignored and one at 2000 ms passes.
                if (now - lastClickTime >= minClickInterval) {
                    // Cycles to the next camera id, saves it and reports it to the host;
                    // lastClickTime updates only after a switch that passed the check.
                    Integer cameraId = (Integer) applySelectedOption((ImageButton) v, (OptionGroup) v.getTag());
                    ApplicationPreference.setCameraId(cameraId);
                    if (listener != null) {
                        listener.onCameraChanged(cameraId);
                    }
                    lastClickTime = now;

                    MenuEvents.onCameraSwitched();
                }
                break;
            case R.id.ib_flash:
                // Flash cycles 1, 3, 2 and back to 1; the value is saved before the host is told.
                Integer flashMode = (Integer) applySelectedOption((ImageButton) v, (OptionGroup) v.getTag());
                ApplicationPreference.setFlashLightMode(flashMode);
                listener.onFlashChanged(flashMode);

                MenuEvents.onFlashClicked();

                MenuTracker.onFlashClicked();
                break;

            case R.id.ib_delay:
                // Delay cycles 0, 3, 5, 10, 15 and then wraps to 0.
                Integer delayTime = (Integer) applySelectedOption((ImageButton) v, (OptionGroup) v.getTag());
                ApplicationPreference.setPhotographDelayTime(delayTime);
                if (listener != null) {
                    listener.onDelayChanged(delayTime);
                }

                MenuEvents.onDelayClicked();

                MenuTracker.onDelayClicked();

                break;
            case R.id.ib_lomo:
                // Lomo toggles between true and false.
                Boolean enable = (Boolean) applySelectedOption((ImageButton) v, (OptionGroup) v.getTag());
                ApplicationPreference.setLomoEnable(enable);
                if (listener != null) {
                    listener.onLomoChanged(enable);
                }

                MenuEvents.onLomoClicked();

                MenuTracker.onLomoClicked();
                break;

            case R.id.ib_setting:

                // Settings opens SettingActivity directly; the setting group is never cycled.
                openSettings();

                MenuEvents.onSettingClicked();

                MenuTracker.onSettingClicked();

                listener.onSettingsClicked();
                break;
        }
    }

    private void openSettings() {
        startActivity(new Intent(getActivity(), SettingActivity.class));
    }

    /**
     * Advances the group, shows the new item's icon on the button and returns the item's value.
     * Callers cast that value to the type their group stores.
     */
    private Object applySelectedOption(ImageButton optionButton, OptionGroup group) {
        OptionItem selected = group.syncSelection();
        optionButton.setImageResource(selected.getIconRes());
        return selected.getValue();
    }
}
