package com.jabistudio.androidjhlabs.filter;

/**
 * Stand-in for the androidjhlabs SmartBlurFilter, which no registry here serves:
 * hands the ARGB pixels on to com.jhlabs.image.SmartBlurFilter, which does the filtering.
 */
public class SmartBlurFilter extends com.jhlabs.image.SmartBlurFilter {

    public int[] filter(int[] pixels, int width, int height) {
        return ImagePixels.filter(this, pixels, width, height);
    }
}
