/*
 * Tests InstallTracker, the receiver for install referrer broadcasts, and the AdParams it yields.
 * A referrer is URL-encoded and sent as the referrer extra of a broadcast aimed straight at the
 * receiver; its ad_params value holds JSON that is XOR-ed with a repeating key and then
 * Base64-encoded. InstallTracker caches the parsed params in a static field, so setUp and the
 * first test clear it by reflection to force a reread from the stored referrer, as a fresh process
 * would.
 */
package org.prilania.tracking;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Base64;

import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.util.Utils;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.FutureTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InstallTrackerTest {
    private static final String ACTION = "com.android.vending.INSTALL_REFERRER";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Clearing the static cache keeps params from an earlier test out of this one.
        forgetAdParams();
    }

    /** Drops the params held in memory, as a new process would. */
    private static void forgetAdParams() throws Exception {
        Field held = InstallTracker.class.getDeclaredField("adParams");
        held.setAccessible(true);
        held.set(null, null);
    }

    /** Encodes the ad params as the referrer protocol sends them. */
    private static String encode(String json) {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        byte[] key = "AD_PARAMS_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8);
        // Each byte is XOR-ed with the key byte at its position modulo the key length, so the key
        // repeats when the data is longer.
        for (int i = 0; i < data.length; i++) data[i] ^= key[i % key.length];
        // Base64 with - and _ in place of + and /, no padding and no line breaks, so the value
        // fits inside a query string.
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    private void send(String action, String referrer) throws Exception {
        Intent intent = new Intent(action).setClass(context, InstallTracker.class);
        // A null referrer sends no extra at all; the whole referrer is URL-encoded once more as an
        // extra value.
        if (referrer != null) intent.putExtra("referrer", URLEncoder.encode(referrer, "UTF-8"));
        context.sendBroadcast(intent);
        // Robolectric delivers the broadcast when the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void referrerGivesCountrySourceAndPublisherUnits() throws Exception {
        String adParams = encode("{\"pubid\":\"ca-app-pub-42\",\"interstitials\":\"111,222\"}");
        send(ACTION, "source=spring_promo&country=DE&param1=campaign7&ad_params=" + adParams);

        // Run 0 reads the params parsed from the broadcast, and run 1 reads them after the cache
        // has been cleared.
        for (int run = 0; run < 2; run++) {
            AdParams params = InstallTracker.getAdParams(context);
            assertEquals("DE", params.getCountry());
            assertEquals("spring_promo", params.getSource());
            assertEquals("campaign7", params.getParam1());
            // Units are the pubid joined to each comma-separated interstitial id with a slash, so
            // 111 becomes ca-app-pub-42/111.
            assertArrayEquals(new String[]{"ca-app-pub-42/111", "ca-app-pub-42/222"}, params.getInterstitials(context));
            // The next start reads them back from the stored referrer.
            forgetAdParams();
        }
    }

    @Test
    public void emptyReferrerOrOtherActionChangesNothing() throws Exception {
        send(ACTION, "");
        send("com.example.OTHER", "country=DE&ad_params=" + encode("{\"pubid\":\"p\",\"interstitials\":\"1\"}"));
        // Neither an empty referrer nor a broadcast with another action stores anything in the
        // tracking preferences.
        assertTrue(context.getSharedPreferences("tracking", Context.MODE_PRIVATE).getAll().isEmpty());

        AdParams params = InstallTracker.getAdParams(context);
        // With nothing stored, the country defaults to WW and the units come from the bundled
        // interstitials array.
        assertEquals("WW", params.getCountry());
        assertArrayEquals(context.getResources().getStringArray(R.array.interstitials), params.getInterstitials(context));
    }

    private static String analytics(String tag) {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) all.append(item.msg).append('\n');
        return all.toString();
    }

    @Test
    public void userPropertiesGoToAnalyticsOnceThereIsAnAdvertisingId() throws Exception {
        // The ID lookup the app started finds no Play services here; AsyncTasks run one after another.
        FutureTask<Void> lookupEnded = new FutureTask<>(() -> null);
        // Queuing an empty task on the serial executor and waiting for it ensures that every
        // AsyncTask queued earlier, the ID lookup included, has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(lookupEnded);
        lookupEnded.get();
        String referrer = "currency=EUR&country=DE&source=spring_promo&param1=campaign7&param2=blue&ad_params="
                + encode("{\"pubid\":\"p\",\"interstitials\":\"1|2.5\"}");
        send(ACTION, referrer);
        String[] tags = {"FbEvents", "FirebaseEvents", "YandexEvents"};
        // Without an advertising ID, nothing from the referrer reaches any of the three analytics
        // tags.
        for (String tag : tags) assertFalse(analytics(tag).contains("spring_promo"));

        // Stored as the lookup stores Play services' answer.
        String id = "38400000-8cf0-11bd-b23e-10b96e40000d";
        Utils.advertisingId = id;
        try {
            send(ACTION, referrer);
        } finally {
            // Reset in finally so that the static ID does not carry over into other tests.
            Utils.advertisingId = null;
        }
        for (String tag : tags) {
            for (String value : new String[]{id, "EUR", "DE", "spring_promo", "campaign7", "blue"}) {
                // With the ID set, the second broadcast sends the ID and each referrer value to
                // all three tags.
                assertTrue(tag + " " + value, analytics(tag).contains(value));
            }
        }
    }
}
