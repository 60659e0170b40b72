package org.prilania.tracking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.ads.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private int completed = 0;

    private AdManager loadingManager() {
        return new AdManager(RuntimeEnvironment.getApplication(), "test", () -> completed++, true);
    }

    @Test
    public void completesAtOnceWhenEveryLoadHasEnded() {
        AdManager ads = loadingManager();
        shadowOf(Looper.getMainLooper()).idle();
        ads.completeAction(0);
        assertEquals(1, completed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, completed);
    }

    @Test
    public void waitsForPendingLoadsThenCompletesOnce() {
        AdManager ads = loadingManager();
        ads.completeAction(0);
        assertEquals(0, completed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, completed);
    }
}
