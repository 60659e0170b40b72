// Stand-in for AppMetrica's YandexMetrica (com.yandex.metrica, not served): logs the events,
// revenue, user profile and profile id it is given; there is no server.
package com.yandex.metrica;

import android.util.Log;

import com.yandex.metrica.profile.UserProfile;

import java.util.Map;

/**
 * Records metrics to the log under the tag "YandexEvents".
 */
public final class YandexMetrica {
    private static final String TAG = "YandexEvents";

    private static String userProfileId;

    public static void setUserProfileID(String id) {
        userProfileId = id;
        Log.d(TAG, "profile id " + id);
    }

    public static void reportUserProfile(UserProfile profile) {
        Log.d(TAG, "profile " + userProfileId + " " + profile);
    }

    public static void reportEvent(String eventName) {
        Log.d(TAG, "event " + eventName);
    }

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
        Log.d(TAG, "event " + eventName + " " + attributes);
    }

    public static void reportRevenue(Revenue revenue) {
        Log.d(TAG, "revenue " + revenue);
    }
}
