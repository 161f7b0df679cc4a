package com.nordetix.filter.opengl;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.opengl.GLES20;

import com.nordetix.filter.opengl.utils.OpenGlUtils;

/**
 * Runs its filters one after the other, each on the output of the one before, through two
 * offscreen buffers; the last draws into the target. A Filter puts its brightness stage first.
 */
public class CustomOpenGLFilterGroup extends OpenGLFilterSet {
    // {framebuffer, texture} pairs the passes alternate between.
    private final int[][] buffers = {{-1, -1}, {-1, -1}};

    /**
     * With one filter no buffers are made and it draws straight into the target. With none, onDraw
     * draws nothing.
     */
    public CustomOpenGLFilterGroup(OpenGLFilter[] filters) {
        super(filters);
    }

    /**
     * Progress 0..100 of the member at index.
     */
    public void setFilterProgress(int index, int progress) {
        // index must lie within the filters array.
        filters[index].setFilterProgress(progress);
    }

    /**
     * The members' matrices, applied in order.
     */
    @Override
    public ColorMatrix getColorMatrix() {
        ColorMatrix matrix = new ColorMatrix();
        for (OpenGLFilter filter : filters) {
            matrix.postConcat(filter.getColorMatrix());
        }
        return matrix;
    }

    @Override
    public Bitmap applyToBitmap(Bitmap source) {
        Bitmap result = source;
        for (OpenGLFilter filter : filters) {
            // Each step reads the previous result. With no filters, the source itself is returned.
            result = filter.applyToBitmap(result);
        }
        return result;
    }

    @Override
    public void initBuffer(int width, int height) {
        super.initBuffer(width, height);
        // Old buffers are freed first so that a new size does not leave the old ones allocated.
        deleteBuffers();
        // Two buffers are enough for any count, because pass i reads only the output of pass i-1.
        if (filters.length > 1) {
            buffers[0] = OpenGlUtils.createFramebuffer(width, height);
            buffers[1] = OpenGlUtils.createFramebuffer(width, height);
        }
    }

    @Override
    public void setSourceTexture(int texture) {
        super.setSourceTexture(texture);
        if (filters.length > 0) {
            filters[0].setSourceTexture(texture);
        }
    }

    /**
     * Only the first pass reads the source, so only it turns the picture over.
     */
    @Override
    public void setMirrorVertical(boolean mirror) {
        super.setMirrorVertical(mirror);
        for (int i = 0; i < filters.length; i++) {
            filters[i].setMirrorVertical(i == 0 && mirror);
        }
    }

    /**
     * Draws into the framebuffer and viewport bound when called.
     */
    @Override
    public void onDraw(int texture) {
        // The caller's framebuffer and viewport are saved because the middle passes rebind both;
        // the last pass restores them.
        int[] target = new int[1];
        int[] viewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, target, 0);
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        int input = texture;
        for (int i = 0; i < filters.length; i++) {
            if (i == filters.length - 1) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target[0]);
                GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
                filters[i].onDraw(input);
            } else {
                // The passes alternate between buffers. For example, three filters draw into
                // buffer 0, then buffer 1, then the target.
                int[] buffer = buffers[i % 2];
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, buffer[0]);
                // Middle passes fill the whole buffer at the size given to initBuffer.
                GLES20.glViewport(0, 0, bufferWidth, bufferHeight);
                filters[i].onDraw(input);
                input = buffer[1];
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        deleteBuffers();
    }

    private void deleteBuffers() {
        for (int i = 0; i < buffers.length; i++) {
            // -1 marks a pair that was never created, so repeated calls free each pair only once.
            if (buffers[i][0] != -1) {
                OpenGlUtils.deleteFramebuffer(buffers[i]);
                buffers[i] = new int[]{-1, -1};
            }
        }
    }
}
