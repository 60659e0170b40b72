// Stand-in for the Google Mobile Ads SDK's AdListener (com.google.android.gms.ads, not served):
// the ad callbacks, each doing nothing unless overridden.
package com.google.android.gms.ads;

/**
 * Callbacks of an ad.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdImpression() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
