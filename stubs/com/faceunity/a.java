// A stand-in for the FaceUnity beauty engine (obfuscated class com.faceunity.a): keeps the skin and
// shape levels it is given; frame, size and GL calls do nothing.
package com.faceunity;

import android.content.Context;

public class a {
    private static final a instance = new a();

    /** Output width and height, set by b(int, int). */
    public int b;
    public int c;

    private float skinLevel;
    private float shapeLevel;
    private boolean shapeUnavailable;

    private a() {
    }

    public static a a() {
        return instance;
    }

    /** Engine init. */
    public void a(Context context) {
    }

    /** Camera preview frame (data, width, height). */
    public void a(byte[] data, int width, int height) {
    }

    /** Camera preview size. */
    public void a(int width, int height) {
    }

    /** Display orientation of the camera. */
    public void a(int orientation) {
    }

    /** Skin (smoothing) level. */
    public void a(float level) {
        skinLevel = level;
    }

    /** Face-shape level, 0..1. */
    public void b(float level) {
        shapeLevel = level;
    }

    public float d() {
        return skinLevel;
    }

    public float e() {
        return shapeLevel;
    }

    /** True when face shaping is unavailable, as the host set it (available by default). */
    public boolean f() {
        return shapeUnavailable;
    }

    /** The host's switch: a device or licence without face shaping. */
    public void setShapeUnavailable(boolean unavailable) {
        shapeUnavailable = unavailable;
    }

    /** GL surface created. */
    public void b() {
    }

    /** GL surface changed: the output size. */
    public void b(int width, int height) {
        b = width;
        c = height;
    }

    /** Draws the output texture with the texture matrix. */
    public void a(int texture, float[] matrix) {
    }

    /** Releases GL resources. */
    public void c() {
    }
}
