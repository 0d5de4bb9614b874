package net.qiujuer.genius.blur;

import android.graphics.Bitmap;

import com.jabistudio.androidjhlabs.filter.GaussianFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

/**
 * Stand-in for the Genius blur library, which no registry here serves and whose native code
 * cannot load here: blurs in Java, through com.jhlabs's Gaussian filter.
 */
public class StackBlur {

    /**
     * Blurs the bitmap's pixels by the radius, in the bitmap itself when canReuseInBitmap is
     * true, else in a mutable copy.
     */
    public static Bitmap blurNativelyPixels(Bitmap original, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap ? original : original.copy(Bitmap.Config.ARGB_8888, true);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new GaussianFilter(radius)
                .filter(AndroidUtils.bitmapToIntArray(bitmap), width, height);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
