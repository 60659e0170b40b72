/*
 * Follows threat monitoring end to end in one test. The main screen's enable button starts
 * MonitoringService, and its foreground notification and the package broadcasts are observed
 * through Robolectric's notification manager shadow. Installs are faked with
 * ThreatScanTest.install, and each is followed by a package broadcast and an idle so that
 * receivers and posted work run before the asserts. Notifications are found by their ticker text,
 * so each fake app needs a distinct label. The run ends by pressing Disable inside the foreground
 * notification's remote view and checking that the service stops and the screen switches back.
 */
package com.dalrotor.cleaner.security.antiviruspro.problems;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalrotor.cleaner.security.antiviruspro.HunterApplication;
import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.activities.MainActivity;
import com.dalrotor.cleaner.security.antiviruspro.problems.activities.ScanningActivity;
import com.dalrotor.cleaner.security.antiviruspro.problems.services.MonitoringService;
import com.dalrotor.cleaner.security.antiviruspro.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import static com.dalrotor.cleaner.security.antiviruspro.problems.ThreatScanTest.idle;
import static com.dalrotor.cleaner.security.antiviruspro.problems.ThreatScanTest.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MonitoringTest {

    private final HunterApplication app = (HunterApplication) RuntimeEnvironment.getApplication();

    /**
     * Shadow of the application's NotificationManager; it records every posted notification, which
     * notificationFor and the count check read.
     */
    private final ShadowNotificationManager shade = shadowOf(app.getSystemService(NotificationManager.class));

    private Notification notificationFor(String label) {
        for (Notification n : shade.getAllNotifications()) {
            // Matches through String.valueOf, so a notification without ticker text compares as
            // "null" and never matches a real label.
            if (label.equals(String.valueOf(n.tickerText))) return n;
        }
        throw new AssertionError("No notification for " + label);
    }

    private void packageBroadcast(String action, String pkg) {
        // Package broadcasts carry the package name in a package: data URI.
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
        idle();
    }

    @Test
    public void monitoringNotifiesNewAppsUntilDisabled() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TextView title = main.get().findViewById(R.id.tv_monitor_title);
        main.get().findViewById(R.id.btMonitorEnable).performClick();
        // Enable starts the service through the application, so the intent is read from the app's
        // shadow; Robolectric does not run the service by itself, hence the buildService and
        // create that follow.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MonitoringService.class.getName(), started.getComponent().getClassName());
        ServiceController<MonitoringService> service = Robolectric.buildService(MonitoringService.class, started).create();
        // Lets work posted by create and by the enable click run before the button visibility and
        // title checks.
        idle();
        assertTrue(main.get().findViewById(R.id.btMonitorDisable).isShown());
        assertFalse(main.get().findViewById(R.id.btMonitorEnable).isShown());
        assertEquals(app.getString(R.string.threat_monitoring_enabled), title.getText().toString());

        install(app, "com.example.cam", "Cam App", "android.permission.CAMERA");
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.cam");
        // A package with the CAMERA permission gets the threat layout, opens ScanningActivity when
        // tapped, and adds one issue to the shared scan results.
        Notification threat = notificationFor("Cam App");
        assertEquals(R.layout.notification_threat, threat.contentView.getLayoutId());
        assertEquals(ScanningActivity.class.getName(),
                shadowOf(threat.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(1, app.getShieldService().getScanResults().getIssueCount());
        // an update posts nothing: the monitoring and Cam notifications stay the only ones
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.cam"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        idle();
        // Two means the foreground monitoring notification plus Cam's; EXTRA_REPLACING marks that
        // broadcast as an update of an installed package.
        assertEquals(2, shade.size());

        install(app, "com.example.notes", "Notes");
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.notes");
        // A package with no requested permissions gets the ok layout instead.
        assertEquals(R.layout.notification_ok_app, notificationFor("Notes").contentView.getLayoutId());

        packageBroadcast(Intent.ACTION_PACKAGE_FULLY_REMOVED, "com.example.cam");
        // Full removal drops Cam's issue, taking the count from 1 to 0.
        assertEquals(0, app.getShieldService().getScanResults().getIssueCount());
        // an app gone before its notification is posted: the notification goes out without its icon
        Utils.showThreatNotification(app, "Gone", "com.example.gone", "Gone", null, false, null);
        assertEquals(R.layout.notification_ok_app, notificationFor("Gone").contentView.getLayoutId());

        // the monitoring notification is still posted; its Disable button stops the service
        Notification monitor = shade.getNotification(shadowOf(service.get()).getLastForegroundNotificationId());
        // The id recorded when the service went foreground picks out the monitoring notification
        // among the app notifications.
        assertEquals(R.layout.notification_foreground, monitor.contentView.getLayoutId());
        // The remote view is inflated into a throwaway parent so that its Disable button can be
        // clicked like a normal view.
        monitor.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.btnDisableMonitor).performClick();
        idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // stopSelf only records the stop on a Robolectric-controlled service, so destroy runs
        // explicitly before isRunning is checked.
        service.destroy();
        assertFalse(MonitoringService.isRunning());
        assertTrue(main.get().findViewById(R.id.btMonitorEnable).isShown());
        assertEquals(app.getString(R.string.threat_monitoring_disabled), title.getText().toString());
        main.destroy();
    }
}
