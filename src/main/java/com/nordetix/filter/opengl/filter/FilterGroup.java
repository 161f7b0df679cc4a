package com.nordetix.filter.opengl.filter;

import android.opengl.GLES20;

/**
 * Base of the filters that render into a framebuffer: keeps the sizes, source texture and
 * orientation the renderer hands over; onDrawIntoBuffer draws the filter into the given
 * framebuffer at the view size. Subclasses do the GL work in init, onDraw and destroy.
 */
public abstract class FilterGroup implements RenderFilterInf {
    protected int sourceWidth;
    protected int sourceHeight;
    protected int textureWidth;
    protected int textureHeight;
    protected int viewWidth;
    protected int viewHeight;
    protected int bufferWidth;
    protected int bufferHeight;
    /**
     * The value is -1 until the renderer hands over a source texture.
     */
    protected int sourceTexture = -1;
    protected boolean mirrorVertical;

    /**
     * Draws the texture through the filter into the framebuffer, then binds the default one
     * again.
     */
    public void onDrawIntoBuffer(int texture, int framebuffer) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        // The viewport uses the view size, not the buffer size, so a framebuffer smaller than the
        // view clips the drawing.
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        onDraw(texture);
        // This leaves the default framebuffer bound, whatever was bound before the call.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void initBuffer(int width, int height) {
        // Only records the size; any buffers are created by subclasses.
        bufferWidth = width;
        bufferHeight = height;
    }

    @Override
    public void setSourceTexture(int texture) {
        sourceTexture = texture;
    }

    @Override
    public void setSourceSize(int width, int height) {
        sourceWidth = width;
        sourceHeight = height;
    }

    @Override
    public void onTextureSizeChange(int width, int height) {
        textureWidth = width;
        textureHeight = height;
    }

    @Override
    public void onViewChange(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public void setMirrorVertical(boolean mirror) {
        mirrorVertical = mirror;
    }
}
