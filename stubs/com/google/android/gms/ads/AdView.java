// Stand-in for the Google Mobile Ads SDK's AdView (com.google.android.gms.ads, not served): a
// banner view. There is no ad server: a request naming test devices gets a test ad, a plain
// placeholder of its AdSize (one solid colour with the words "Test ad"), and onAdLoaded; any
// other ends in onAdFailedToLoad with no fill. Each callback is posted on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner view of one ad unit and size.
 */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Asks for a banner; a request naming test devices gets the test ad placeholder, any other
     * fails with no fill.
     */
    public void loadAd(final AdRequest request) {
        Log.d("Ads", "Banner " + adUnitId + " (" + adSize + ") load " + request + ": "
                + (request.isTestDevice() ? "test ad" : "no ad server"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (request.isTestDevice() && getChildCount() == 0) {
                    float density = getResources().getDisplayMetrics().density;
                    TextView placeholder = new TextView(getContext());
                    placeholder.setText("Test ad");
                    placeholder.setTextColor(Color.BLACK);
                    placeholder.setBackgroundColor(Color.LTGRAY);
                    placeholder.setGravity(Gravity.CENTER);
                    addView(placeholder, new LayoutParams(Math.round(adSize.width * density), Math.round(adSize.height * density)));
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
