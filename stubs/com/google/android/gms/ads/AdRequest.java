package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads request, which no registry here serves. No ad service is
 * reached, so it carries nothing.
 */
public class AdRequest {

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
