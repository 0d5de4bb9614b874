package app.getright.dslrdualcamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Goes through the app's screens as a user does, from the launcher on. */
class Screens {

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    static MainActivity home() {
        // Background tasks run at once, and their results on the next idle of the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("app.getright.dslrdualcamera");
        return (MainActivity) start(launch);
    }

    /** Starts the activity that the intent names, as Android would. */
    static Activity start(Intent intent) {
        try {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent()
                    .getClassName()).asSubclass(Activity.class), intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that the given one started last. */
    static Activity next(Activity from) {
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** A 400 x 300 JPEG: red on the left half, blue on the right half. */
    static File picture(String name) throws IOException {
        return picture(name, 400, 300);
    }

    static File picture(String name, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        canvas.drawRect(width / 2, 0, width, height, paint);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    static boolean isRed(int pixel) {
        return Color.red(pixel) > 200 && Color.blue(pixel) < 60;
    }

    static boolean isBlue(int pixel) {
        return Color.blue(pixel) > 200 && Color.red(pixel) < 60;
    }

    /** Home, Gallery, the picked picture comes back: the crop screen. */
    static Get_Original_size_Crop cropFromGallery() throws IOException {
        return cropFromGallery(picture("picked.jpg"));
    }

    static Get_Original_size_Crop cropFromGallery(File picture) throws IOException {
        MainActivity home = home();
        home.findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        return (Get_Original_size_Crop) next(home);
    }

    /** The crop screen's Skip: the editor with the whole picture. */
    static Splash_Main_Edit editor() throws IOException {
        return editor(picture("picked.jpg"));
    }

    static Splash_Main_Edit editor(File picture) throws IOException {
        Get_Original_size_Crop crop = cropFromGallery(picture);
        crop.findViewById(R.id.skip).performClick();
        return (Splash_Main_Edit) next(crop);
    }
}
