package app.getright.dslrdualcamera;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Values the screens hand each other: the home screen sets selectedImageUri, the crop screen
 * puts the picture for the editor in bits with the crop view's size in cropHeight and cropWidth.
 */
public class Utils {
    public static Bitmap bits;
    public static Bitmap tempbitmap;
    public static Uri selectedImageUri;
    public static String camera;
    public static int cropHeight;
    public static int cropWidth;
    public static int height;
}
