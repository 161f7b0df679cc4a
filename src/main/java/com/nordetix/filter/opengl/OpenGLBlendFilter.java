/*
 * Adds a second texture to the colour pass. setConfig reads the layer name and alpha, init
 * compiles the shader built around the blend's expression and uploads the image, onDrawExtras
 * binds it for every draw, and destroy frees it. setConfig has to run before init, because init
 * loads the image named by the config. The CPU path decodes the image again on each call and draws
 * it with the blend's PorterDuff mode.
 */
package com.nordetix.filter.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.nordetix.filter.opengl.filter.ScreenBlendFilter;
import com.nordetix.filter.opengl.utils.OpenGlUtils;

import org.json.JSONObject;

/**
 * Blends an image of the filter package over the picture ("filterType": "blend"): the colour
 * settings first, then the layer "image" stretched over the whole picture with the blend of the
 * given class (a ScreenBlendFilter) at "alpha" times the intensity.
 */
public class OpenGLBlendFilter extends OpenGLFilter {
    private static final String KEY_IMAGE = "image";
    private static final String KEY_ALPHA = "alpha";

    /**
     * Made by reflection from the class given; a class that is not a ScreenBlendFilter fails the
     * cast with ClassCastException.
     */
    private final ScreenBlendFilter blend;
    private final FilterConfiguration configuration;
    private String imageName;
    private float alpha = 1f;
    /**
     * -1 means no image texture; draw and destroy both check it.
     */
    private int imageTexture = -1;
    private int blendHandle;
    private int alphaHandle;

    public OpenGLBlendFilter(Class blendClass, FilterConfiguration configuration) {
        try {
            // Needs an accessible no-argument constructor; both reflective failures are rethrown
            // as IllegalArgumentException.
            blend = (ScreenBlendFilter) blendClass.newInstance();
        } catch (InstantiationException e) {
            throw new IllegalArgumentException("Cannot create blend " + blendClass, e);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("Cannot create blend " + blendClass, e);
        }
        this.configuration = configuration;
    }

    @Override
    public void setConfig(Context context, JSONObject config) {
        super.setConfig(context, config);
        // With no "image" key the name is null, loadImage returns null, and no layer is drawn.
        imageName = config.optString(KEY_IMAGE, null);
        alpha = (float) config.optDouble(KEY_ALPHA, 1);
    }

    public String getImageName() {
        return imageName;
    }

    @Override
    protected String getFragmentShader() {
        // The colour matrix is applied exactly as in the plain pass; uAlpha 0 leaves only that
        // result, and the picture's alpha channel is kept.
        return "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform sampler2D sTexture;\n" +
                "uniform sampler2D sBlend;\n" +
                "uniform mat4 uColorMatrix;\n" +
                "uniform vec4 uColorOffset;\n" +
                "uniform float uAlpha;\n" +
                "void main() {\n" +
                "  vec4 color = clamp(uColorMatrix * texture2D(sTexture, vTextureCoord) + uColorOffset, 0.0, 1.0);\n" +
                "  vec3 base = color.rgb;\n" +
                "  vec3 blend = texture2D(sBlend, vTextureCoord).rgb;\n" +
                "  gl_FragColor = vec4(mix(base, " + blend.getBlendExpression() + ", uAlpha), color.a);\n" +
                "}\n";
    }

    @Override
    public void init() {
        // super.init compiles the program from getFragmentShader, so the handles can only be read
        // after it.
        super.init();
        blendHandle = GLES20.glGetUniformLocation(program, "sBlend");
        alphaHandle = GLES20.glGetUniformLocation(program, "uAlpha");
        Bitmap image = configuration.loadImage(imageName);
        if (image != null) {
            imageTexture = OpenGlUtils.loadTexture(image);
            image.recycle();
        }
    }

    @Override
    protected void onDrawExtras() {
        // Unit 1 because onDraw binds the picture to unit 0; switching back afterwards keeps later
        // binds on unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageTexture);
        GLES20.glUniform1i(blendHandle, 1);
        // Without its image the layer is left out.
        GLES20.glUniform1f(alphaHandle, imageTexture == -1 ? 0 : alpha * intensity);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    public Bitmap applyToBitmap(Bitmap source) {
        Bitmap result = super.applyToBitmap(source);
        Bitmap image = configuration.loadImage(imageName);
        if (image != null) {
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            // The paint's alpha scales the layer before the blend, which mixes the blended
            // colour with the picture.
            paint.setXfermode(new PorterDuffXfermode(blend.getMode()));
            // Clamped to 0..1 before scaling: alpha 0.5 with intensity 0.8 gives 0.4, so 102; a
            // product of 1.2 gives 255.
            paint.setAlpha(Math.round(255 * Math.max(0, Math.min(1, alpha * intensity))));
            // A null source rectangle takes the whole image, stretched into the result's bounds.
            canvas.drawBitmap(image, null, new Rect(0, 0, result.getWidth(), result.getHeight()), paint);
            image.recycle();
        }
        return result;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Reset to -1 so a second destroy deletes nothing.
        if (imageTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{imageTexture}, 0);
            imageTexture = -1;
        }
    }
}
