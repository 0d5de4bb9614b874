package com.jabistudio.androidjhlabs.filter;

/**
 * Stand-in for the androidjhlabs MotionBlurOp, which no registry here serves:
 * hands the ARGB pixels on to com.jhlabs.image.MotionBlurOp, which does the filtering.
 */
public class MotionBlurOp extends com.jhlabs.image.MotionBlurOp {

    public MotionBlurOp(float distance, float angle, float rotation, float zoom) {
        super(distance, angle, rotation, zoom);
    }

    public int[] filter(int[] pixels, int width, int height) {
        return ImagePixels.filter(this, pixels, width, height);
    }
}
