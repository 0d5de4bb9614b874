package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener. The stand-in ad views never load an ad, so
 * nothing calls these.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
