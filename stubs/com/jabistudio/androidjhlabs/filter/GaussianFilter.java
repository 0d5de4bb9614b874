package com.jabistudio.androidjhlabs.filter;

/**
 * Stand-in for the androidjhlabs GaussianFilter, which no registry here serves:
 * hands the ARGB pixels on to com.jhlabs.image.GaussianFilter, which does the filtering.
 */
public class GaussianFilter extends com.jhlabs.image.GaussianFilter {

    public GaussianFilter(int radius) {
        super(radius);
    }

    public int[] filter(int[] pixels, int width, int height) {
        return ImagePixels.filter(this, pixels, width, height);
    }
}
