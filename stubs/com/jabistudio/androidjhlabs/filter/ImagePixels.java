package com.jabistudio.androidjhlabs.filter;

import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;

/**
 * Part of the stand-in for the androidjhlabs filters, which no registry here serves: runs a
 * com.jhlabs filter on ARGB pixels.
 */
class ImagePixels {

    static int[] filter(BufferedImageOp op, int[] pixels, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        return op.filter(image, null).getRGB(0, 0, width, height, null, 0, width);
    }
}
