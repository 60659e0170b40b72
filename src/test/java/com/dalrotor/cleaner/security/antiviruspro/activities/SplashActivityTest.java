/*
 * Robolectric tests of SplashActivity's first-launch and later-launch paths. On first launch the
 * consent panel shows and no permission is asked until Agree is tapped. After that, location is
 * requested and then the monitoring question is shown. Answering No and letting time pass starts
 * MainActivity and finishes the splash. On a later launch with consent and location already given,
 * the question appears at once, and Yes starts MonitoringService.
 */
package com.dalrotor.cleaner.security.antiviruspro.activities;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.preferences.AppPrefs;
import com.dalrotor.cleaner.security.antiviruspro.problems.services.MonitoringService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstLaunchAsksConsentThenReachesMainActivity() {
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.groupConsent).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.groupSplash).getVisibility());
        // While consent is pending, nothing has been requested yet.
        assertNull(shadowOf(splash).getLastRequestedPermission());

        splash.findViewById(R.id.btnAgree).performClick();
        assertFalse(new AppPrefs(app).isConsentPending());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.groupSplash).getVisibility());
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION,
                shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);

        // The grant is delivered directly, with request code 100 and a result of 0
        // (PERMISSION_GRANTED); this is what brings up the monitoring dialog read next.
        splash.onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{0});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Five seconds of looper time cover the splash's delayed work before it starts the next
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
    }

    @Test
    public void laterLaunchSkipsConsentAndYesStartsMonitoring() {
        Application app = RuntimeEnvironment.getApplication();
        // Giving consent and location beforehand skips both the consent panel and the permission
        // request.
        new AppPrefs(app).setConsentGiven();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, splash.findViewById(R.id.groupConsent).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.groupSplash).getVisibility());
        // with location already allowed, the monitoring question comes at once
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(true, dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only a started service is checked here; MainActivity is not awaited in this test.
        assertEquals(MonitoringService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
