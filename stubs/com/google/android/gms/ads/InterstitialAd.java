// Stand-in for the Google Mobile Ads SDK's InterstitialAd (com.google.android.gms.ads, not
// served): a full-screen ad of one unit. There is no ad server: a request naming test devices
// gets a test ad (d() loaded), any other ends in onAdFailedToLoad with no fill; a shown test ad
// opens, counts an impression and closes. Each callback is posted on the main looper; names as the
// callers use them.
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
     * Set by a load that gets a test ad, cleared when that ad is shown.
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
     * Shows the held ad: it opens, counts an impression and closes, and is gone after; with none
     * held it only logs.
     */
    public void d() {
        Log.d("Ads", "Interstitial " + adUnitId + " show: " + (loaded ? "test ad" : "no ad loaded"));
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.e();
                    adListener.b();
                    adListener.a();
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
                        adListener.d();
                    } else {
                        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    }
                }
            }
        });
    }
}
