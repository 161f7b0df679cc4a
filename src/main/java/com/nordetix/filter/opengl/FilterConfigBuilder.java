/*
 * Each setter stores its value and returns the builder for chaining; build passes both values,
 * null if never set, to a new FilterConfiguration.
 */
package com.nordetix.filter.opengl;

import java.io.File;

/**
 * Builds the FilterConfiguration of a filter package.
 */
public class FilterConfigBuilder {
    private Object option;
    private File sourceDir;

    public FilterConfigBuilder setOption(Object option) {
        this.option = option;
        return this;
    }

    public FilterConfigBuilder setSourceDir(File sourceDir) {
        this.sourceDir = sourceDir;
        return this;
    }

    public FilterConfiguration build() {
        return new FilterConfiguration(option, sourceDir);
    }
}
