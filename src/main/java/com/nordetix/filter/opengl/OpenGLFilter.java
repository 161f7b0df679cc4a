package com.nordetix.filter.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.opengl.GLES20;

import com.nordetix.filter.opengl.filter.FilterGroup;
import com.nordetix.filter.opengl.utils.GlConstants;
import com.nordetix.filter.opengl.utils.OpenGlUtils;

import java.nio.FloatBuffer;

import org.json.JSONObject;

/**
 * One colour pass: brightness, contrast, saturation and a tint from the filter's config, as one
 * colour matrix. The intensity (0..1) blends between the picture and the full effect; a filter
 * that does not mix (mixIntensity false) reads intensity 0.5 as "unchanged" and goes the other
 * way below it. The same matrix drives the GL shader and applyToBitmap, the CPU form used where
 * no GL context exists.
 */
public class OpenGLFilter extends FilterGroup {
    /**
     * Fragment shaders of subclasses must read vTextureCoord, the varying written here.
     */
    static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
                    "attribute vec2 aTextureCoord;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "void main() {\n" +
                    "  gl_Position = aPosition;\n" +
                    "  vTextureCoord = aTextureCoord;\n" +
                    "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "uniform sampler2D sTexture;\n" +
                    "uniform mat4 uColorMatrix;\n" +
                    "uniform vec4 uColorOffset;\n" +
                    "void main() {\n" +
                    "  vec4 color = texture2D(sTexture, vTextureCoord);\n" +
                    "  gl_FragColor = clamp(uColorMatrix * color + uColorOffset, 0.0, 1.0);\n" +
                    "}\n";

    // Config keys of one filter entry of config.cfg.
    private static final String KEY_BRIGHTNESS = "brightness";
    private static final String KEY_CONTRAST = "contrast";
    private static final String KEY_SATURATION = "saturation";
    private static final String KEY_TINT = "tint";
    private static final String KEY_TINT_AMOUNT = "tintAmount";
    private static final String KEY_INTENSITY = "intensity";

    protected float brightness;          // -1..1, added to each channel
    protected float contrast = 1f;       // around mid grey
    protected float saturation = 1f;     // 0 = grey
    protected int tint = Color.WHITE;    // channels are scaled toward this colour
    protected float tintAmount;          // 0..1
    protected float intensity = 1f;
    boolean mixIntensity = true;

    protected int program;
    private int positionHandle;
    private int texCoordHandle;
    private int textureHandle;
    private int colorMatrixHandle;
    private int colorOffsetHandle;
    /**
     * The buffers are built once per filter; onDraw rewinds each one before use.
     */
    private final FloatBuffer vertexBuffer = OpenGlUtils.createFloatBuffer(GlConstants.VERTEX_COORDS);
    private final FloatBuffer texCoordBuffer = OpenGlUtils.createFloatBuffer(GlConstants.TEXTURE_COORDS);
    private final FloatBuffer flippedTexCoordBuffer = OpenGlUtils.createFloatBuffer(GlConstants.TEXTURE_COORDS_FLIPPED);

    /**
     * Reads the colour settings of one filter entry; missing keys leave the picture unchanged.
     */
    public void setConfig(Context context, JSONObject config) {
        brightness = (float) config.optDouble(KEY_BRIGHTNESS, 0);
        contrast = (float) config.optDouble(KEY_CONTRAST, 1);
        saturation = (float) config.optDouble(KEY_SATURATION, 1);
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, so a bad tint
        // fails the whole config.
        tint = Color.parseColor(config.optString(KEY_TINT, "#ffffff"));
        tintAmount = (float) config.optDouble(KEY_TINT_AMOUNT, 0);
        // Later setFilterProgress or setSpecIntensity calls override this value.
        intensity = (float) config.optDouble(KEY_INTENSITY, 1);
    }

    /**
     * Progress 0..100, the intensity in percent.
     */
    public void setFilterProgress(int progress) {
        // For example, progress 50 gives intensity 0.5. There is no clamp, so 150 gives 1.5 and
        // pushes past the full effect.
        setSpecIntensity(progress / 100f);
    }

    @Override
    public void setSpecIntensity(float intensity) {
        this.intensity = intensity;
    }

    public float getIntensity() {
        return intensity;
    }

    /**
     * The colour matrix of the effect at the current intensity.
     */
    public ColorMatrix getColorMatrix() {
        ColorMatrix effect = new ColorMatrix();
        // Saturation comes first, then contrast and brightness, then tint; postConcat applies its
        // argument after the current matrix.
        effect.setSaturation(saturation);
        // Contrast pivots at 128: out = c*in + (1-c)*128 + b*255. For example, contrast 1.2 with
        // brightness 0.1 gives -25.6 + 25.5 = -0.1.
        float offset = (1 - contrast) * 128 + brightness * 255;
        effect.postConcat(new ColorMatrix(new float[]{
                contrast, 0, 0, 0, offset,
                0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset,
                0, 0, 0, 1, 0}));
        ColorMatrix tintMatrix = new ColorMatrix();
        // Each channel scales from 1 toward tint/255. For example, red 128 at tintAmount 0.5 gives
        // 1 + (0.502 - 1) * 0.5 ≈ 0.75.
        tintMatrix.setScale(1 + (Color.red(tint) / 255f - 1) * tintAmount,
                1 + (Color.green(tint) / 255f - 1) * tintAmount,
                1 + (Color.blue(tint) / 255f - 1) * tintAmount, 1);
        effect.postConcat(tintMatrix);

        // The matrix is linear, so scaling its distance from the identity blends the results.
        float amount = mixIntensity ? intensity : 2 * intensity - 1;
        // Amount 0 gives the identity, so the picture is unchanged. Without mixing, intensity 0
        // gives amount -1: a saturation-only filter at 1.4 then acts as 0.6.
        float[] values = effect.getArray();
        float[] identity = new ColorMatrix().getArray();
        for (int i = 0; i < values.length; i++) {
            values[i] = identity[i] + (values[i] - identity[i]) * amount;
        }
        return new ColorMatrix(values);
    }

    /**
     * Returns a new bitmap with the effect drawn on the CPU.
     */
    public Bitmap applyToBitmap(Bitmap source) {
        // The result is always ARGB_8888 at the source size, whatever the source's config; source
        // is not changed.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(getColorMatrix()));
        // Drawn at 0,0 without scaling, so the output matches the source pixel for pixel.
        canvas.drawBitmap(source, 0, 0, paint);
        return result;
    }

    protected String getFragmentShader() {
        return FRAGMENT_SHADER;
    }

    @Override
    public void init() {
        // getFragmentShader is read here, so a subclass's shader must be complete before init. A
        // uniform missing from the shader gets location -1.
        program = OpenGlUtils.createProgram(VERTEX_SHADER, getFragmentShader());
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");
        textureHandle = GLES20.glGetUniformLocation(program, "sTexture");
        colorMatrixHandle = GLES20.glGetUniformLocation(program, "uColorMatrix");
        colorOffsetHandle = GLES20.glGetUniformLocation(program, "uColorOffset");
    }

    @Override
    public void onDraw(int texture) {
        GLES20.glUseProgram(program);
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        // The flipped coordinates are for input stored upside down; CustomOpenGLFilterGroup sets
        // this only on its first pass.
        FloatBuffer coords = mirrorVertical ? flippedTexCoordBuffer : texCoordBuffer;
        coords.position(0);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, coords);
        GLES20.glEnableVertexAttribArray(texCoordHandle);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(textureHandle, 0);

        // ColorMatrix is 4x5 row-major on a 0..255 scale; GL takes a column-major mat4 and a
        // 0..1 offset.
        float[] m = getColorMatrix().getArray();
        float[] matrix = new float[16];
        float[] offset = new float[4];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                // For example, row 0, col 1 (red taken from green) lands at index 4, the second
                // column.
                matrix[col * 4 + row] = m[row * 5 + col];
            }
            // The fifth column is the offset; for example, -25.5 becomes -0.1.
            offset[row] = m[row * 5 + 4] / 255f;
        }
        GLES20.glUniformMatrix4fv(colorMatrixHandle, 1, false, matrix, 0);
        GLES20.glUniform4fv(colorOffsetHandle, 1, offset, 0);
        // Runs after the base uniforms and before the draw, so subclasses can bind extra textures;
        // they must leave unit 0 active.
        onDrawExtras();

        // Four vertices as a strip cover the whole quad from GlConstants.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Sets further uniforms and textures before the draw call.
     */
    protected void onDrawExtras() {
    }

    @Override
    public void destroy() {
        // 0 marks no program, so destroy can run before init or run twice.
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
