/*
 * Robolectric tests of the home screen and the two ways out of it. They build MainActivity through
 * the Screens helpers, click its views, and check the intents it starts, the results it handles
 * and the values it leaves in Utils, then look at the crop screen that opens. The first test also
 * renders the home screen's decor view to target/screen.png.
 */
package app.getright.dslrdualcamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home screen, the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The README's start command runs this: it writes what the first screen shows. */
    @Test
    public void launcherOpensHomeScreenWithMoreApps() throws Exception {
        // After Screens.home() the image loader is expected to be initialised and the list to have
        // laid out three cards.
        MainActivity home = Screens.home();
        assertTrue(ImageLoader.getInstance().isInited());
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerView);
        assertEquals(3, list.getChildCount());

        View root = home.getWindow().getDecorView();
        // Drawing the decor view into a bitmap of the root's size captures what the first screen
        // shows; the path is relative to the working directory, and try-with-resources closes the
        // stream even if compress throws.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void galleryPickShowsThatPictureInCrop() throws Exception {
        Get_Original_size_Crop crop = Screens.cropFromGallery();
        // The gallery path leaves the Uri of picked.jpg in the cache dir in
        // Utils.selectedImageUri.
        assertEquals(Uri.fromFile(new File(crop.getCacheDir(), "picked.jpg")), Utils.selectedImageUri);
        assertTrue(crop.isFromMain);
        Bitmap shown = crop.cropImageView.getCroppedImage();
        // The test picture is red on its left and blue on its right, so pixels 10 in from each
        // edge at mid-height show that it is drawn the right way round.
        assertTrue(Screens.isRed(shown.getPixel(10, shown.getHeight() / 2)));
        assertTrue(Screens.isBlue(shown.getPixel(shown.getWidth() - 10, shown.getHeight() / 2)));
    }

    @Test
    public void cameraShotWrittenToTempShowsInCrop() throws Exception {
        MainActivity home = Screens.home();
        home.findViewById(R.id.camera).performClick();
        // The camera click must start ACTION_IMAGE_CAPTURE with temp.jpg as output and a write
        // grant, or the camera app could not write the shot.
        Intent shot = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("temp.jpg", output.getLastPathSegment());
        assertTrue((shot.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);

        // A cancelled result starts no screen, because onActivityResult returns early.
        shadowOf(home).receiveResult(shot, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());

        // The test copies shot.jpg through the output Uri, as a camera app would, before it
        // reports RESULT_OK.
        try (OutputStream out = home.getContentResolver().openOutputStream(output)) {
            Files.copy(Screens.picture("shot.jpg").toPath(), out);
        }
        shadowOf(home).receiveResult(shot, Activity.RESULT_OK, null);
        Get_Original_size_Crop crop = (Get_Original_size_Crop) Screens.next(home);
        // A camera result clears selectedImageUri, and the crop screen's bmp has the shot's 400 by
        // 300 size.
        assertNull(Utils.selectedImageUri);
        assertEquals(400, crop.bmp.getWidth());
        assertEquals(300, crop.bmp.getHeight());
    }

    @Test
    public void moreAppsCardsShowEntriesAndOpenTheirUrl() {
        MainActivity home = Screens.home();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerView);
        // Cards take two background colours by position; the first two positions cover both
        // colours.
        int[] colours = {R.color.trans_white_light, R.color.trans_white_dark};
        for (int i = 0; i < 2; i++) {
            AdViewHolder card = (AdViewHolder) list.findViewHolderForAdapterPosition(i);
            assertEquals(ContextCompat.getColor(home, colours[i]),
                    card.cardView.getCardBackgroundColor().getDefaultColor());
            assertNotNull(card.tvName.getTypeface());
            // assertSame holds because Utilss caches each font by name, so the adapter and this
            // call get the same Typeface object.
            assertSame(Utilss.getFonts(home, "DejaVuSans.ttf"), card.tvName.getTypeface());
        }
        AdViewHolder second = (AdViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("Collage Maker", second.tvName.getText().toString());
        assertEquals("Join several pictures into one", second.tvInfo.getText().toString());

        // Clicking a card must open its entry's link with ACTION_VIEW.
        second.cardView.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/apps/collage-maker", opened.getDataString());
    }
}
