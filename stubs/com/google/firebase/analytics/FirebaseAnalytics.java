// Stand-in for Firebase Analytics (com.google.firebase.analytics, not served): logs the events,
// user id and user properties it is given; there is no server.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Records analytics to the log under the tag "FirebaseEvents".
 */
public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseEvents";

    private static FirebaseAnalytics instance;

    private final String packageName;

    private FirebaseAnalytics(Context context) {
        packageName = context.getPackageName();
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Sets the user id.
     */
    public void setUserId(String id) {
        Log.d(TAG, packageName + " user id " + id);
    }

    /**
     * Sets a user property.
     */
    public void setUserProperty(String name, String value) {
        Log.d(TAG, packageName + " user property " + name + " = " + value);
    }

    /**
     * Logs an event with its parameters, which may be null.
     */
    public void logEvent(String eventName, Bundle params) {
        Log.d(TAG, packageName + " event " + eventName + " " + params);
    }
}
