package com.nordetix.filter.opengl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Settings shared by the filters of one filter package: its directory, where the images its
 * config names live, and the decode options for them (a BitmapFactory.Options, or anything else
 * for the defaults).
 */
public class FilterConfiguration {
    private final Object option;
    private final File sourceDir;

    FilterConfiguration(Object option, File sourceDir) {
        this.option = option;
        this.sourceDir = sourceDir;
    }

    public File getSourceDir() {
        return sourceDir;
    }

    /**
     * Decodes the named image of the package; null when the name is null or it cannot be read.
     */
    public Bitmap loadImage(String name) {
        // A null source dir also yields null, so layers that need an image are left out.
        if (name == null || sourceDir == null) {
            return null;
        }
        // Any other option object falls back to decodeFile's default options.
        BitmapFactory.Options options = option instanceof BitmapFactory.Options ? (BitmapFactory.Options) option : null;
        return BitmapFactory.decodeFile(new File(sourceDir, name).getPath(), options);
    }
}
