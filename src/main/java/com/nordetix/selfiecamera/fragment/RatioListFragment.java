/*
 * Shows a horizontal list of aspect ratios and photo pane layouts, plus a timer button for the
 * delay between pane shots. The fragment is created with either a PhotoPaneRoot or a ratio in its
 * arguments; onCreate reads whichever was given, and getRatioIndex turns it into the initially
 * selected list position. Choices reach the hosting activity through onItemSelected when the
 * activity implements RatioListFragmentListener. Positions 0 to 2 are 1:1, 4:3 and full screen,
 * and pane roots start at position 4.
 */
package com.nordetix.selfiecamera.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.nordetix.selfiecamera.ApplicationPreference;
import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.selfiecamera.analytics.RatioEventLogger;
import com.nordetix.selfiecamera.bean.PhotoPaneRoot;
import com.nordetix.selfiecamera.selection.ItemClickListener;
import com.nordetix.selfiecamera.selection.SingleSelectAdapter;
import com.nordetix.selfiecamera.utils.ViewUtils;
import com.nordetix.tf.selfiecamera.R;

import java.util.Arrays;

public class RatioListFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ItemClickListener {

	private float ratio;
	private PhotoPaneRoot paneRoot;
	private RecyclerView ratioList;
	private RatioListFragmentListener ratioListener;
	/**
	 * Parallel to spaceTimeIcons: index i pairs a delay value with its icon, so both arrays must
	 * keep the same length.
	 */
	private int[] spaceTimeValues = new int[] { 0, 1, 3 };
	private int[] spaceTimeIcons = { R.drawable.ic_space_0, R.drawable.ic_space_1, R.drawable.ic_space_3 };
	private ImageButton timerButton;
	
	public static Fragment newInstanceWithPaneRoot(PhotoPaneRoot paneRoot) {
		Fragment fragment = new RatioListFragment();
		Bundle args = new Bundle();
		args.putSerializable("current_pane_root", paneRoot);
		fragment.setArguments(args);
		return fragment;
	}

	public static Fragment newInstanceWithRatio(float ratio) {
		Fragment fragment = new RatioListFragment();
		Bundle args = new Bundle();
		args.putFloat("current_ratio", ratio);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Only the children currently laid out in the list are rotated.
	 */
	@Override
    public void onOrientationChanged(int id) {
        super.onOrientationChanged(id);
        if (ratioList != null) {
			for (int i = 0; i < ratioList.getChildCount(); i++) {
				ViewUtils.rotateWithScreen(ratioList.getChildAt(i));
			}
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			// When both keys are present the pane root wins and ratio stays 0, which getRatioIndex
			// reads as "no ratio given".
			if (args.containsKey("current_pane_root")) {
				paneRoot = (PhotoPaneRoot) args.getSerializable("current_pane_root");
			} else if (args.containsKey("current_ratio")) {
				ratio = args.getFloat("current_ratio");
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Without this interface the listener stays null and every callback to the host is
		// skipped.
		if (activity instanceof RatioListFragmentListener) {
			ratioListener = (RatioListFragmentListener) activity;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Pane layouts may have finished loading since the list was built.
		if (!hidden && ratioList != null && ratioList.getAdapter() != null) {
			ratioList.getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_ratio_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.setOnTouchListener(new RatioTouchListener(this));
		initViews(view);
	}

	private void initViews(View parent) {
		LinearLayoutManager lm = new LinearLayoutManager(getActivity());
		lm.setOrientation(LinearLayoutManager.HORIZONTAL);
		ratioList = parent.findViewById(R.id.hlv_ratios);
		ratioList.setLayoutManager(lm);
		SingleSelectAdapter adapter = new RatioListAdapter(this, ratioList, getActivity());
		adapter.setSelectionListener(this);
		// Stored in the adapter before any holder exists, and applied when the rows bind.
		adapter.setItemSelected(getRatioIndex(), true);
		ratioList.setAdapter(adapter);

		parent.findViewById(R.id.ib_menu_back).setOnClickListener(this);
		timerButton = parent.findViewById(R.id.ib_timer);
		timerButton.setOnClickListener(this);
		// false keeps the stored delay; it only sets the icon and saves the value again.
		applySpaceTimeConfig(getSpaceTimeConfig(false));
		registerViews(Arrays.<View>asList(timerButton));
	}

	/**
	 * Uses exact float equality, so a ratio matches only when it is exactly 1, 1.3333f or
	 * AppConfig.screenRatio; any other non-zero ratio gives -1. Pane root i maps to i + 4, and a
	 * pane root not found in AppConfig.photoPaneRoots gives -1 + 4 = 3.
	 */
	private int getRatioIndex() {
		if (ratio != 0) {
			if (ratio == 1) {
				return 0;
			} else if (ratio == 1.3333f) {
				return 1;
			} else if (ratio == AppConfig.screenRatio) {
				return 2;
			}
		} else {
			if (paneRoot != null) {
				int position = -1;
				for (int i = 0; i < AppConfig.photoPaneRoots.length; i++) {
					if (paneRoot.equals(AppConfig.photoPaneRoots[i])) {
						position = i;
						break;
					}
				}
				return position + 3 + 1;
			}
		}
		return -1;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// checkedId is -1 when the group is cleared, and ids that are not handled leave r at 0, so
		// nothing is sent.
		if (checkedId != -1) {
			float r = 0f;
			switch (checkedId) {
			case R.id.rb_1_1:
				r = 1f;
				break;

			case R.id.rb_4_3:
				r = 1.3333f;
				break;
			case R.id.rb_full:
				r = AppConfig.screenRatio;
				break;
			}
			if (r != 0f && ratioListener != null) {
				ratioListener.onRatioScrolled(r);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_menu_back:
			if (ratioListener != null) {
				ratioListener.onPageSelected(0);
			}
			break;
		// Moves to the next delay value and also asks the host to close the list.
		case R.id.ib_timer:
			applySpaceTimeConfig(getSpaceTimeConfig(true));
			if (ratioListener != null) {
				ratioListener.onRatioListClosed();
			}
			break;
		}
	}

	@Override
	public void onItemSelected(int position, SingleSelectAdapter adapter) {
		String event = null;
		if (ratioListener != null) {
			float ratio = 0f;
			// Pane roots are logged with position - 3, so the first pane root at position 4 is
			// logged as 1. They are sent with onRatioSelected instead of a ratio.
			if (position > 3) {
				RatioEventLogger.logPaneRootSelected(position - 3);
				PhotoPaneRoot paneRoot = (PhotoPaneRoot) adapter.getItem(position);
				event = paneRoot.getPreview();
				ratioListener.onRatioSelected(paneRoot);
				if (isEmojiPaneRoot(paneRoot)) {
					dismissEmojiHint(position);
				}
			} else if (position == 1) {
				RatioEventLogger.logRatio43Selected();
				ratio = 1.3333f;
				event = "4:3";
			} else if (position == 0) {
				RatioEventLogger.logRatio11Selected();
				ratio = 1f;
				event = "1:1";
			} else if (position == 2) {
				RatioEventLogger.logFullRatioSelected();
				ratio = AppConfig.screenRatio;
				event = "full";
			}
			// ratio stays 0 for pane roots, so onRatioScrolled fires only for the three fixed
			// ratios.
			if (ratio != 0) {
				ratioListener.onRatioScrolled(ratio);
			}
		}

		if (!TextUtils.isEmpty(event)) {
		}

	}

	/**
	 * Saves that the emoji layout was clicked and hides the attention badge, but only on a row
	 * that is currently bound.
	 */
	private void dismissEmojiHint(int position) {
		ApplicationPreference.setEmojiClicked();
		RatioViewHolder holder = (RatioViewHolder) ratioList.findViewHolderForAdapterPosition(position);
		if (holder != null) {
			holder.attentionView.setVisibility(View.GONE);
		}
	}

	/**
	 * A pane root counts as an emoji layout when it has a non-empty emoji and exactly four panes.
	 */
	final boolean isEmojiPaneRoot(PhotoPaneRoot paneRoot) {
		return !TextUtils.isEmpty(paneRoot.getEmoji()) && paneRoot.getPanes().length == 4;
	}

	/**
	 * Finds the index of the stored delay, falling back to 0 for an unknown value. With isChange
	 * it moves one step and wraps: a stored 3 is index 2, which becomes 3 and wraps to 0. Returns
	 * {delay value, icon resource}.
	 */
	private int[] getSpaceTimeConfig(boolean isChange) {
		int spaceTime = ApplicationPreference.getPhotoPanesSpaceTime();
		int index = 0;
		for (int i = 0; i < spaceTimeValues.length; i++) {
			if (spaceTime == spaceTimeValues[i]) {
				index = i;
				break;
			}
		}
		if (isChange) {
			index++;
			if (index < 0 || index >= spaceTimeValues.length) {
				index = 0;
			}
		}
		return new int[] { spaceTimeValues[index], spaceTimeIcons[index] };
	}

	/**
	 * config[0] is the delay that is saved, and config[1] is the drawable shown on the timer
	 * button.
	 */
	private void applySpaceTimeConfig(int[] config) {
		timerButton.setImageResource(config[1]);
		ApplicationPreference.setPhotoPanesSpaceTime(config[0]);
	}
}
