/*
 * An unchanging width and height pair, set once and read through the getters; the constructor
 * accepts any value without checking it.
 */
package com.elvatix.adunion.model;

/**
 * Size of a native ad view in pixels; -1 is match_parent and -2 wrap_content.
 */
public class NativeAdSize {
    private int width;
    private int height;

    public NativeAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
