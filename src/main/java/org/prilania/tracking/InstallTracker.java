/*
 * Receives the install-referrer broadcast from Google Play, stores its fields in the private
 * "tracking" preferences, and keeps a process-wide cached AdParams built from them. onReceive
 * parses "ad_params" into AdParams and saves the resulting JSON, stores the five tracking
 * attributes separately, then asks AnalyticsReporter to push user properties. getAdParams returns
 * the cache, or rebuilds it from the stored JSON plus those attributes, or from older per-format
 * override keys when no JSON was ever stored.
 */
package org.prilania.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class InstallTracker extends BroadcastReceiver {

    /**
     * Shared by getAdParams and onReceive. Null means it has not been resolved yet, and onReceive
     * sets it to null after a parse failure so that the next getAdParams rebuilds it from
     * preferences.
     */
    private static AdParams adParams;

    // Restores the standard Base64 alphabet and the '=' padding
    private String fromUrlSafeBase64(String text) {
        String textWithPlusAndSlash = text.replace('-', '+').replace('_', '/');
        // Pads to a multiple of four: a length of 6 gives (3 - 9 % 4) % 4 = 2, and "%02d" formats
        // 0 as "00", which becomes "==".
        int padding = (3 - ((textWithPlusAndSlash.length() + 3) % 4)) % 4;
        if (padding > 0) {
            return textWithPlusAndSlash + String.format("%0" + padding + "d", 0).replace("0", "=");
        } else {
            return textWithPlusAndSlash;
        }
    }

    public static AdParams getAdParams(Context context) {
        return resolveAdParams(context);
    }

    private static void loadTrackingPrefs(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("tracking", Context.MODE_PRIVATE);
        // Overwrites these five fields with the stored values, including any that came from the
        // parsed JSON; adParams must already be non-null.
        adParams.source = sharedPref.getString("source", null);
        adParams.country = sharedPref.getString("country", null);
        adParams.param1 = sharedPref.getString("param1", null);
        adParams.param2 = sharedPref.getString("param2", null);
        adParams.currency = sharedPref.getString("currency", null);
    }

    private static void loadLegacyParams(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("tracking", Context.MODE_PRIVATE);
        Log.d("InstallTracker", "init from legacy params " + sharedPref.getString("interstitial", null));
        // These overrides are raw comma-separated unit lists, returned without the pubId prefix.
        adParams.setBannersOverride(sharedPref.getString("banner", null));
        adParams.setBigBannersOverride(sharedPref.getString("bannerBig", null));
        adParams.setInterstitialsOverride(sharedPref.getString("interstitial", null));
    }

    private static AdParams resolveAdParams(Context context) {
        if (adParams != null) {
            return adParams;
        }
        SharedPreferences sharedPref = context.getSharedPreferences("tracking", Context.MODE_PRIVATE);
        String adParamsStr = sharedPref.getString("ad_params", null);
        // The stored JSON was saved after the onReceive transformation, so it is parsed directly.
        if (adParamsStr != null && adParamsStr.length() != 0) {
            Gson gson = new Gson();
            try {
                adParams = gson.fromJson(adParamsStr, AdParams.class);
                loadTrackingPrefs(context);
            } catch (JsonSyntaxException e) {
                // On a parse error the tracking attributes are not loaded either, so the getters
                // return their defaults.
                adParams = new AdParams();
                Log.d("InstallTracker", "Ad params parse exception: " + e.getMessage());
            }
        } else {
            // Without stored JSON the attributes stay unset and only the legacy ad-unit overrides
            // apply.
            adParams = new AdParams();
            loadLegacyParams(context);
        }
        return adParams;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer;
        if (!"com.android.vending.INSTALL_REFERRER".equals(intent.getAction()) ||
                TextUtils.isEmpty((referrer = intent.getStringExtra("referrer"))))
        {
            Log.d("InstallTracker", "Not INSTALL_REFERRER or empty referrer");
            return;
        }

        try {
            // If decoding fails, the raw referrer is kept and parsed as is.
            referrer = URLDecoder.decode(referrer, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.d("InstallTracker", "Can not decode INSTALL_REFERRER " + referrer);
        }
        Log.d("InstallTracker", "Received " + referrer);
        SharedPreferences sharedPref = context.getSharedPreferences("tracking", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("referrer", referrer);
        for (String prop : referrer.split("&")) {
            if (prop.isEmpty() || !prop.contains("=")) {
                continue;
            }
            // Limit 2 keeps '=' characters inside the value, so "ad_params=abc==" yields
            // ["ad_params", "abc=="].
            String[] propKV = prop.split("=", 2);
            switch (propKV[0]) {
                case "ad_params":
                    String adParamsStr = propKV[1];
                    Log.d("InstallTracker", "Raw ad params " + adParamsStr);
                    adParamsStr = fromUrlSafeBase64(adParamsStr);
                    Log.d("InstallTracker", "Urldecoded ad params " + adParamsStr);
                    // The string returned by xt.a is what Gson parses and what is saved under
                    // "ad_params".
                    i.a.b.a_2 xt = new i.a.b.a_2("AD_PARAMS_KEY_PLACEHOLDER");
                    adParamsStr = xt.a(adParamsStr);
                    Log.d("InstallTracker", "Read ad params " + adParamsStr);
                    Gson gson = new Gson();
                    try {
                        adParams = gson.fromJson(adParamsStr, AdParams.class);
                    } catch (JsonSyntaxException e) {
                        // A failed parse drops any cached AdParams and stores no JSON.
                        adParams = null;
                        Log.d("InstallTracker", "Ad params parse exception: " + e.getMessage());
                    }
                    if (adParams != null) {
                        editor.putString("ad_params", adParamsStr);
                        Log.d("InstallTracker", "Parsed interstitials " + TextUtils.join(",", adParams.getInterstitials(context)));
                        Log.d("InstallTracker", "Parsed banners " + TextUtils.join(",", adParams.getBanners(context)));
                        Log.d("InstallTracker", "Parsed big banners " + TextUtils.join(",", adParams.getBigBanners(context)));
                    }
                    break;
                case "source":
                case "country":
                case "param1":
                case "param2":
                case "currency":
                    // Empty values are skipped so they don't overwrite a value stored by an
                    // earlier referrer.
                    if (propKV[1] != null && propKV[1].length() > 0) {
                        editor.putString(propKV[0], propKV[1]);
                        Log.d("InstallTracker", "Parsed  " + propKV[0] + " = " + propKV[1]);
                    }
                    break;
            }
        }
        // commit writes synchronously before loadTrackingPrefs reads the same preferences back, so
        // the cached AdParams picks up the attributes from this referrer.
        editor.commit();
        if (adParams != null) {
            loadTrackingPrefs(context);
        }
        // Runs even when adParams is null; AnalyticsReporter then rebuilds it through getAdParams.
        AnalyticsReporter.reportUserProperties(context);
    }

}
