/*
 * Adapter over the fragment's stickerNames. Each row loads the preview file of that name from
 * AppConfig.stickerPreviewPath through ImageLoader and shows a selection mark when the name is in
 * selectedNames. Clicks go to the fragment's clickListener, which reads the sticker name from the
 * preview's tag.
 */
package com.nordetix.selfiecamera.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.tf.selfiecamera.R;

class StickerListAdapter extends RecyclerView.Adapter {

  final LocalStickerFragment fragment;

  StickerListAdapter(LocalStickerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {
    bindStickerItem((StickerViewHolder)holder,position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
    return inflateViewHolder(parent,viewType);
  }

  public StickerViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dyn_sticker_list, parent, false);
    return new StickerViewHolder(this, itemView);
  }

  public void bindStickerItem(StickerViewHolder holder, int position) {
    String name = fragment.stickerNames.get(position);
    String imageUrl = "file://" + AppConfig.stickerPreviewPath + "/" + name;
    // true when the preview has no tag yet or holds another name, so a rebind for the same name,
    // such as after a selection toggle, skips reloading the image.
    boolean changed = holder.previewView.getTag() == null ? true: !((String)holder.previewView.getTag()).equals(name) ? true : false;
    if (changed) {
      ImageLoader.getInstance().displayImage(imageUrl, holder.previewView);
    }
    if (fragment.selectedNames.contains(name)) {
      holder.selectHint.setVisibility(View.VISIBLE);
    }else {
      // INVISIBLE rather than GONE, so the mark keeps its space in the row.
      holder.selectHint.setVisibility(View.INVISIBLE);
    }
    // Set after the comparison above; the same tag is the key StickerItemClickListener reads on
    // click.
    holder.previewView.setTag(name);
    holder.previewView.setOnClickListener(fragment.clickListener);
  }

  @Override
  public int getItemCount() {
    return fragment.stickerNames.size();
  }
}
