/*
 * Draws a 10 px stroke in a resource colour along the path held by a PieceView's piece data, as
 * one of that view's extra draw steps; nothing is drawn while the path is null.
 */
package com.nordetix.selfiecamera.PhotoGridPage.newCollageView.CustomView;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.nordetix.tf.selfiecamera.R;

/**
 * Description： 沿PieceView的形状路径绘制描边
 */
class PathOutlineTask implements PieceView.ExtraDrawTask {
    final PieceView pieceView;

    PathOutlineTask(PieceView pieceView) {
        this.pieceView = pieceView;
    }

    @Override
    public void draw(Canvas canvas) {
        Path path = pieceView.mData.getPath();
        if (path != null) {
            Paint paint = new Paint();
            paint.setColor(pieceView.getResources().getColor(R.color.col_undefine));
            paint.setStrokeWidth(10);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }
    }
}
