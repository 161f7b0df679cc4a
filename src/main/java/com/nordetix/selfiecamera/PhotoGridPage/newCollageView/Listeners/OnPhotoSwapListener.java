package com.nordetix.selfiecamera.PhotoGridPage.newCollageView.Listeners;

import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.CustomView.PieceView;

/**
 * Called when the piece being dragged is dropped on another piece.
 */
public interface OnPhotoSwapListener {
    /**
     * When DragController calls this, sourceView is the dragged piece and desView the piece under
     * the drop; they are never the same piece.
     */
    void swap(PieceView sourceView, PieceView desView);
}
