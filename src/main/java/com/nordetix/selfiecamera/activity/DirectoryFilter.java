/*
 * A file filter for PathSelectActivity that accepts only directories that are not hidden, so plain
 * files and hidden folders drop out of listings.
 */
package com.nordetix.selfiecamera.activity;

import java.io.File;
import java.io.FileFilter;

class DirectoryFilter implements FileFilter {
    final PathSelectActivity activity;

    DirectoryFilter(PathSelectActivity pathSelectActivity) {
        activity = pathSelectActivity;
    }

    @Override
    public boolean accept(File pathname) {
        return pathname.isDirectory() && !pathname.isHidden();
    }
}
