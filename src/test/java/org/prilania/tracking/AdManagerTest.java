/*
 * Tests AdManager, the interstitial helper that runs a completion callback after an ad closes or
 * when no ad can be shown. Each test builds a manager whose callback counts into completed, idles
 * the main looper so the ad library's callbacks run, and reads results from Robolectric's log,
 * where ad requests are counted by " load " in messages under the Ads tag. Private state is
 * reached by reflection: lastShownTime fakes elapsed time, and each slot's ad has load failures
 * fired on it by hand.
 */
package org.prilania.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.ads.AdManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Incremented by the completion callback; JUnit creates a new instance per test, so it starts
     * at 0 each time.
     */
    private int completed = 0;

    private AdManager manager(boolean load) {
        return new AdManager(RuntimeEnvironment.getApplication(), "test", () -> completed++, load);
    }

    private static String log() {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) all.append(item.msg).append('\n');
        return all.toString();
    }

    private static long adRequests() {
        return ShadowLog.getLogsForTag("Ads").stream().filter(item -> item.msg.contains(" load ")).count();
    }

    /** AdManager dates a show by the wall clock (Calendar), which Robolectric's looper clock does not move. */
    private static void shownAgo(AdManager ads, long ms) throws Exception {
        Field shown = AdManager.class.getDeclaredField("lastShownTime");
        shown.setAccessible(true);
        // Sets the last show to ms milliseconds before now.
        shown.setLong(ads, System.currentTimeMillis() - ms);
    }

    @Test
    public void showsLoadedAdCompletesWhenItClosesAndPausesLoading() throws Exception {
        AdManager ads = manager(true);
        shadowOf(Looper.getMainLooper()).idle();
        // The ad is shown, but completed stays 0 until the looper runs again and the ad closes.
        ads.completeAction(0);
        assertEquals(0, completed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, completed);
        // 0.0025 USD is logged as 2500 micros, since a micro is a millionth of the currency unit.
        assertTrue(log().contains("event AdOpened_USD value 0.0025"));
        assertTrue(log().contains("revenue 2500 micros USD"));
        // No consent to personalised ads was given, so each request asks for non-personalised ones.
        assertTrue(log().contains("{npa=1}"));

        long requests = adRequests();
        // 39 s after the last show no request goes out, while at 41 s one does, so the reload
        // threshold lies between them.
        shownAgo(ads, 39000);
        ads.loadAds();
        assertEquals(requests, adRequests());
        shownAgo(ads, 41000);
        ads.loadAds();
        // The slot not shown still holds its ad.
        assertEquals(requests + 1, adRequests());
    }

    @Test
    public void waitsForPendingLoadsThenCompletesOnce() {
        AdManager ads = manager(true);
        ads.completeAction(0);
        assertEquals(0, completed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, completed);
    }

    @Test
    public void loadsThatAllFailEndTheWaitSoALaterLoadShowsNothing() throws Exception {
        AdManager ads = manager(false);
        ads.completeAction(0);
        Field slots = AdManager.class.getDeclaredField("slots");
        slots.setAccessible(true);
        Field listener = InterstitialAd.class.getDeclaredField("adListener");
        listener.setAccessible(true);
        // Fires onAdFailedToLoad with code 3 on every slot's ad listener; once all have failed,
        // the wait ends and the action completes once, with no idle needed.
        for (Object slot : (Object[]) slots.get(ads)) {
            Field ad = slot.getClass().getField("ad");
            ad.setAccessible(true);
            ((AdListener) listener.get(ad.get(slot))).onAdFailedToLoad(3);
        }
        assertEquals(1, completed);

        // A load after the wait has ended must neither show an ad nor complete again.
        ads.loadAds();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(log().contains("show: test ad"));
        assertEquals(1, completed);
    }
}
