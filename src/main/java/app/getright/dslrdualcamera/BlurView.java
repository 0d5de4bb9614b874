package app.getright.dslrdualcamera;

import android.graphics.Bitmap;

/**
 * The editor's own blur: each channel of each pixel becomes the mean of the pixels within radius
 * of it, first along the rows, then along the columns.
 */
public class BlurView {

    /**
     * Blurs the given bitmap in place when canReuseInBitmap is true, else a mutable copy of it.
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap ? sentBitmap
                : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] rows = new int[w * h];
        for (int y = 0; y < h; y++) {
            blurLine(pixels, rows, y * w, 1, w, radius);
        }
        for (int x = 0; x < w; x++) {
            blurLine(rows, pixels, x, w, h, radius);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages the count pixels from start, step apart, over a window of 2 * radius + 1. */
    private static void blurLine(int[] in, int[] out, int start, int step, int count, int radius) {
        for (int i = 0; i < count; i++) {
            int from = Math.max(0, i - radius);
            int to = Math.min(count - 1, i + radius);
            int[] sum = new int[4];
            for (int j = from; j <= to; j++) {
                int pixel = in[start + j * step];
                for (int c = 0; c < 4; c++) {
                    sum[c] += (pixel >>> (c * 8)) & 0xFF;
                }
            }
            int n = to - from + 1;
            int pixel = 0;
            for (int c = 0; c < 4; c++) {
                pixel |= (sum[c] / n) << (c * 8);
            }
            out[start + i * step] = pixel;
        }
    }
}
