/*
 * Covers the manual threat scan and its problem model. Shared helpers fake installed packages
 * through the package manager shadow, advance the main looper in short steps, and collect visible
 * texts from a view tree; MonitoringTest reuses install and idle. The first two tests drive
 * MainActivity and ScanningActivity, reading the result list as flat text (header, app label, risk
 * level) and acting through an entry's uninstall, ignore and fix buttons. The last test calls
 * MonitorShieldService directly, round-trips problems through ProblemJsonFactory, and checks that
 * UserWhitelist suppresses matching problems and keeps them across instances.
 */
package com.dalrotor.cleaner.security.antiviruspro.problems;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.dalrotor.cleaner.security.antiviruspro.HunterApplication;
import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.activities.MainActivity;
import com.dalrotor.cleaner.security.antiviruspro.model.Problem;
import com.dalrotor.cleaner.security.antiviruspro.problem.AppProblem;
import com.dalrotor.cleaner.security.antiviruspro.problem.ProblemJsonFactory;
import com.dalrotor.cleaner.security.antiviruspro.problem.UnknownAppProblem;
import com.dalrotor.cleaner.security.antiviruspro.problem.UserWhitelist;
import com.dalrotor.cleaner.security.antiviruspro.problems.activities.ScanningActivity;
import com.dalrotor.cleaner.security.antiviruspro.problems.services.MonitorShieldService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThreatScanTest {

    private final HunterApplication app = (HunterApplication) RuntimeEnvironment.getApplication();

    /**
     * Registers a package with the given label and permissions; an empty perms array is stored as
     * null, as PackageInfo reports an app that requests none. Every package gets the launcher icon
     * so that lookups of its icon succeed.
     */
    static PackageInfo install(Context context, String pkg, String label, String... perms) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        pi.requestedPermissions = perms.length > 0 ? perms : null;
        shadowOf(context.getPackageManager()).installPackage(pi);
        shadowOf(context.getPackageManager()).setApplicationIcon(pkg, context.getDrawable(R.mipmap.ic_launcher));
        return pi;
    }

    static void idle() {
        // Advances the looper clock by 20 ms and runs the tasks due in that window, so short
        // delayed posts run too, not just tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Starts the scan screen and lets its worker thread finish. */
    private static ActivityController<ScanningActivity> scan(Intent intent) throws InterruptedException {
        ActivityController<ScanningActivity> c = Robolectric.buildActivity(ScanningActivity.class, intent).setup();
        View progress = c.get().findViewById(R.id.pb_scan);
        // The scan runs on a worker thread, so real time must pass: up to 500 rounds of a 5 ms
        // sleep plus an idle, about 2.5 s, until the progress bar is no longer visible; a timeout
        // is not reported here.
        for (int i = 0; i < 500 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(5);
            idle();
        }
        // One more idle runs whatever the worker posted as it finished.
        idle();
        return c;
    }

    private static List<String> texts(View view, List<String> out) {
        // Walks depth-first, so texts come out in layout order; a hidden TextView is skipped, but
        // a hidden group is still walked, so a visible child inside a GONE parent is collected.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** Gives the app an activity of an ad SDK. */
    private static ActivityInfo adActivity(PackageInfo pi) {
        ActivityInfo ad = new ActivityInfo();
        // The ad SDK's activity class name; the scanner reports it in getAds and as the
        // contains-ads warning.
        ad.name = "com.google.android.gms.ads.AdActivity";
        ad.applicationInfo = pi.applicationInfo;
        pi.activities = new ActivityInfo[]{ad};
        return ad;
    }

    @Test
    public void scanListsRiskyAppsThatLeaveWhenUninstalledOrIgnored() throws Exception {
        adActivity(install(app, "com.example.sms", "Sms Reader", "android.permission.READ_SMS"));
        install(app, "com.example.cam", "Cam", "android.permission.CAMERA");
        install(app, "com.example.calc", "Calculator");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View badge = main.get().findViewById(R.id.img_threat_notification);
        main.get().findViewById(R.id.btScan).performClick();
        ScanningActivity scanning = scan(shadowOf(main.get()).getNextStartedActivity()).get();

        RecyclerView results = scanning.findViewById(R.id.rv_scan_results);
        // READ_SMS and CAMERA each give a high-risk entry under the Application header;
        // Calculator, which requests no permissions, is not listed, and the System header has no
        // entries.
        assertEquals(Arrays.asList("Application", "Sms Reader", "High risk", "Cam", "High risk", "System"), texts(results, new ArrayList<>()));
        assertEquals(View.VISIBLE, badge.getVisibility());
        String status = ((TextView) main.get().findViewById(R.id.tv_scan_status)).getText().toString();
        // The status shows the last scan time as digits and dashes, a non-breaking space, then
        // digits and colons, followed by a newline and the issue count, 2 here.
        assertTrue(status, status.matches(String.format(app.getString(R.string.last_scan), "[\\d-]+\u00a0[\\d:]+") + "\n"
                + String.format(app.getString(R.string.found_issues), 2)));

        // the uninstaller's result finds Cam gone
        results.getChildAt(2).performClick();
        // The click on child 2, Cam's row after the header and Sms Reader's row, opens its
        // details; the idle lets them show.
        idle();
        scanning.findViewById(R.id.bt_uninstall).performClick();
        Intent uninstall = shadowOf(scanning).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        // Deleted before the result is delivered so that Cam is no longer installed when the
        // result is handled.
        shadowOf(app.getPackageManager()).deletePackage("com.example.cam");
        shadowOf(scanning).receiveResult(uninstall, Activity.RESULT_OK, null);
        idle();
        assertEquals(Arrays.asList("Application", "Sms Reader", "High risk", "System"), texts(results, new ArrayList<>()));
        assertEquals(1, app.getShieldService().getScanResults().getIssueCount());

        results.getChildAt(1).performClick();
        idle();
        // Sms Reader's warnings are the READ_SMS permission, the ad activity and unknown sources
        // (no installer package was set for it), and there is no fix button for them.
        assertEquals(Arrays.asList(scanning.getString(R.string.read_sms_title), scanning.getString(R.string.read_sms_message),
                        scanning.getString(R.string.contains_ads_title), scanning.getString(R.string.contains_ads_message),
                        scanning.getString(R.string.unknown_sources_title), scanning.getString(R.string.unknown_sources_message)),
                texts(scanning.findViewById(R.id.rv_warnings), new ArrayList<>()));
        assertEquals(View.GONE, scanning.findViewById(R.id.bt_fix).getVisibility());

        // Ignore asks for confirmation, and its positive button adds the app to the user
        // whitelist; a new UserWhitelist reads the entry back, so it is stored.
        scanning.findViewById(R.id.bt_ignore).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("Application", "System"), texts(results, new ArrayList<>()));
        assertEquals("com.example.sms", new UserWhitelist(app).getItems().get(0).getPackageName());
        status = ((TextView) main.get().findViewById(R.id.tv_scan_status)).getText().toString();
        // Only the tail is checked: the count is now 0 and the badge is hidden.
        assertTrue(status, status.endsWith(String.format(app.getString(R.string.found_issues), 0)));
        assertEquals(View.GONE, badge.getVisibility());

        ScanningActivity again = scan(new Intent(app, ScanningActivity.class)).get();
        // A fresh scan also passes over the whitelisted app and finds nothing.
        assertEquals(app.getString(R.string.scan_no_issues), ((TextView) again.findViewById(R.id.tv_scan_progress)).getText());
        main.destroy();
    }

    @Test
    public void unknownSourcesIsFixedInSecuritySettings() throws Exception {
        // Turns on installs from unknown sources, which the system check reports as a medium-risk
        // entry under the System header.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 1);
        ActivityController<ScanningActivity> controller = scan(new Intent(app, ScanningActivity.class));
        ScanningActivity scanning = controller.get();
        RecyclerView results = scanning.findViewById(R.id.rv_scan_results);
        assertEquals(Arrays.asList("Application", "System", app.getString(R.string.system_app_unknown_app_menace_title),
                "Medium risk"), texts(results, new ArrayList<>()));

        results.getChildAt(2).performClick();
        idle();
        assertEquals(Arrays.asList(app.getString(R.string.unknownApp_title), app.getString(R.string.unknownApp_message)),
                texts(scanning.findViewById(R.id.rv_warnings), new ArrayList<>()));
        // This system problem can't be ignored from here; fix opens the security settings instead.
        assertEquals(View.GONE, scanning.findViewById(R.id.bt_ignore).getVisibility());
        scanning.findViewById(R.id.bt_fix).performClick();
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(scanning).getNextStartedActivity().getAction());

        // Back from the settings with the setting still on: the problem stays; turned off: it is resolved.
        controller.pause().resume();
        // After a return from settings with the setting still on, the count is still 1.
        assertEquals(1, app.getShieldService().getScanResults().getIssueCount());
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
        idle();
        // The settings round trip is repeated with the setting now off, and only then does the
        // count drop to 0.
        scanning.findViewById(R.id.bt_fix).performClick();
        controller.pause().resume();
        idle();
        assertEquals(0, app.getShieldService().getScanResults().getIssueCount());
        assertEquals(Arrays.asList("Application", "System"), texts(results, new ArrayList<>()));
    }

    @Test
    public void problemsSurviveJsonAndWhitelistChecksExactType() throws Exception {
        PackageInfo pi = install(app, "com.example.cam", "Cam", "android.permission.CAMERA", "android.permission.INTERNET");
        ActivityInfo ad = adActivity(pi);
        // With the store as installer, the app counts as coming from a trusted source.
        app.getPackageManager().setInstallerPackageName("com.example.cam", "com.android.vending");
        MonitorShieldService shield = app.getShieldService();

        // checkPackage builds the problem for one package; it returns null once the package is
        // whitelisted, as checked below.
        AppProblem problem = shield.checkPackage(pi);
        AppProblem copy = (AppProblem) new ProblemJsonFactory().fromJson(problem.toJson());
        assertEquals(problem, copy);
        assertEquals("android.permission.CAMERA", copy.getPermissions().get(0).getName());
        // Of the two requested permissions only CAMERA is recorded.
        assertEquals(1, copy.getPermissions().size());
        assertEquals(Arrays.asList(ad.name), copy.getAds());
        assertTrue(copy.isFromTrustedSource());
        // Camera alone from a trusted source is not high risk, unlike the camera app in the scan
        // test, which had no installer.
        assertFalse(copy.isHighRisk());
        Problem system = new ProblemJsonFactory().fromJson(new UnknownAppProblem().toJson());
        // The factory restores the concrete subclass from its JSON.
        assertEquals(UnknownAppProblem.class, system.getClass());

        UserWhitelist whitelist = shield.getUserWhitelist();
        whitelist.add(copy);
        // The whitelist matches by exact class, so an AppProblem entry does not count as an
        // UnknownAppProblem.
        assertFalse(whitelist.hasProblemOfType(UnknownAppProblem.class));
        assertEquals(null, shield.checkPackage(pi));
        whitelist.add(system);
        // A new instance sees the entry, so adds are persisted.
        assertTrue(new UserWhitelist(app).hasProblemOfType(UnknownAppProblem.class));
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 1);
        // With the unknown-sources problem whitelisted, the system check returns nothing even
        // though the setting is on.
        assertTrue(shield.checkSystem().isEmpty());
    }
}
