package app.getright.dslrdualcamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes pictures no larger than the screen needs and turns them upright by their EXIF
 * orientation.
 */
public class AdjustBitmap {

    /**
     * Decodes the image behind the Uri, its longer side no larger than maxSize, turned upright.
     */
    public static Bitmap getCorrectlyOrientedImage(Context context, Uri uri, int maxSize)
            throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();

        // Halves the sample until the longer side fits, then scales the rest of the way.
        int longer = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (longer / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        in = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        if (bitmap == null) {
            throw new IOException("Cannot decode " + uri);
        }
        if (Math.max(bitmap.getWidth(), bitmap.getHeight()) > maxSize) {
            float scale = maxSize / (float) Math.max(bitmap.getWidth(), bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }

        in = context.getContentResolver().openInputStream(uri);
        ExifInterface exif = new ExifInterface(in);
        in.close();
        return rotate(bitmap, exif);
    }

    /**
     * Decodes the file, sampled down by powers of two while it stays at least height x width.
     */
    public static Bitmap decodeFile(File file, int height, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = 1;
        while (options.outHeight / (options.inSampleSize * 2) >= height
                && options.outWidth / (options.inSampleSize * 2) >= width) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Returns the bitmap rotated by the file's EXIF orientation; a file without one leaves it as
     * it is.
     */
    public static Bitmap adjustImageOrientation(File file, Bitmap bitmap) {
        try {
            return rotate(bitmap, new ExifInterface(file.getAbsolutePath()));
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    private static Bitmap rotate(Bitmap bitmap, ExifInterface exif) {
        int degrees;
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                true);
    }
}
