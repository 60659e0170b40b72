// Stand-in for the Google Mobile Ads SDK's InterstitialAd (com.google.android.gms.ads, not
// served): a full-screen ad of one unit. There is no ad server, so every load ends in
// onAdFailedToLoad with no fill, posted on the main looper; names as the callers use them.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * A full-screen ad of one ad unit: b() is the unit id, c() tells whether an ad is held, d() shows
 * it.
 */
public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    /**
     * Set by a load that gets an ad, which with no server never happens.
     */
    private boolean loaded = false;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String b() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean c() {
        return loaded;
    }

    /**
     * Shows the held ad; with none held it only logs.
     */
    public void d() {
        Log.d("Ads", "Interstitial " + adUnitId + " show: " + (loaded ? "shown" : "no ad loaded"));
    }

    /**
     * Asks for an ad; with no server it fails with no fill.
     */
    public void loadAd(AdRequest request) {
        Log.d("Ads", "Interstitial " + adUnitId + " load " + request + " for " + context.getPackageName() + ": no ad server");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
