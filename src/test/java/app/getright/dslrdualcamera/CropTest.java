/*
 * Tests the crop screen's Done, Skip and back buttons and its back key, each reached through
 * Screens.cropFromGallery() after a gallery pick. Done hands the cropped area to the editor
 * through Utils.bits, Skip hands over the whole picture, and back either closes the screen or
 * returns home with the back stack cleared.
 */
package app.getright.dslrdualcamera;

import android.content.Intent;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The crop screen, opened from the home screen with a picked picture. */
@RunWith(RobolectricTestRunner.class)
public class CropTest {

    @Test
    public void doneOpensEditorWithTheCrop() throws Exception {
        Get_Original_size_Crop crop = Screens.cropFromGallery();
        // The crop window is read before Done, because the editor's bitmap must match its size to
        // within one pixel.
        RectF window = crop.cropImageView.getActualCropRect();
        crop.findViewById(R.id.btnDone).performClick();
        // Runs pending work so that Done has finished before its results are checked.
        Screens.idle();
        assertTrue(crop.isFinishing());
        Splash_Main_Edit editor = (Splash_Main_Edit) Screens.next(crop);
        assertEquals(Math.round(window.width()), Utils.bits.getWidth(), 1);
        assertEquals(Math.round(window.height()), Utils.bits.getHeight(), 1);
        // A width under 400 shows that the crop was passed on, not the whole 400-wide picture.
        assertTrue(Utils.bits.getWidth() < 400);
        assertNotNull(editor.mybits);
    }

    @Test
    public void skipOpensEditorWithTheWholePicture() throws Exception {
        Get_Original_size_Crop crop = Screens.cropFromGallery();
        crop.findViewById(R.id.skip).performClick();
        // Skip passes the very bitmap object, not a copy, and records the crop view's height in
        // Utils.cropHeight.
        assertSame(crop.bmp, Utils.bits);
        assertEquals(400, Utils.bits.getWidth());
        assertEquals(crop.cropImageView.getHeight(), Utils.cropHeight);
        assertEquals(Splash_Main_Edit.class.getName(),
                shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesOrReturnsHome() throws Exception {
        Get_Original_size_Crop crop = Screens.cropFromGallery();
        crop.findViewById(R.id.btnback).performClick();
        assertTrue(crop.isFinishing());
        assertNull(shadowOf(crop).getNextStartedActivity());

        // btnback finishes without starting anything, while the back key starts MainActivity with
        // FLAG_ACTIVITY_CLEAR_TOP.
        crop.onBackPressed();
        Intent home = shadowOf(crop).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
