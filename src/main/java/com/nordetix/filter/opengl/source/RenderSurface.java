package com.nordetix.filter.opengl.source;

import android.graphics.SurfaceTexture;

/**
 * A frame source (the camera) that draws into an external OES texture. The renderer sets the
 * texture id, takes the SurfaceTexture, then calls prepare() and start().
 */
public interface RenderSurface {
    /**
     * Must come before getSurfaceTexture, since the SurfaceTexture writes into this texture.
     */
    void setTextureId(int textureId);

    SurfaceTexture getSurfaceTexture();

    TextureSize getTextureSize();

    void prepare();

    void start();
}
