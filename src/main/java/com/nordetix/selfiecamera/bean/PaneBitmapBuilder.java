/*
 * Collects one result per pane of a PhotoPaneRoot layout and composites them into a single bitmap.
 * Panes are filled in any order through putPaneData or putPaneBitmap, and getCurrentPane reports
 * the first one still empty. buildBitmap or buildFilteredBitmap draws each pane's image into its
 * fractional rectangle, then PaneDrawer's overlay on top.
 */
package com.nordetix.selfiecamera.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.selfiecamera.filterInfo.FilterCannotAnalyzeException;
import com.nordetix.selfiecamera.utils.FilteredBitmapDecoder;
import com.nordetix.selfiecamera.utils.PaneDrawer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class PaneBitmapBuilder {
	private PhotoPaneRoot root;
	private PhotoPane[] panes;
	private Map<PhotoPane, PaneResult> paneResults;
	
	public PaneBitmapBuilder(PhotoPaneRoot root) {
		paneResults = new HashMap<PhotoPane, PaneResult>();
		this.root = root;
		this.panes = root.getPanes();
	}
	
	public float getRatio(){
		return root.getRatio();
	}
	
	/**
	 * Returns null once every pane has a result.
	 */
	public PhotoPane getCurrentPane() {
		int index = findFirstUnfilledIndex();
		if (index == -1) return null;
		return panes[index];
	}
	
	private int findFirstUnfilledIndex() {
		for(int i=0;i<panes.length;i++){
			PhotoPane pane=panes[i];
			if(!paneResults.containsKey(pane)){
				return i;
			}
		}
		
		return -1;
	}
	
	public PhotoPane getPane(int index) {
		return panes[index];
	}
	
	public int getPaneCount(){
		return panes.length;
	}
	
	/**
	 * A second call for the same pane replaces its earlier result.
	 */
	public void putPaneData(PhotoPane pane, Filter filter, RectF cropedRect, float cropScale, int rotation, boolean isMirror, boolean isHdMode, byte[] data) {
		PaneResult paneResult = new PaneResult(filter, cropScale, cropedRect, data, rotation, isMirror, isHdMode);
		paneResults.put(pane, paneResult);
	}
	
	public void putPaneBitmap(PhotoPane pane, Bitmap bitmap) {
		paneResults.put(pane, new PaneResult(bitmap));
	}
	
	public PaneResult getPaneData(PhotoPane pane) {
		return paneResults.get(pane);
	}
	
	public void clearPaneData() {
		paneResults.clear();
	}
	
	public void removePaneData(PhotoPane pane) {
		paneResults.remove(pane);
	}
	
	public PhotoPaneRoot getRoot() {
		return root;
	}
	
	/**
	 * The root ratio acts as height over width: with maxImageSize 2000, ratio 1.5 yields 1333 wide
	 * by 2000 high and ratio 0.75 yields 2000 by 1500. Pane edges are fractions of these sizes, so
	 * a left edge of 0.5 at width 1333 rounds to 667.
	 */
	public Bitmap buildBitmap(Context context) {
		float ratio = getRatio();
		int picWidth, picHeight;
		if (ratio > 1) {
			picHeight = AppConfig.maxImageSize;
			picWidth = (int) (picHeight / ratio);
		} else {
			picWidth = AppConfig.maxImageSize;
			picHeight = (int) (picWidth * ratio);
		}
		Bitmap picture = Bitmap.createBitmap(picWidth, picHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		for (int i = 0; i < getPaneCount(); i++) {
			PhotoPane pane = getPane(i);
			PaneResult paneData = getPaneData(pane);
			
			// A pane with no result, or whose drawing fails, is logged and skipped, leaving its
			// area transparent.
			try {
				Bitmap paneBitmap = paneData.getBitmap();
				Rect paneRect = new Rect(Math.round(pane.getLeft() * picWidth), Math.round(pane.getTop() * picHeight),
						Math.round(pane.getRight() * picWidth), Math.round(pane.getBottom() * picHeight));
				canvas.drawBitmap(paneBitmap, null, paneRect, null);
				PaneDrawer.draw(context, canvas, pane, paneRect);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Detaches the canvas before the bitmap is returned.
		canvas.setBitmap(null);
		return picture;
	}
	
	/**
	 * Same layout as buildBitmap, but each pane is decoded from its stored data with its filter
	 * through renderPane.
	 */
	public Bitmap buildFilteredBitmap(Context context) {
		float ratio = getRatio();
		int picWidth, picHeight;
		if (ratio > 1) {
			picHeight = AppConfig.maxImageSize;
			picWidth = (int) (picHeight / ratio);
		} else {
			picWidth = AppConfig.maxImageSize;
			picHeight = (int) (picWidth * ratio);
		}
		Bitmap picture = Bitmap.createBitmap(picWidth, picHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		for (int i = 0; i < getPaneCount(); i++) {
			PhotoPane pane = getPane(i);
			PaneResult paneData = getPaneData(pane);
			try {
				Bitmap paneBitmap = renderPane(context, pane, paneData);
				Rect paneRect = new Rect(Math.round(pane.getLeft() * picWidth), Math.round(pane.getTop() * picHeight),
						Math.round(pane.getRight() * picWidth), Math.round(pane.getBottom() * picHeight));
				canvas.drawBitmap(paneBitmap, null, paneRect, null);
				PaneDrawer.draw(context,canvas, pane, paneRect);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		canvas.setBitmap(null);
		return picture;
	}
	
	/**
	 * The scale is truncated to an int before decoding. The decoded image is rotated by the stored
	 * rotation only when its width over height is nearer the pane ratio than its inverse: a
	 * 1000x1500 image (0.667) is rotated for pane ratio 0.7 but not for 1.5.
	 */
	public Bitmap renderPane(Context context, PhotoPane pane, PaneResult paneResult) throws FilterCannotAnalyzeException,
	IOException, JSONException {
		float scale = paneResult.getScale();
		Filter filter = paneResult.getFilter();
		RectF cropedRect = paneResult.getRect();
		Bitmap bitmap = FilteredBitmapDecoder.decode(context, paneResult.getData(), (int) scale, cropedRect,
				paneResult.isMirror(), paneResult.getRotation(), filter, true, paneResult.isFlip());
		
		int mappedWidth = bitmap.getWidth();
		int mappedHeight = bitmap.getHeight();
		float mappedRatio = (float)mappedWidth / mappedHeight;
		float paneRatio = pane.getRatio();
		if (Math.abs(mappedRatio - paneRatio) < Math.abs((float)mappedHeight / mappedWidth - paneRatio)) {
			Matrix rotateMatrix = new Matrix();
			rotateMatrix.postRotate(paneResult.getRotation());
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, mappedWidth, mappedHeight, rotateMatrix, false);
		}
		return bitmap;
	}

	public boolean isEmpty() {
		return paneResults.isEmpty();
	}
}
