// Stand-in for the Facebook SDK's AppEventsLogger (com.facebook.appevents, not served): logs the
// events, purchases, user id and user properties it is given; there is no server. Names as the
// callers use them.
package com.facebook.g0;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.r;
import com.facebook.u;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Records app events to the log under the tag "FbEvents".
 */
public class g_2 {
    private static final String TAG = "FbEvents";

    private static String userId;

    private final String packageName;

    private g_2(Context context) {
        packageName = context.getPackageName();
    }

    /**
     * A logger for the app of this context.
     */
    public static g_2 b(Context context) {
        return new g_2(context);
    }

    /**
     * Sets the user id sent with later events.
     */
    public static void b(String id) {
        userId = id;
        Log.d(TAG, "user id " + id);
    }

    /**
     * Sends user properties; with no server the callback gets an error response.
     */
    public static void a(Bundle properties, r.e_2 callback) {
        Log.d(TAG, "user " + userId + " properties " + properties);
        if (callback != null) {
            callback.a(new u("no server"));
        }
    }

    public void a(String eventName) {
        Log.d(TAG, packageName + " event " + eventName + " user " + userId);
    }

    public void a(String eventName, Bundle params) {
        Log.d(TAG, packageName + " event " + eventName + " " + params + " user " + userId);
    }

    public void a(String eventName, double valueToSum, Bundle params) {
        Log.d(TAG, packageName + " event " + eventName + " value " + valueToSum + " " + params + " user " + userId);
    }

    /**
     * Logs a purchase of this amount.
     */
    public void a(BigDecimal amount, Currency currency, Bundle params) {
        Log.d(TAG, packageName + " purchase " + amount + " " + currency.getCurrencyCode() + " " + params + " user " + userId);
    }
}
