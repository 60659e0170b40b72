/*
 * Tests the booster, cooler and junk cleaner pages, each opened from its icon on the main screen.
 * Before each test, `startMain` prepares the host, fakes 1536 MB of available memory and builds
 * the main screen. `open` then clicks an icon and returns the matching fragment's view. The tests
 * check page text, toasts shown by a repeated click, and the alarms that re-enable a feature
 * through AppPrefs. The static `resetHost` and millisecond `idle` helpers are shared with
 * CleanupScreensTest.
 */
package com.dalrotor.cleaner.security.antiviruspro.booster;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.internal.DebouncingOnClickListener;

import com.airbnb.lottie.LottieTask;
import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.activities.CpuCooldownActivity;
import com.dalrotor.cleaner.security.antiviruspro.activities.JunkCleanActivity;
import com.dalrotor.cleaner.security.antiviruspro.activities.MainActivity;
import com.dalrotor.cleaner.security.antiviruspro.fragments.CPUCoolerFragment;
import com.dalrotor.cleaner.security.antiviruspro.fragments.DeviceBoosterFragment;
import com.dalrotor.cleaner.security.antiviruspro.fragments.JunkCleanerFragment;
import com.dalrotor.cleaner.security.antiviruspro.preferences.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoosterCoolerJunkTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Rebuilt before every test, so no page state carries over between tests.
     */
    private MainActivity main;

    /**
     * Lottie loads on a pool thread: run it at once. Animations play (Lottie skips them at scale 0).
     * ButterKnife's click debounce is static; a test that ends right after a click leaves it shut.
     */
    static void resetHost() throws Exception {
        LottieTask.EXECUTOR = Runnable::run;
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        // The field is static, so the receiver passed to setBoolean is null.
        debounce.setBoolean(null, true);
    }

    @Before
    public void startMain() throws Exception {
        resetHost();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1536 × 1048576 bytes is 1536 MiB. The page shows "1536 MB", so it converts bytes to MB
        // by dividing by 1048576.
        memory.availMem = 1536L * 1048576L;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Unlike PowerModesTest.idle, this one advances the clock in milliseconds.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View open(int icon, Class<? extends Fragment> page) {
        main.findViewById(icon).performClick();
        // Gives the fragment transaction 100 ms to commit before the fragments are searched. The
        // first fragment of the requested type supplies the view; if there is none, the helper
        // fails.
        idle(100);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f.getView();
        }
        throw new AssertionError(page + " not shown");
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    private boolean toasted(int message) {
        // True when a custom toast with this text was shown, with the text in the view whose id is
        // textView1.
        return ShadowToast.showedCustomToast(context.getString(message), R.id.textView1);
    }

    @Test
    public void boostEndsOptimizedAndItsAlarmRearmsTheBooster() {
        View page = open(R.id.img_booster, DeviceBoosterFragment.class);
        assertEquals(context.getString(R.string.optimization_required), text(page, R.id.status));
        assertEquals("1536 MB", text(page, R.id.usedram));
        // Total RAM depends on the emulated device, so only the number-and-unit format is checked.
        assertTrue(text(page, R.id.totalram).matches("[\\d.,]+ [KMGT]B"));

        // Taken just before the click, so the alarm time can be checked as an offset from it.
        long clicked = System.currentTimeMillis();
        page.findViewById(R.id.boost_button).performClick();
        assertEquals(context.getString(R.string.optimiing), text(page, R.id.status));
        // Eight seconds let the boost finish: the status reads optimized, the button is hidden,
        // the booster flag is cleared and the main screen's booster badge is gone.
        idle(8000);
        assertEquals(context.getString(R.string.optimized), text(page, R.id.status));
        assertEquals(View.GONE, page.findViewById(R.id.boost_button).getVisibility());
        assertFalse(new AppPrefs(context).isBoosterEnabled());
        assertEquals(View.GONE, main.findViewById(R.id.img_booster_notification).getVisibility());

        // performClick still runs the listener on the hidden button, which now only shows the
        // already-optimized toast.
        page.findViewById(R.id.boost_button).performClick();
        assertTrue(toasted(R.string.phone_is_already_optimized));

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // The booster's alarm is set about 100 seconds after the click, with 5 seconds of
        // tolerance.
        assertEquals(100_000, alarm.triggerAtTime - clicked, 5000);
        alarms().fireAlarm(alarm);
        // fireAlarm delivers the alarm's broadcast, and idle(0) runs the receiver, which turns the
        // booster flag back on.
        idle(0);
        assertTrue(new AppPrefs(context).isBoosterEnabled());
    }

    @Test
    public void hotBatteryOffersCooldownOnceThenReadsNormal() {
        View page = open(R.id.img_cooler, CPUCoolerFragment.class);
        // The temperature extra is in tenths of a degree, so 455 is shown as 45.5°C, which the
        // page reports as overheated.
        main.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 455));
        idle(0);
        assertEquals(context.getString(R.string.overheated), text(page, R.id.showmain));
        assertEquals("45.5\u00B0C", text(page, R.id.batterytemp));
        assertEquals(View.VISIBLE, page.findViewById(R.id.cooldown_button).getVisibility());

        page.findViewById(R.id.cooldown_button).performClick();
        // Clicking cooldown starts CpuCooldownActivity and clears the main screen's static
        // overheated flag.
        assertEquals(CpuCooldownActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(MainActivity.isCpuOverheated());
        // 2.5 seconds later, the page reads normal and hides the button.
        idle(2500);
        assertEquals(context.getString(R.string.normal), text(page, R.id.showmain));
        assertEquals(View.GONE, page.findViewById(R.id.cooldown_button).getVisibility());

        page.findViewById(R.id.cooldown_button).performClick();
        assertTrue(toasted(R.string.cpu_temperature_is_already_normal));
        // A second click only shows a toast; no activity is started.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void cleanPassesTheTotalAndItsAlarmRearmsTheJunk() {
        View page = open(R.id.img_cleaner, JunkCleanerFragment.class);
        int total = 0;
        // Adds up the four category sizes after stripping " MB". For example, 10, 20, 30 and 40
        // give a status of "100 MB".
        for (int id : new int[]{R.id.cache_value, R.id.tmp_value, R.id.residual_value, R.id.system_value}) {
            total += Integer.parseInt(text(page, id).replace(" MB", ""));
        }
        assertEquals(total + " MB", text(page, R.id.junk_status_text));

        page.findViewById(R.id.clean_button).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(JunkCleanActivity.class.getName(), started.getComponent().getClassName());
        // The total goes to the cleaning screen as a string extra named "junk".
        assertEquals("" + total, started.getStringExtra("junk"));
        idle(2500);
        assertEquals(context.getString(R.string.crystal_clear), text(page, R.id.junk_status_text));
        assertEquals("0 MB", text(page, R.id.cache_value));
        // 2.5 seconds after the click, every value reads 0 MB and the junk flag is cleared.
        assertFalse(new AppPrefs(context).isJunkEnabled());

        page.findViewById(R.id.clean_button).performClick();
        assertTrue(toasted(R.string.no_junk_files_already_cleaned));

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // The junk alarm is set about ten minutes (600000 ms) ahead, with 5 seconds of tolerance.
        assertEquals(600_000, alarm.triggerAtTime - System.currentTimeMillis(), 5000);
        alarms().fireAlarm(alarm);
        idle(0);
        assertTrue(new AppPrefs(context).isJunkEnabled());
        // Leaving and reopening the cleaner page makes it show the re-enabled state: the clean
        // button is back and the status shows a size again.
        open(R.id.img_booster, DeviceBoosterFragment.class);
        open(R.id.img_cleaner, JunkCleanerFragment.class);
        assertEquals(View.VISIBLE, page.findViewById(R.id.clean_button).getVisibility());
        assertTrue(text(page, R.id.junk_status_text).endsWith(" MB"));
    }
}
