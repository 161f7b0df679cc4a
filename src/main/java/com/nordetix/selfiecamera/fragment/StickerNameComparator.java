/*
 * Orders sticker files by String.compareTo on their names: case-sensitive and char by char, so
 * "B.png" sorts before "a.png".
 */
package com.nordetix.selfiecamera.fragment;

import java.io.File;
import java.util.Comparator;

/**
 * Orders sticker files by name.
 */
class StickerNameComparator implements Comparator<File> {
    final LocalStickerFragment fragment;

    StickerNameComparator(LocalStickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(File lhs, File rhs) {
        return lhs.getName().compareTo(rhs.getName());
    }
}
