/*
 * Serializable description of a collage layout: its aspect ratio, the panes that divide it, a
 * preview offset, an emoji string and the name of a preview drawable resource.
 */
package com.nordetix.selfiecamera.bean;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.StateSet;

import com.nordetix.tf.selfiecamera.R;

import java.io.Serializable;

public class PhotoPaneRoot implements Serializable{
	private static final long serialVersionUID=1l;
	private float mPreviewOffset;
	/**
	 * Read by PaneBitmapBuilder as output height over width.
	 */
	private float ratio;
	private String emoji;
	private String preview;
	private PhotoPane[] panes;

	/**
	 * @param ratio
	 *            比例，分栏区域的宽高比
	 * @param panes
	 *            分栏布局数据
	 */
	public PhotoPaneRoot(float ratio, PhotoPane... panes) {
		this.ratio = ratio;
		// The array is kept as given, not copied.
		this.panes = panes;
	}

	public float getPreviewOffset() {
		return mPreviewOffset;
	}

	public void setPreviewOffset(float mPreviewOffset) {
		this.mPreviewOffset = mPreviewOffset;
	}

	public float getRatio() {
		return ratio;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	public PhotoPane[] getPanes() {
		return panes;
	}

	public void setPanes(PhotoPane[] panes) {
		this.panes = panes;
	}

	public String getEmoji(){
	    return emoji;
	}

	public void setEmoji(String emoji){
	    this.emoji=emoji;
	}

	public String getPreview(){
	    return preview;
	}

	public void setPreview(String preview){
	    this.preview=preview;
	}

	/**
	 * A non-empty preview name is resolved as a drawable in packageName and used for both the
	 * selected and default states; an empty or null name falls back to the launcher icon. A name
	 * with no matching resource gives identifier 0, for which getDrawable throws
	 * Resources.NotFoundException.
	 */
	public Drawable getPreviewDrawable(Resources res,String packageName){
		if(!TextUtils.isEmpty(preview)){
			StateListDrawable stateListDrawable = new StateListDrawable();
			stateListDrawable.addState(new int[] { android.R.attr.state_selected}, res.getDrawable(res.getIdentifier(preview, "drawable", packageName)));
			stateListDrawable.addState(StateSet.WILD_CARD, res.getDrawable(res
					.getIdentifier(preview, "drawable", packageName)));
			return stateListDrawable;
		}
		return res.getDrawable(R.drawable.ic_launcher);
	}
}
