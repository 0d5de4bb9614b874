/*
 * Shows an image in a crop view, taken from either Utils.selectedImageUri or the camera's
 * temp.jpg. It also shows a banner ad and may show AdManager1's interstitial. Done crops the image
 * on a background task and stores it in Utils.bits, then opens Splash_Main_Edit. Skip does this
 * only when started with isFromMain, and passes on the uncropped bitmap along with the crop view's
 * size. Data moves to the next screen through static Utils fields, not through intent extras.
 */
package app.getright.dslrdualcamera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;

public class Get_Original_size_Crop extends Activity {
    int screenHeight, screenWidth;
    Button btnDone, btnSkip, btnBack;
    CropImageView cropImageView;
    ImageView imgdummy;
    Uri selectedImageUri;
    Bitmap bmp;
    Boolean isFromMain = false;
    private File mFileTemp;
    private AdView adView;
    ProgressDialog pd;
    String ImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screen does not lock while this screen is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.crop_view);

        adView = (AdView) findViewById(R.id.adView);
        // The banner shows only after it loads and is removed from the layout if loading fails.
        adView.loadAd(new AdRequest.Builder().build());

        // Set an AdListener.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                adView.setVisibility(View.GONE);
            }
        });

        AdManager2.getInstance();
        // Starts loading AdManager2's interstitial; this screen does not show it.
        AdManager2.createAd(this);

        AdManager1.getInstance();
        // getAd returns null unless AdManager1.createAd has already run. The ad shows only if it
        // is already loaded; nothing waits for it.
        InterstitialAd ad = AdManager1.getAd();
        if (ad.isLoaded()) {
            ad.show();
        }

        // Views must be found before the bitmap is set on cropImageView below.
        findById();

        DisplayMetrics displaymetrics = getApplicationContext().getResources()
                .getDisplayMetrics();
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        // Defaults to false when the extra is absent. It decides what Back and Skip do.
        isFromMain = getIntent().getBooleanExtra("isFromMain", false);
        Utils.camera = getIntent().getStringExtra("camera");

        // A selected URI takes priority over the camera file.
        if (Utils.selectedImageUri != null) {
            this.selectedImageUri = Utils.selectedImageUri;
            try {
                // If this throws, bmp stays null and the crop view receives null.
                bmp = AdjustBitmap
                        .getCorrectlyOrientedImage(
                                getApplicationContext(), selectedImageUri,screenHeight);
                // The copy is a mutable ARGB_8888 bitmap that later steps can draw on.
                bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            mFileTemp = tempFile(this);

            // The decode is sized to the screen's height and width, then rotated to match the
            // file's orientation.
            bmp = AdjustBitmap
                    .decodeFile(mFileTemp, screenHeight, screenWidth);
            //// camera rotation
            bmp = AdjustBitmap.adjustImageOrientation(mFileTemp, bmp);
            bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
        }

        cropImageView.setImageBitmap(bmp);

        // super.onCreate runs last, after the layout and bitmap are in place.
        super.onCreate(savedInstanceState);
    }

    /**
     * temp.jpg, where the camera writes its shot: on external storage when mounted, else in the
     * internal files directory.
     */
    static File tempFile(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            return new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        return new File(context.getFilesDir(), "temp.jpg");
    }

    @Override
    public void onBackPressed() {
        // When opened from the main screen, Back returns to MainActivity and clears the activities
        // above it.
        if (isFromMain) {
            finish();
            Intent mainPage = new Intent(this, MainActivity.class);
            mainPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainPage);
        } else {
            finish();
        }

    }

    void findById() {
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        imgdummy = (ImageView) findViewById(R.id.mydumy);

        // The crop box starts free. About 500 ms later, ResetAspectRatio passes it the screen's
        // width and height, for example 1080 by 1920.
        cropImageView.setFixedAspectRatio(false);

        btnSkip = (Button) findViewById(R.id.skip);

        new Handler().postDelayed(new ResetAspectRatio(), 500);

        btnDone = (Button) findViewById(R.id.btnDone);

        btnBack = (Button)findViewById(R.id.btnback);
        btnBack.setOnClickListener(new BackClickListener());

        btnSkip.setOnClickListener(new SkipClickListener());
        btnDone.setOnClickListener(new DoneClickListener());

    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            finish();
        }
    }

    class ResetAspectRatio implements Runnable {

        public void run() {
            cropImageView.setAspectRatio(screenWidth, screenHeight);
        }
    }

    class SkipClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {

            if (isFromMain) {
                Utils.bits = bmp;
                // The crop view's on-screen size goes along with the uncropped bitmap.
                Utils.cropHeight = cropImageView.getHeight();
                Utils.cropWidth = cropImageView.getWidth();
                startActivity(new Intent(Get_Original_size_Crop.this,
                        Splash_Main_Edit.class));
                finish();

            }

        }
    }

    class DoneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {

            new ProcessOk().execute();

        }
    }

    @Override
    protected void onDestroy() {
        // Removes the keep-screen-on flag that onCreate added.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * Reads the DATA column of the first row the query returns. getColumnIndexOrThrow throws if
     * that column is absent, and getString fails when there are no rows. The cursor is closed in
     * every case where the query returned one.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The dialog cannot be dismissed, so the screen stays blocked until the crop finishes and
     * onPostExecute runs on the UI thread.
     */
    private class ProcessOk extends AsyncTask<String, String, Void> {

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(Get_Original_size_Crop.this);
            pd.setMessage("crop Image...");
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {

            // The cropped bitmap goes into static Utils.bits for Splash_Main_Edit to read.
            Utils.bits = cropImageView.getCroppedImage();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            pd.dismiss();



            // The editor is opened only after the crop has been stored, so it never sees an older
            // Utils.bits from this run.
            finish();

            startActivity(new Intent(Get_Original_size_Crop.this,
                    Splash_Main_Edit.class));

            super.onPostExecute(result);
        }

    }
}
