package app.getright.dslrdualcamera;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows the saved picture whose absolute path comes in the extra "imageID".
 */
public class My_ImageView extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_imageview);
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());

        // Splash_Main_Edit started loading this interstitial; it is shown only if it has loaded.
        InterstitialAd ad = AdManager3.getAd();
        if (ad.isLoaded()) {
            ad.show();
        }

        ImageView savedImage = (ImageView) findViewById(R.id.savedImage);
        savedImage.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("imageID")));
    }
}
