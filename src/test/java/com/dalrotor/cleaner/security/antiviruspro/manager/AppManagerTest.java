/*
 * Tests the app manager and device info pages, each opened from its icon on a freshly built main
 * screen. `setUp` installs three user apps and one system app. Each app is backed by a temporary
 * APK whose length sets its size, with install times chosen so every sort order differs. `rows`
 * lays out the list so its rows exist and can be read, checked or counted. The static selection
 * state is cleared before each test, and `tearDown` destroys the main screen so the device info
 * refresh timer stops.
 */
package com.dalrotor.cleaner.security.antiviruspro.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.activities.MainActivity;
import com.dalrotor.cleaner.security.antiviruspro.fragments.AppManagerFragment;
import com.dalrotor.cleaner.security.antiviruspro.fragments.DeviceInfoFragment;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The app manager and device info pages, opened from the main screen's icons. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
    /**
     * Holds the fake APK files; JUnit deletes them after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The selection state is static and would otherwise carry over from the previous test.
        AppManagerFragment.selectedPackages.clear();
        AppManagerFragment.selectedCount = 0;
        // AsyncTask work runs inline on the calling thread, so the lists are filled before the
        // next line runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Sizes 2000, 1000 and 3000 and install times 1000, 3000 and 2000 make the size, name and
        // install date orders all differ. The system app is never listed.
        install("org.alpha", "Alpha", 2000, 1000, 0);
        install("org.beta", "Beta", 1000, 3000, 0);
        install("org.gamma", "Gamma", 3000, 2000, 0);
        install("org.vendor.tool", "Vendor Tool", 4000, 4000, ApplicationInfo.FLAG_SYSTEM);
        // With release-keys tags, the device info page reports the device as not rooted.
        ShadowBuild.setTags("release-keys");
    }

    /** Destroys the main screen, which stops the device info refresh timer. */
    @After
    public void tearDown() {
        // A test that has already destroyed the main screen must not destroy it twice.
        if (!activity.isDestroyed()) controller.destroy();
    }

    private void install(String pkg, String label, int size, long installed, int flags) throws Exception {
        File apk = tmp.newFile(pkg + ".apk");
        try (RandomAccessFile f = new RandomAccessFile(apk, "rw")) {
            // The file is extended to exactly `size` bytes. sourceDir points at it, so its length
            // becomes the app's size.
            f.setLength(size);
        }
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionName = "1.0";
        pi.firstInstallTime = installed;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        pi.applicationInfo.flags = flags;
        pi.applicationInfo.sourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private View open(int iconId, Class<? extends Fragment> page) {
        // Each call builds a new main screen and keeps its controller for tearDown.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(iconId).performClick();
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no page " + page);
    }

    private List<View> rows(View page) {
        RecyclerView list = page.findViewById(R.id.my_recycler_view);
        // Measuring and laying out at 2000×2000 makes the RecyclerView bind its rows without a
        // window. Only laid-out children are returned, which is all three rows here.
        int spec = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY);
        list.measure(spec, spec);
        list.layout(0, 0, 2000, 2000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private List<String> names(View page) {
        List<String> names = new ArrayList<>();
        for (View row : rows(page)) names.add(text(row, R.id.title));
        return names;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return text(ShadowToast.getLatestToast().getView(), R.id.textView1);
    }

    private static void check(View row) {
        row.findViewById(R.id.checkbox).performClick();
    }

    @Test
    public void listsSortsFiltersSelectsAndUninstalls() {
        View page = open(R.id.img_app_manager, AppManagerFragment.class);
        // The list opens in install date order, newest first: Beta at 3000, Gamma at 2000, Alpha
        // at 1000.
        assertEquals(Arrays.asList("Beta", "Gamma", "Alpha"), names(page));

        String[][] sorts = {{"Gamma", "Alpha", "Beta", "size"}, {"Alpha", "Beta", "Gamma", "name"},
                {"Beta", "Gamma", "Alpha", "install date"}};
        // Each click moves to the next order and toasts its name. By size, largest first, the
        // order is Gamma, Alpha, Beta. By name it is Alpha, Beta, Gamma. The cycle then returns to
        // install date.
        for (String[] sort : sorts) {
            page.findViewById(R.id.sort).performClick();
            assertEquals(Arrays.asList(sort).subList(0, 3), names(page));
            assertEquals("Sorted by " + sort[3], toast());
        }

        SearchView search = page.findViewById(R.id.search);
        // The filter "ET" leaves only Beta, whose label contains "et" in lower case.
        search.setQuery("ET", false);
        assertEquals(Arrays.asList("Beta"), names(page));
        search.setQuery("", false);

        List<View> rows = rows(page);
        // Rows are Beta, Gamma, Alpha. Checking Beta and Alpha gives 2, and unchecking Alpha gives
        // 1. Checking Gamma then leaves Beta and Gamma selected.
        check(rows.get(0));
        check(rows.get(2));
        assertEquals("Uninstall (2)", text(page, R.id.uninstall));
        check(rows.get(2));
        assertEquals("Uninstall (1)", text(page, R.id.uninstall));
        check(rows.get(1));

        page.findViewById(R.id.uninstall).performClick();
        ShadowActivity shadow = shadowOf(activity);
        List<String> uninstalled = new ArrayList<>();
        Intent request = null;
        // Drains every uninstall request. Each is inserted at the front, so the list ends up in
        // reverse start order, and `request` keeps the last one started: Beta's.
        for (ShadowActivity.IntentForResult i; (i = shadow.getNextStartedActivityForResult()) != null; ) {
            request = i.intent;
            assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, request.getAction());
            uninstalled.add(0, request.getData().getSchemeSpecificPart());
        }
        assertEquals(Arrays.asList("org.beta", "org.gamma"), uninstalled);

        shadowOf(activity.getPackageManager()).removePackage("org.beta");
        // Beta is removed before RESULT_OK arrives for its request. The page then reloads and
        // lists only Gamma and Alpha.
        shadow.receiveResult(request, Activity.RESULT_OK, null);
        idle();
        assertEquals(Arrays.asList("Gamma", "Alpha"), names(page));
    }

    @Test
    public void showsTestBannerInAdSlot() {
        View page = open(R.id.img_app_manager, AppManagerFragment.class);
        // The ad slot's first child must be a shown AdView whose first child reads "Test ad".
        View banner = ((ViewGroup) page.findViewById(R.id.unitads)).getChildAt(0);
        assertTrue(banner instanceof AdView && banner.isShown());
        assertEquals("Test ad", ((TextView) ((ViewGroup) banner).getChildAt(0)).getText().toString());
    }

    @Test
    public void selectAllChecksEveryRowOnce() {
        View page = open(R.id.img_app_manager, AppManagerFragment.class);
        // One row is checked before the header checkbox selects all. A count of 3, not 4, shows
        // the already-checked row is not counted twice.
        check(rows(page).get(1));
        page.findViewById(R.id.checkbox).performClick();
        idle();
        List<View> rows = rows(page);
        assertEquals(3, rows.size());
        for (View row : rows) assertTrue(((CheckBox) row.findViewById(R.id.checkbox)).isChecked());
        assertEquals("Uninstall (3)", text(page, R.id.uninstall));
    }

    @Test
    public void uninstallWithNothingSelectedShowsToast() {
        View page = open(R.id.img_app_manager, AppManagerFragment.class);
        page.findViewById(R.id.uninstall).performClick();
        assertEquals("Select at least one app to uninstall.", toast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void deviceInfoShowsSystemMemoryAndCpuLoad() throws Exception {
        View page = open(R.id.img_device_info, DeviceInfoFragment.class);
        assertEquals("Android " + Build.VERSION.RELEASE, text(page, R.id.tv_system_os_version));
        assertEquals("Not rooted", text(page, R.id.tv_root_state));
        assertTrue(text(page, R.id.tv_info_storage).matches("\\d+\\.\\d+GB"));
        assertTrue(text(page, R.id.tv_info_ram).matches("\\d+\\.\\d+GB"));
        // The CPU field stays empty until the refresh timer posts its first reading.
        assertEquals("", text(page, R.id.tv_info_cpu));
        // The refresh timer posts its first reading after half a second, from its own thread, and
        // takes the two samples 360 ms apart there, not on the main thread.
        long slowest = 0;
        // Waits up to 50 rounds of 100 ms for a reading, timing each run of the main looper.
        // Keeping the slowest run under 300 ms shows the 360 ms sampling does not run on the main
        // thread.
        for (int i = 0; i < 50 && text(page, R.id.tv_info_cpu).isEmpty(); i++) {
            Thread.sleep(100);
            long start = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idle();
            slowest = Math.max(slowest, System.nanoTime() - start);
        }
        assertTrue(text(page, R.id.tv_info_cpu).matches("\\d+%"));
        assertTrue(slowest < 300_000_000L);

        // Once the main screen is gone the timer shows no more readings (one under way may end).
        controller.destroy();
        // Half a second after the main screen is destroyed, anything already posted is run. The
        // field is then blanked so that any later reading would show.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) page.findViewById(R.id.tv_info_cpu)).setText("");
        // 1.2 seconds more brings no new reading, which shows the timer has stopped.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(page, R.id.tv_info_cpu));
    }

    @Test
    public void testKeysBuildCountsAsRooted() {
        // Tags that include test-keys make the device info page report the device as rooted.
        ShadowBuild.setTags("dev-keys,test-keys");
        assertEquals("Rooted", text(open(R.id.img_device_info, DeviceInfoFragment.class), R.id.tv_root_state));
    }
}
