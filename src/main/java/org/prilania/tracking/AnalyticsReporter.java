/*
 * Sends the same events, user attributes and ad revenue to Facebook App Events, Firebase Analytics
 * and Yandex Metrica through static helpers. reportUserProperties reads the install's AdParams
 * from InstallTracker and the advertising ID from Utils, so it does nothing until the ID has
 * loaded and the Facebook SDK is initialized. The event helpers funnel into reportEventWithValue,
 * which converts a parameter map into a Bundle for Facebook and Firebase and hands the raw map to
 * Yandex. reportPurchase records ad revenue with Facebook and Yandex only, each through a helper
 * that catches its own errors.
 */
package org.prilania.tracking;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalrotor.cleaner.security.antiviruspro.util.Utils;
import com.yandex.metrica.Revenue;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.profile.Attribute;
import com.yandex.metrica.profile.UserProfile;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AnalyticsReporter {

    public static void reportUserProperties(final Context context) {
        // Every condition must hold; otherwise the call only logs why and returns, so it can be
        // called again once the advertising ID or the SDK is ready.
        if (!Utils.advertisingIdLoaded || Utils.advertisingId == null ||
            Utils.advertisingId.length() == 0 || !FacebookSdk.isInitialized())
        {
            Log.d("VHunter-Events", "Skip setting user properties, Ad ID loaded " + Utils.advertisingIdLoaded + " = " +
                    (Utils.advertisingId == null ? "<null>" : Utils.advertisingId) + " FB initialized " + FacebookSdk.isInitialized());
            return;
        }
        AdParams adParams = InstallTracker.getAdParams(context);
        // Attributes are sent only when the first interstitial entry has '|'-separated parts, and
        // because getInterstitials can fall back to the bundled array, this result can also depend
        // on app resources.
        if (!adParams.hasMultiPartInterstitials(context)) {
            Log.d("VHunter-Events", "Abort setting user properties - revenue tracking unavailable");
            return;
        }
        Log.d("VHunter-Events", "setting user properties, Ad ID " + Utils.advertisingId);
        // Facebook
        AppEventsLogger.setUserID(Utils.advertisingId);
        // The same five attributes go to each SDK; param1 and param2 may be null because they come
        // straight from stored preferences with no default.
        Bundle facebookProperties = new Bundle();
        facebookProperties.putString("currency", adParams.getCurrency());
        facebookProperties.putString("country", adParams.getCountry());
        facebookProperties.putString("source", adParams.getSource());
        facebookProperties.putString("param1", adParams.getParam1());
        facebookProperties.putString("param2", adParams.getParam2());
        // The callback only logs the response error.
        AppEventsLogger.updateUserProperties(facebookProperties, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                Log.d("VHunter-Events", "Set Fb user properties response: " + response.getError());
            }
        });
        // Firebase
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setUserId(Utils.advertisingId);
        firebaseAnalytics.setUserProperty("currency", adParams.getCurrency());
        firebaseAnalytics.setUserProperty("country", adParams.getCountry());
        firebaseAnalytics.setUserProperty("source", adParams.getSource());
        firebaseAnalytics.setUserProperty("param1", adParams.getParam1());
        firebaseAnalytics.setUserProperty("param2", adParams.getParam2());
        // Yandex
        YandexMetrica.setUserProfileID(Utils.advertisingId);
        UserProfile.Builder builder = UserProfile.newBuilder();
        builder.apply(Attribute.customString("currency").withValue(adParams.getCurrency()));
        builder.apply(Attribute.customString("country").withValue(adParams.getCountry()));
        builder.apply(Attribute.customString("source").withValue(adParams.getSource()));
        builder.apply(Attribute.customString("param1").withValue(adParams.getParam1()));
        builder.apply(Attribute.customString("param2").withValue(adParams.getParam2()));
        YandexMetrica.reportUserProfile(builder.build());
    }

    public static void reportEvent(Context context, String eventName) {
        // Logs a bare event, with no parameters, to all three SDKs.
        AppEventsLogger fb = AppEventsLogger.newLogger(context);
        fb.logEvent(eventName);
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(context);
        firebase.logEvent(eventName, null);
        YandexMetrica.reportEvent(eventName);
    }

    private static void logFacebookPurchase(Context context, String adUnit, double rpm,
                                           double cost, String currency, String countryIso,
                                           String source, String extra1, String extra2) {
        // Currency.getInstance throws for a null or unrecognised ISO 4217 code, and the catch
        // turns that into a debug log, so no Facebook purchase is recorded. new BigDecimal(cost)
        // takes the exact binary value of the double.
        try {
            Bundle params = new Bundle();
            params.putInt("fb_num_items", 1);
            params.putString("ad_unit", adUnit);
            params.putDouble("RPM", rpm);
            params.putDouble("cost", cost);
            params.putString("currency", currency);
            params.putString("country_iso", countryIso);
            params.putString("source", source);
            // Optional extras are left out of the Bundle when null.
            if (extra1 != null) {
                params.putString("param1", extra1);
            }
            if (extra2 != null) {
                params.putString("param2", extra2);
            }
            Currency currencyObj = Currency.getInstance(currency);
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            logger.logPurchase(new BigDecimal(cost), currencyObj, params);
        } catch (Exception e) {
            Log.d("VHunter-Events", "logFbPurchase error: " + e.getMessage());
        }
    }

    public static void reportSingleParamEvent(Context context, String eventName, final String paramName, final Object paramValue) {
        // Double-brace initialisation creates an anonymous HashMap subclass holding the single
        // pair, which is then sent like any other parameter map.
        Map<String, Object> params = new HashMap<String, Object>() {{
            put(paramName, paramValue);
        }};
        reportEventWithParams(context, eventName, params);
    }

    public static void reportEventWithParams(Context context, String eventName, Map<String, Object> params) {
        // A null value makes reportEventWithValue log the Facebook event without a value to sum.
        reportEventWithValue(context, eventName, params, null);
    }

    public static void reportEventWithValue(Context context, String eventName, Map<String, Object> params, Object value) {
        Bundle properties = new Bundle();
        // params must be non-null. Only String and boxed primitive values reach the Bundle; any
        // other type, or a null value, is dropped there but still passed to Yandex in the original
        // map.
        for (String key : params.keySet()) {
            Object val = params.get(key);
            if (val instanceof String) {
                properties.putString(key, (String)val);
            } else if (val instanceof Byte) {
                properties.putByte(key, (Byte)val);
            } else if (val instanceof Short) {
                properties.putShort(key, (Short)val);
            } else if (val instanceof Integer) {
                properties.putInt(key, (Integer)val);
            } else if (val instanceof Long) {
                properties.putLong(key, (Long)val);
            } else if (val instanceof Float) {
                properties.putFloat(key, (Float)val);
            } else if (val instanceof Double) {
                properties.putDouble(key, (Double)val);
            } else if (val instanceof Boolean) {
                properties.putBoolean(key, (Boolean)val);
            }
        }
        // A Float or Double value selects Facebook's valueToSum overload; any other type,
        // including null, logs the event without a value, and Firebase and Yandex never receive
        // the value.
        if (value instanceof Float) {
            AppEventsLogger.newLogger(context).logEvent(eventName, (Float) value, properties);
        } else if (value instanceof Double) {
            AppEventsLogger.newLogger(context).logEvent(eventName, (Double) value, properties);
        } else {
            AppEventsLogger.newLogger(context).logEvent(eventName, properties);
        }
        FirebaseAnalytics.getInstance(context).logEvent(eventName, properties);
        YandexMetrica.reportEvent(eventName, params);
    }

    private static void logYandexPurchase(String adUnit, double rpm,
                                          double cost, String currency, String countryIso,
                                          String source, String extra1, String extra2) {
        try {
            // A null extra1 or extra2 leaves its key out, since JSONObject.put with a null value
            // removes the mapping.
            JSONObject jsa = new JSONObject();
            jsa.put("adUnit", adUnit);
            jsa.put("RPM", rpm);
            jsa.put("cost", cost);
            jsa.put("currency", currency);
            jsa.put("country", countryIso);
            jsa.put("source", source);
            jsa.put("param1", extra1);
            jsa.put("param2", extra2);
            Currency currencyObj = Currency.getInstance(currency);
            // Yandex takes revenue in micros: a cost of 0.0025 becomes Math.round(2500.0) = 2500.
            Revenue.Builder revenueBuilder = Revenue.newBuilderWithMicros(Math.round(cost * 1E06), currencyObj);
            revenueBuilder.withQuantity(Integer.valueOf(1));
            revenueBuilder.withProductID(adUnit);
            revenueBuilder.withPayload(jsa.toString());
            YandexMetrica.reportRevenue(revenueBuilder.build());
        } catch (Exception e) {
            // Any failure, such as an unknown currency code, is only logged, so no revenue event
            // is sent.
            Log.d("VHunter-Events", "logYandexPurchase error: " + e.getMessage());
        }
    }

    public static void reportPurchase(Context context, String adUnit, double rpm,
                               double cost, String currency, String countryIso,
                               String source, String extra1, String extra2) {
        // Each helper catches its own exceptions, so a Facebook failure does not stop the Yandex
        // report; Firebase receives no purchase.
        logFacebookPurchase(context, adUnit, rpm, cost, currency, countryIso, source, extra1, extra2);
        logYandexPurchase(adUnit, rpm, cost, currency, countryIso, source, extra1, extra2);
    }
}
