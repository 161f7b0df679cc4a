/*
 * Feeds the single-select ratio list: three fixed aspect ratios, a divider, and then the photo
 * pane roots loaded so far from AppConfig. Position decides both the preview image and the backing
 * object, so getItemAt, getItemCount and createPreviewDrawable share one layout. Each bind also
 * rotates the row to the device orientation and decides whether to show the emoji attention badge.
 */
package com.nordetix.selfiecamera.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.selfiecamera.ApplicationPreference;
import com.nordetix.selfiecamera.bean.PhotoPaneRoot;
import com.nordetix.selfiecamera.selection.SelectableViewHolder;
import com.nordetix.selfiecamera.selection.SingleSelectAdapter;
import com.nordetix.selfiecamera.utils.OrientationUtils;
import com.nordetix.tf.selfiecamera.R;

class RatioListAdapter extends SingleSelectAdapter {

    final RatioListFragment fragment;

    /**
     * Holds the AppConfig array itself, so slots filled later show up on the next count.
     */
    private PhotoPaneRoot[] ratios = AppConfig.photoPaneRoots;

    private LayoutInflater inflater;

    private String packageName;

    private Context context;

    public RatioListAdapter(RatioListFragment fragment, RecyclerView recyclerView, Context context) {
        super(recyclerView);
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
        packageName = context.getPackageName();
        this.context = context;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    // Positions 0..2 are the fixed ratios, 3 is the divider, the rest map to pane roots.
    public PhotoPaneRoot getItemAt(int position) {
        // Position 4 maps to ratios[0] and position 6 to ratios[2]; positions 0 to 3 return null.
        return position > 3 ? ratios[position - 3 - 1] : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        // Two loaded roots give 2 + 3 + 1 = 6 rows.
        return loadedRootCount() + 3 + 1;
    }

    /**
     * Pane roots load on a background thread into fixed slots; only the filled leading slots are
     * listed.
     */
    private int loadedRootCount() {
        int count = 0;
        // Counting stops at the first empty slot, so [a, b, null, c] yields 2 and c stays
        // unlisted.
        while (count < ratios.length && ratios[count] != null) {
            count++;
        }
        return count;
    }

    @Override
    public void bindSelectableHolder(SelectableViewHolder viewHolder, int position) {
        super.bindSelectableHolder(viewHolder, position);
        RatioViewHolder holder = (RatioViewHolder) viewHolder;
        View itemView = holder.getItemView();
        itemView.setRotation(OrientationUtils.getRotation());
        // The divider row at position 3 is the only disabled row.
        itemView.setEnabled(position != 3);
        holder.previewView.setImageDrawable(createPreviewDrawable(position));
        // The badge is hidden when shouldShowAttention returns true. It shows only for an emoji
        // pane root while the emoji-clicked flag is false.
        holder.attentionView.setVisibility(shouldShowAttention(position) ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns true for every row except an emoji pane root, where it returns the stored
     * emoji-clicked flag.
     */
    private boolean shouldShowAttention(int position) {
        if (position > 3) {
            PhotoPaneRoot ratio = getItemAt(position);
            if (fragment.isEmojiPaneRoot(ratio)) {
                return ApplicationPreference.isEmojiClicked();
            }
        }
        return true;
    }

    @Override
    public SelectableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RatioViewHolder(this, inflater.inflate(R.layout.listitem_ratio_list, parent, false));
    }

    private Drawable createPreviewDrawable(int position) {
        if (position > 3) {
            return getItemAt(position).getPreviewDrawable(context.getResources(), packageName);
        } else if (position == 2) {
            return context.getResources().getDrawable(R.drawable.ratio_full);
        } else if (position == 1) {
            return context.getResources().getDrawable(R.drawable.ratio_4_3);
        } else if (position == 0) {
            return context.getResources().getDrawable(R.drawable.ratio_1_1);
        } else {
            return context.getResources().getDrawable(R.drawable.ic_divider);
        }
    }

}
