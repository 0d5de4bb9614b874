/*
 * Keeps one interstitial ad in a static field for the whole process: createAd builds it, sets its
 * ad unit id and starts loading it, and getAd hands it out. The getInstance object has no state of
 * its own.
 */
package app.getright.dslrdualcamera;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {
    private static AdManager singleton;
    private static InterstitialAd interstitialAd;

    public static AdManager getInstance() {
        if (singleton == null)
            singleton = new AdManager();

        return singleton;
    }

    /**
     * Each call replaces the stored ad with a new one that is still loading. Until the first call,
     * getAd returns null.
     */
    public static void createAd(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
    }


    public static InterstitialAd getAd() {
        return interstitialAd;
    }
}
