/*
 * Robolectric tests of the editor, Splash_Main_Edit, which shows a lower picture layer under a
 * WScratchView whose strokes make the top layer transparent. The helpers read the lower layer's
 * bitmap, draw the whole editor frame, send a down, move and up stroke, and count pixels that mix
 * red and blue. Such pixels grow in number where the test picture's red and blue areas are blurred
 * together. The tests cover opening, stroking, the blur strip, the grey and original buttons,
 * brush size, undo and redo, reset, saving with and without permission, and back.
 */
package app.getright.dslrdualcamera;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.winsontan520.WScratchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The editor, opened from the home screen through the crop screen's Skip. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    private static WScratchView scratch(Splash_Main_Edit editor) {
        return (WScratchView) editor.findViewById(R.id.scratch_view);
    }

    /** The lower layer's picture. */
    private static Bitmap lower(Splash_Main_Edit editor) {
        // The cast holds as long as the lower ImageView holds a BitmapDrawable, which is what
        // setImageBitmap gives it.
        return ((BitmapDrawable) editor.imglow.getDrawable()).getBitmap();
    }

    /** What the editor frame shows: the lower layer with the scratch layer over it. */
    private static Bitmap frame(Splash_Main_Edit editor) {
        // Drawing flEditor draws its children in order, so the scratch layer lands over the lower
        // picture as it does on screen.
        Bitmap shown = Bitmap.createBitmap(editor.flEditor.getWidth(), editor.flEditor.getHeight(),
                Bitmap.Config.ARGB_8888);
        editor.flEditor.draw(new Canvas(shown));
        return shown;
    }

    /** A finger drawn down the view from (x, top) to (x, bottom). */
    private static void stroke(View view, float x, float top, float bottom) {
        // All three events have downTime, eventTime and metaState 0, and the move jumps straight
        // from top to bottom, so the stroke is one vertical line at x.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, top, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, bottom, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, bottom, 0));
    }

    private static boolean mixed(int pixel) {
        // Both channels must pass 40: a blurred (127, 0, 127) counts as mixed, while pure red
        // (255, 0, 0) does not.
        return Color.red(pixel) > 40 && Color.blue(pixel) > 40;
    }

    private static void click(Splash_Main_Edit editor, int id) {
        editor.findViewById(id).performClick();
        // A click may post work, so idle runs it before the test looks at the result.
        Screens.idle();
    }

    /** The number of pixels of row y that mix red and blue. */
    private static int mixedAlong(Bitmap bitmap, int y) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            if (mixed(bitmap.getPixel(x, y))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void opensWithBlurBehindSharpScratchLayer() throws Exception {
        Splash_Main_Edit editor = Screens.editor();
        // The editor keeps the picture 700 pixels wide, both in mybits and in the lower layer.
        assertEquals(700, editor.mybits.getWidth());
        assertEquals(700, lower(editor).getWidth());
        // Along row 262 the lower layer has more mixed pixels than mybits, so the lower layer
        // opens blurred while mybits stays sharp.
        assertTrue(mixedAlong(lower(editor), 262) > mixedAlong(editor.mybits, 262));
        // The scratch layer's own bitmap stays sharp, red at x 100 and blue at x 260 on row 135.
        Bitmap top = scratch(editor).getBitmap();
        assertTrue(Screens.isRed(top.getPixel(100, 135)));
        assertTrue(Screens.isBlue(top.getPixel(260, 135)));
        // bmOut is static on Splash_Main_Edit; this pixel has equal red and blue between 50 and
        // 100, a mid grey.
        int grey = Splash_Main_Edit.bmOut.getPixel(100, 100);
        assertEquals(Color.red(grey), Color.blue(grey));
        assertTrue(Color.red(grey) > 50 && Color.red(grey) < 100);
    }

    @Test
    public void strokeUncoversLowerLayerOnlyThere() throws Exception {
        Splash_Main_Edit editor = Screens.editor();
        // A stroke at x 180 from y 20 to 100 adds one path; the frame then matches the lower layer
        // at (182, 60), inside the stroke, but not at (182, 200), below it, where the scratch
        // layer still covers.
        stroke(scratch(editor), 180, 20, 100);
        assertEquals(1, scratch(editor).mPathList.size());
        // The lower ImageView is drawn alone into a 360 by 270 bitmap so it can be compared with
        // the full frame at the same points.
        Bitmap below = Bitmap.createBitmap(360, 270, Bitmap.Config.ARGB_8888);
        editor.imglow.draw(new Canvas(below));
        Bitmap shown = frame(editor);
        assertEquals(below.getPixel(182, 60), shown.getPixel(182, 60));
        assertNotEquals(below.getPixel(182, 200), shown.getPixel(182, 200));
    }

    @Test
    public void blurToolAppliesTappedEffectAndCloses() throws Exception {
        Splash_Main_Edit editor = Screens.editor();
        View strip = editor.findViewById(R.id.include_filter_sliderview);
        ViewGroup thumbs = (ViewGroup) editor.findViewById(R.id.filterlayout);
        Bitmap before = lower(editor);
        click(editor, R.id.blur);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // The blur strip holds 13 thumbnails, and the fifth has a positive width in its layout
        // params before it is tapped.
        assertEquals(13, thumbs.getChildCount());
        assertTrue(thumbs.getChildAt(4).getLayoutParams().width > 0);
        ((ViewGroup) thumbs.getChildAt(4)).getChildAt(0).performClick();
        Screens.idle();
        assertEquals(View.GONE, strip.getVisibility());
        assertNotSame(before, lower(editor));
        assertTrue(mixedAlong(lower(editor), 262) > mixedAlong(before, 262));

        // Reopening the strip and pressing cancel also hides it.
        click(editor, R.id.blur);
        click(editor, R.id.ib_filter_cancel);
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void squarePictureFitsScreenWidth() throws Exception {
        Splash_Main_Edit editor = Screens.editor(Screens.picture("square.jpg", 300, 300));
        assertEquals(360, editor.flEditor.getLayoutParams().width);
        assertEquals(360, editor.flEditor.getLayoutParams().height);
    }

    @Test
    public void greyAndOriginalChangeLowerLayer() throws Exception {
        Splash_Main_Edit editor = Screens.editor();
        // Grey puts the static bmOut in the lower layer and Original puts mybits back, the very
        // objects in each case.
        click(editor, R.id.gray);
        assertSame(Splash_Main_Edit.bmOut, lower(editor));
        click(editor, R.id.original);
        assertSame(editor.mybits, lower(editor));
    }

    @Test
    public void brushSliderSetsStrokeWidth() throws Exception {
        Splash_Main_Edit editor = Screens.editor();
        View slider = editor.findViewById(R.id.sliderview);
        SeekBar seekBar = (SeekBar) editor.findViewById(R.id.slider_view_seek_bar);
        // The brush slider opens at 30; setProgress(60) sets mRevealSize to 60 at once, and ending
        // the touch closes the slider.
        click(editor, R.id.size);
        assertEquals(View.VISIBLE, slider.getVisibility());
        assertEquals(30, seekBar.getProgress());
        seekBar.setProgress(60);
        assertEquals(60, scratch(editor).mRevealSize);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(View.GONE, slider.getVisibility());

        // A stroke 60 wide at x 100 from y 100 to 150 clears (125, 125), which lies 25 pixels to
        // the side, within the half-width of 30.
        stroke(scratch(editor), 100, 100, 150);
        assertEquals(0, Color.alpha(scratch(editor).getBitmap().getPixel(125, 125)));
        click(editor, R.id.size);
        // Reject also closes the slider.
        click(editor, R.id.ib_brush_size_reject);
        assertEquals(View.GONE, slider.getVisibility());
    }

    @Test
    public void undoAndRedoAStroke() throws Exception {
        Splash_Main_Edit editor = Screens.editor();
        // Redo with nothing undone shows a toast; after one stroke, one undo restores full alpha
        // at (100, 120), a second undo has nothing left to undo, and redo clears the pixel again.
        click(editor, R.id.redo);
        assertEquals("Can't Redo More", ShadowToast.getTextOfLatestToast());
        stroke(scratch(editor), 100, 100, 150);
        click(editor, R.id.undo);
        assertEquals(255, Color.alpha(scratch(editor).getBitmap().getPixel(100, 120)));
        click(editor, R.id.undo);
        assertEquals("Can't Undo More", ShadowToast.getTextOfLatestToast());
        click(editor, R.id.redo);
        assertEquals(0, Color.alpha(scratch(editor).getBitmap().getPixel(100, 120)));
    }

    @Test
    public void resetReturnsToOpeningState() throws Exception {
        Splash_Main_Edit editor = Screens.editor();
        // A copy is kept because grey and reset may swap the lower layer's bitmap; sameAs then
        // compares pixels, not objects.
        Bitmap opened = lower(editor).copy(Bitmap.Config.ARGB_8888, false);
        stroke(scratch(editor), 180, 20, 100);
        click(editor, R.id.gray);
        click(editor, R.id.reset_button);
        // Reset empties the path list and brings back the lower layer as it first opened.
        assertTrue(scratch(editor).mPathList.isEmpty());
        assertTrue(opened.sameAs(lower(editor)));
    }

    @Test
    public void saveWritesPictureAndViewerShowsIt() throws Exception {
        Splash_Main_Edit editor = Screens.editor();
        // With the permission granted, okbtn saves, finishes the editor and opens My_ImageView
        // with the file's path in imageID.
        shadowOf((Application) editor.getApplicationContext())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(editor, R.id.okbtn);
        assertTrue(editor.isFinishing());
        My_ImageView viewer = (My_ImageView) Screens.next(editor);
        File saved = new File(viewer.getIntent().getStringExtra("imageID"));
        // The file goes to DslrImages on external storage, and the viewer shows it at 700 by 525,
        // the picture's 4:3 shape at 700 wide.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DslrImages"),
                saved.getParentFile());
        Bitmap shown = ((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.savedImage))
                .getDrawable()).getBitmap();
        assertEquals(700, shown.getWidth());
        assertEquals(525, shown.getHeight());
    }

    @Test
    public void saveKeepsEarlierImages() throws Exception {
        Splash_Main_Edit editor = Screens.editor();
        shadowOf((Application) editor.getApplicationContext())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File folder = new File(Environment.getExternalStorageDirectory(), "DslrImages");
        folder.mkdirs();
        // Image-0.png to Image-9999.png already exist as empty files; saving must add a 10001st
        // file and leave Image-0.png empty, so no existing name is written over.
        for (int n = 0; n < 10000; n++) {
            new File(folder, "Image-" + n + ".png").createNewFile();
        }
        click(editor, R.id.okbtn);
        assertEquals(10001, folder.list().length);
        assertEquals(0, new File(folder, "Image-0.png").length());
    }

    @Test
    public void refusedSavePermissionWritesNothing() throws Exception {
        Splash_Main_Edit editor = Screens.editor();
        click(editor, R.id.okbtn);
        // Without a grant, okbtn asks for the permission with request code 1; a denial shows a
        // toast, creates no folder and keeps the editor open.
        assertEquals(1, shadowOf(editor).getLastRequestedPermission().requestCode);
        editor.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied, You cannot access External Stroage.",
                ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "DslrImages").exists());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void backClosesStripThenSliderThenScreen() throws Exception {
        Splash_Main_Edit editor = Screens.editor();
        // Back goes out one level at a time: btn_back_back closes the blur strip, the first back
        // key closes the brush slider, and the second finishes the screen.
        click(editor, R.id.blur);
        click(editor, R.id.btn_back_back);
        assertEquals(View.GONE, editor.findViewById(R.id.include_filter_sliderview).getVisibility());
        click(editor, R.id.size);
        editor.onBackPressed();
        assertEquals(View.GONE, editor.findViewById(R.id.sliderview).getVisibility());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }
}
