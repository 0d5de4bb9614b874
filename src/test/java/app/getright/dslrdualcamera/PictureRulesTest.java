/*
 * Checks the helpers that the crop screen and the editor use: AdjustBitmap's EXIF rotation and its
 * size limits, BlurView's averaging in place or on a copy, and Utilss' font cache for a name that
 * cannot be loaded.
 */
package app.getright.dslrdualcamera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.*;

/** The rules that the crop screen and the editor rest on. */
@RunWith(RobolectricTestRunner.class)
public class PictureRulesTest {

    @Test
    public void picturesAreTurnedUprightByExif() throws Exception {
        File file = Screens.picture("turned.jpg");
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        // Setting ORIENTATION_ROTATE_90 on the 400 by 300 picture makes both decode paths return
        // it 300 wide and 400 high once rotate turns it 90 degrees.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION,
                String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        Bitmap fromUri = AdjustBitmap.getCorrectlyOrientedImage(RuntimeEnvironment.getApplication(),
                Uri.fromFile(file), 640);
        assertEquals(300, fromUri.getWidth());
        assertEquals(400, fromUri.getHeight());
        // Turned a quarter clockwise, the red left half is on top.
        assertTrue(Screens.isRed(fromUri.getPixel(150, 50)));
        // With height 640 and width 360, decodeFile keeps inSampleSize 1, since 300 / 2 = 150 is
        // already below 640, so only the rotation changes the size.
        Bitmap fromFile = AdjustBitmap.adjustImageOrientation(file, AdjustBitmap.decodeFile(file, 640, 360));
        assertEquals(300, fromFile.getWidth());
    }

    @Test
    public void decodingKeepsWithinTheGivenSize() throws Exception {
        File file = Screens.picture("large.jpg");
        // The loop stops at the largest power of two that keeps the longer side at least 100,
        // which lands exactly on 100 by 75, so no extra scaling runs; decodeFile stops one halving
        // earlier, since the next halving would take the height from 150 down to 75, below 100.
        Bitmap bounded = AdjustBitmap.getCorrectlyOrientedImage(RuntimeEnvironment.getApplication(),
                Uri.fromFile(file), 100);
        assertEquals(100, bounded.getWidth());
        assertEquals(75, bounded.getHeight());
        Bitmap sampled = AdjustBitmap.decodeFile(file, 100, 100);
        assertEquals(200, sampled.getWidth());
        assertEquals(150, sampled.getHeight());
        // large.jpg has no rotating orientation, so rotate's default branch returns the same
        // object.
        assertSame(sampled, AdjustBitmap.adjustImageOrientation(file, sampled));
    }

    @Test
    public void blurAveragesNeighboursInPlaceOrOnACopy() {
        // copy with true makes the line mutable, so the in-place blur can set its pixels.
        Bitmap line = Bitmap.createBitmap(new int[] {Color.RED, Color.BLUE, Color.RED}, 3, 1,
                Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
        Bitmap copy = BlurView.doBlur(line, 1, false);
        assertNotSame(line, copy);
        assertEquals(Color.BLUE, line.getPixel(1, 0));
        // At radius 1 over red, blue, red, the middle pixel averages all three: red (255 + 0 +
        // 255) / 3 = 170 and blue 255 / 3 = 85. The edge pixel averages only two, giving 255 / 2 =
        // 127 for each.
        assertEquals(Color.rgb(170, 0, 85), copy.getPixel(1, 0));
        assertEquals(Color.rgb(127, 0, 127), copy.getPixel(0, 0));
        // With canReuseInBitmap true the same bitmap comes back, now blurred, while the earlier
        // false call left it untouched.
        assertSame(line, BlurView.doBlur(line, 1, true));
        assertEquals(Color.rgb(170, 0, 85), line.getPixel(1, 0));
    }

    @Test
    public void missingFontGivesNull() {
        // createFromAsset throws for a name that is not in assets; getFonts catches that and
        // caches null under the name.
        assertNull(Utilss.getFonts(RuntimeEnvironment.getApplication(), "missing.ttf"));
    }
}
