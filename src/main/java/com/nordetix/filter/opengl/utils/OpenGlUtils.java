package com.nordetix.filter.opengl.utils;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL helpers; every method must run on the GL thread except createFloatBuffer.
 */
public class OpenGlUtils {
    private static final String TAG = "OpenGlUtils";

    private OpenGlUtils() {
    }

    /**
     * Compiles and links the two shaders. Returns the program id, or 0 when a step fails.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        // The vertex shader is made first, so if it fails there is nothing yet to free.
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fragmentShader == 0) {
            // The vertex shader already exists and would leak if it were not deleted here.
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        // If glCreateProgram returns 0, the shaders are still deleted below and 0 is returned.
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            GLES20.glLinkProgram(program);
            int[] status = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
            // On a link failure the program is deleted and 0 is returned, so callers check a
            // single value for every kind of failure.
            if (status[0] != GLES20.GL_TRUE) {
                Log.e(TAG, "Could not link program: " + GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        // The linked program keeps what it needs; the shader objects can go.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // On failure, the info log has to be read before the shader is deleted.
        if (compiled[0] == GLES20.GL_FALSE) {
            Log.e(TAG, "Could not compile shader " + type + ": " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Uploads the bitmap into a new 2D texture and returns its id.
     */
    public static int loadTexture(Bitmap bitmap) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        setTextureParameters();
        // Uploads into the texture bound above, taking its size and format from the bitmap.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // Unbinding stops later texture calls from changing this texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textures[0];
    }

    /**
     * Creates a framebuffer with an empty RGBA texture of the given size attached. Returns
     * {framebuffer, texture}.
     */
    public static int[] createFramebuffer(int width, int height) {
        int[] framebuffers = new int[1];
        int[] textures = new int[1];
        GLES20.glGenFramebuffers(1, framebuffers, 0);
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        // Null data allocates the storage without contents. Width and height must be positive and
        // within the device's maximum texture size.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        setTextureParameters();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textures[0], 0);
        // Both bindings are reset to 0, not to whatever was bound before.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // deleteFramebuffer relies on this order: framebuffer at 0, texture at 1.
        return new int[]{framebuffers[0], textures[0]};
    }

    /**
     * Deletes a pair made by createFramebuffer; -1 entries are skipped.
     */
    public static void deleteFramebuffer(int[] framebuffer) {
        // Ids are not reset to -1 here, so the caller has to mark the pair as gone.
        if (framebuffer[0] != -1) {
            GLES20.glDeleteFramebuffers(1, framebuffer, 0);
        }
        if (framebuffer[1] != -1) {
            // The offset 1 deletes the texture id stored in the second slot.
            GLES20.glDeleteTextures(1, framebuffer, 1);
        }
    }

    // Non-power-of-two textures are complete in GLES 2.0 only with these settings.
    private static void setTextureParameters() {
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    /**
     * A direct, native-order buffer holding the values, positioned at 0.
     */
    public static FloatBuffer createFloatBuffer(float[] values) {
        // Uses 4 bytes per float, so 8 values take 32 bytes. GL reads the buffer natively, so it
        // must be direct and in native order.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // The position is reset to 0 after put, so GL reads from the first value.
        buffer.put(values).position(0);
        return buffer;
    }
}
