package com.jabistudio.androidjhlabs.filter;

/**
 * Stand-in for the androidjhlabs BoxBlurFilter, which no registry here serves:
 * hands the ARGB pixels on to com.jhlabs.image.BoxBlurFilter, which does the filtering.
 */
public class BoxBlurFilter extends com.jhlabs.image.BoxBlurFilter {

    public BoxBlurFilter(int hRadius, int vRadius, int iterations) {
        super(hRadius, vRadius, iterations);
    }

    public int[] filter(int[] pixels, int width, int height) {
        return ImagePixels.filter(this, pixels, width, height);
    }
}
