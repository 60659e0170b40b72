// Stand-in for the Facebook SDK's AppEventsLogger (com.facebook.appevents, not served): logs the
// events, purchases, user id and user properties it is given; there is no server.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Records app events to the log under the tag "FbEvents".
 */
public class AppEventsLogger {
    private static final String TAG = "FbEvents";

    private static String userId;

    private final String packageName;

    private AppEventsLogger(Context context) {
        packageName = context.getPackageName();
    }

    /**
     * A logger for the app of this context.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    /**
     * Sets the user id sent with later events.
     */
    public static void setUserID(String id) {
        userId = id;
        Log.d(TAG, "user id " + id);
    }

    /**
     * Sends user properties; with no server the callback gets an error response.
     */
    public static void updateUserProperties(Bundle properties, GraphRequest.Callback callback) {
        Log.d(TAG, "user " + userId + " properties " + properties);
        if (callback != null) {
            callback.onCompleted(new GraphResponse("no server"));
        }
    }

    public void logEvent(String eventName) {
        Log.d(TAG, packageName + " event " + eventName + " user " + userId);
    }

    public void logEvent(String eventName, Bundle params) {
        Log.d(TAG, packageName + " event " + eventName + " " + params + " user " + userId);
    }

    public void logEvent(String eventName, double valueToSum, Bundle params) {
        Log.d(TAG, packageName + " event " + eventName + " value " + valueToSum + " " + params + " user " + userId);
    }

    /**
     * Logs a purchase of this amount.
     */
    public void logPurchase(BigDecimal amount, Currency currency, Bundle params) {
        Log.d(TAG, packageName + " purchase " + amount + " " + currency.getCurrencyCode() + " " + params + " user " + userId);
    }
}
