/*
 * Runs the home screen: on creation it loads a banner, sets up two interstitial managers, wires
 * the gallery and camera buttons, and fills the more-apps list from a JSON asset. Each button
 * starts an outside activity for a result. onActivityResult then stores in Utils.selectedImageUri
 * a picked Uri, or null for a camera shot, and opens the crop screen. The camera path and the crop
 * screen share one temp file, named by Get_Original_size_Crop.tempFile. The static field is set
 * just before the crop screen is started.
 */
package app.getright.dslrdualcamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * The home screen: a picture from the gallery or the camera goes to the crop screen, and the
 * more-apps list comes from assets/more_apps.json.
 */
public class MainActivity extends Activity {
    /**
     * Request codes that onActivityResult tells apart; any code other than PICK_IMAGE is treated
     * as a camera shot.
     */
    static final int PICK_IMAGE = 1;
    static final int TAKE_PHOTO = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());

        // The crop screen shows AdManager1's interstitial once it has loaded.
        AdManager.getInstance();
        AdManager.createAd(this);
        AdManager1.getInstance();
        AdManager1.createAd(this);

        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
            }
        });
        findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The crop screen reads the shot from the same file.
                File temp = Get_Original_size_Crop.tempFile(MainActivity.this);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app writes the full-size shot through a content Uri from
                // FileProvider; getUriForFile fails unless a provider with this authority is
                // declared for the app, and the write flag lets the camera app open the Uri.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                        MainActivity.this, "app.getright.dslrdualcamera.fileprovider", temp));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, TAKE_PHOTO);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // loadMoreApps never returns null, so the adapter always gets an array, which is empty
        // when the asset cannot be read or parsed.
        recyclerView.setAdapter(new AdViewAdapter(this, loadMoreApps()));
    }

    private JSONArray loadMoreApps() {
        try {
            InputStream in = getAssets().open("more_apps.json");
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // asset as one string.
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
            return new JSONArray(json);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or shot ends here, so the crop screen opens only on RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        // A picked picture is read from its Uri; without one the crop screen reads temp.jpg.
        Utils.selectedImageUri = requestCode == PICK_IMAGE ? data.getData() : null;
        // The crop screen is told through isFromMain that it was opened from here; AppStartTest
        // checks that it sees the flag set.
        startActivity(new Intent(this, Get_Original_size_Crop.class).putExtra("isFromMain", true));
    }
}
