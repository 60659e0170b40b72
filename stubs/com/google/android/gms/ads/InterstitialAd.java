// Stand-in for the Google Mobile Ads SDK's InterstitialAd (com.google.android.gms.ads, not
// served): a full-screen ad of one unit. There is no ad server: a request naming test devices
// gets a test ad (onAdLoaded), any other ends in onAdFailedToLoad with no fill; a shown test ad
// opens, counts an impression and closes. Each callback is posted on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * A full-screen ad of one ad unit: getAdUnitId() is the unit id, isLoaded() tells whether an ad is
 * held, show() shows it.
 */
public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    /**
     * Set by a load that gets a test ad, cleared when that ad is shown.
     */
    private boolean loaded = false;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows the held ad: it opens, counts an impression and closes, and is gone after; with none
     * held it only logs.
     */
    public void show() {
        Log.d("Ads", "Interstitial " + adUnitId + " show: " + (loaded ? "test ad" : "no ad loaded"));
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdOpened();
                    adListener.onAdImpression();
                    adListener.onAdClosed();
                }
            }
        });
    }

    /**
     * Asks for an ad; a request naming test devices gets a test ad, any other fails with no fill.
     */
    public void loadAd(final AdRequest request) {
        Log.d("Ads", "Interstitial " + adUnitId + " load " + request + " for " + context.getPackageName() + ": "
                + (request.isTestDevice() ? "test ad" : "no ad server"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (request.isTestDevice()) {
                    loaded = true;
                }
                if (adListener != null) {
                    if (request.isTestDevice()) {
                        adListener.onAdLoaded();
                    } else {
                        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    }
                }
            }
        });
    }
}
