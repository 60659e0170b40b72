// Stand-in for the Google Mobile Ads SDK's AdListener (com.google.android.gms.ads, not served):
// the ad callbacks, each doing nothing unless overridden; names as the callers use them.
package com.google.android.gms.ads;

/**
 * Callbacks of an ad: a() closed, b() impression, c() left the app, d() loaded, e() opened.
 */
public abstract class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void onAdClicked() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
