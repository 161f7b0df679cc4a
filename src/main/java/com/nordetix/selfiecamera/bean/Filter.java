package com.nordetix.selfiecamera.bean;

import android.content.Context;

import com.nordetix.filter.opengl.OpenGLFilter;
import com.nordetix.filter.opengl.OpenGLFreedomFilter;
import com.nordetix.selfiecamera.ApplicationPreference;
import com.nordetix.selfiecamera.filterInfo.FilterCannotAnalyzeException;

import org.json.JSONException;

/**
 * A filter package: name, strip colour, preview image and directory, and the GL filters it
 * builds. The base has no effect of its own; FreedomCameraFilter reads them from config.cfg.
 */
public class Filter {
    /** Progress of the brightness stage that leaves the picture unchanged. */
    public static final int DEFAULT_BRIGHTNESS = 50;

    /**
     * Fixed at construction; no setter changes it.
     */
    private int id;
    private String name;
    private int color;
    private String priview;
    private String sourceDir;
    /**
     * Only ever goes from false to true; nothing clears it.
     */
    private boolean corrupted;
    /**
     * Starts at the neutral value; nothing in this class changes it.
     */
    private int brightness = DEFAULT_BRIGHTNESS;

    public Filter(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Colour shown with the filter in the strips.
     */
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Path of the preview image.
     */
    public String getPriview() {
        return priview;
    }

    public void setPriview(String priview) {
        this.priview = priview;
    }

    public String getSourceDir() {
        return sourceDir;
    }

    public void setSourceDir(String sourceDir) {
        this.sourceDir = sourceDir;
    }

    /**
     * True when the package's config is missing or broken; the strips skip such a filter.
     */
    public boolean isCorrupted() {
        return corrupted;
    }

    public void setCorrupted() {
        corrupted = true;
    }

    /**
     * Progress 0..100 the brightness stage starts at.
     */
    public int getBrightness() {
        return brightness;
    }

    /**
     * A new brightness stage, to put at getBrightnessFilterIndex of the filter's group.
     */
    public OpenGLFilter getBrightnessFilter() {
        // A new instance on each call, so each group gets its own stage.
        return new OpenGLFreedomFilter(OpenGLFreedomFilter.BRIGHTNESS, false, null);
    }

    /**
     * Whether the lomo stage is on, as the user set it.
     */
    public boolean isLomoEnable() {
        return ApplicationPreference.isLomoEnable();
    }

    /**
     * The GL filters of this filter, built anew on each call.
     */
    public OpenGLFilter getOpenGLFilter(Context context) throws FilterCannotAnalyzeException, JSONException {
        // The base builds a plain OpenGLFilter; the context and the declared exceptions are for
        // subclasses that read a config.
        return new OpenGLFilter();
    }

    public boolean isHasBrightness() {
        return false;
    }

    public boolean isHasLomo() {
        return false;
    }

    public boolean isHasShadow() {
        return false;
    }

    /**
     * -1 means no such stage; check the matching isHas method before using it as an index.
     */
    public int getBrightnessFilterIndex() {
        return -1;
    }

    public int getLomoFilterIndex() {
        return -1;
    }

    public int getShadowFilterIndex() {
        return -1;
    }
}
