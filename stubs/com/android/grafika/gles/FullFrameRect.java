// A small replacement for grafika's FullFrameRect: draws a texture over the whole viewport with a
// Texture2dProgram (a two-triangle quad).
package com.android.grafika.gles;

import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class FullFrameRect {
    private static final int COORDS_PER_VERTEX = 2;
    private static final int SIZEOF_FLOAT = 4;
    private static final float[] RECTANGLE_COORDS = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };
    private static final float[] RECTANGLE_TEX_COORDS = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };
    private static final float[] IDENTITY_MATRIX = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY_MATRIX, 0);
    }

    private final FloatBuffer vertexBuffer = createFloatBuffer(RECTANGLE_COORDS);
    private final FloatBuffer texBuffer = createFloatBuffer(RECTANGLE_TEX_COORDS);
    private Texture2dProgram program;

    public FullFrameRect(Texture2dProgram program) {
        this.program = program;
    }

    public void release(boolean doEglCleanup) {
        if (program != null) {
            if (doEglCleanup) {
                program.release();
            }
            program = null;
        }
    }

    /** Draws textureId across the viewport, its coordinates transformed by texMatrix. */
    public void drawFrame(int textureId, float[] texMatrix) {
        program.draw(IDENTITY_MATRIX, vertexBuffer, RECTANGLE_COORDS.length / COORDS_PER_VERTEX,
                COORDS_PER_VERTEX, COORDS_PER_VERTEX * SIZEOF_FLOAT, texMatrix, texBuffer, textureId,
                2 * SIZEOF_FLOAT);
    }

    private static FloatBuffer createFloatBuffer(float[] coords) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(coords.length * SIZEOF_FLOAT)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(coords);
        buffer.position(0);
        return buffer;
    }
}
