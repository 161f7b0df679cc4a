package com.nordetix.filter.opengl;

/**
 * The configurable colour filter of a filter package ("filterType": "freedom"). id picks a
 * preset: BRIGHTNESS is the brightness stage a Filter puts before its effects, anything else
 * (-1) starts neutral and takes its values from setConfig. mixIntensity false makes the
 * intensity run the effect both ways around 0.5 instead of blending it in.
 */
public class OpenGLFreedomFilter extends OpenGLFilter {
    /**
     * Any id other than this one starts neutral.
     */
    public static final int BRIGHTNESS = 0;
    // Brightness offset at intensity 1 (and its negative at 0).
    private static final float MAX_BRIGHTNESS = 0.25f;

    private final int id;
    private final FilterConfiguration configuration;

    public OpenGLFreedomFilter(int id, boolean mixIntensity, FilterConfiguration configuration) {
        this.id = id;
        this.mixIntensity = mixIntensity;
        this.configuration = configuration;
        // The brightness preset starts at the full offset, rather than neutral like the other ids.
        if (id == BRIGHTNESS) {
            brightness = MAX_BRIGHTNESS;
        }
    }

    public int getId() {
        return id;
    }

    public FilterConfiguration getConfiguration() {
        return configuration;
    }
}
