/*
 * Holds a sticker row's preview image and selection mark, looked up once from the item layout for
 * StickerListAdapter to bind.
 */
package com.nordetix.selfiecamera.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.nordetix.tf.selfiecamera.R;

public class StickerViewHolder extends RecyclerView.ViewHolder {
  ImageView previewView;
  ImageView selectHint;
  final StickerListAdapter adapter;

  public StickerViewHolder(StickerListAdapter adapter, View itemView) {
    super(itemView);
    this.adapter = adapter;
    previewView = itemView.findViewById(R.id.iv_preview);
    selectHint = itemView.findViewById(R.id.iv_select_hint);
  }
}
