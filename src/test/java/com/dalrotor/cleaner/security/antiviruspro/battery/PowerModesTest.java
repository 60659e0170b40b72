/*
 * Tests the normal and saving power modes, and holds the static helpers that ExtremeModeTest
 * reuses. Before each test, the device is put into a known state: manual brightness 120, with
 * sync, Bluetooth and Wi-Fi on. `writeSettingsAccess` grants or refuses the app's write-settings
 * app op. `applyFromPage` drives the main screen's battery saver page into a mode screen, waits
 * for its progress to finish and checks that it returns to the main screen. `askAccess` follows
 * the path a mode screen takes when access is refused: a dialog, then the system's write-settings
 * screen, whose result the tests deliver by hand.
 */
package com.dalrotor.cleaner.security.antiviruspro.battery;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.activities.MainActivity;
import com.dalrotor.cleaner.security.antiviruspro.activities.PowerModeNormalApplyActivity;
import com.dalrotor.cleaner.security.antiviruspro.activities.PowerModeSavingApplyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Normal and saving modes from the battery saver page, with and without write-settings access.
 */
@RunWith(RobolectricTestRunner.class)
public class PowerModesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The resolver, Wi-Fi manager and Bluetooth adapter are read back in assertions after each
     * mode has been applied.
     */
    private final ContentResolver resolver = app.getContentResolver();
    private final WifiManager wifi = app.getSystemService(WifiManager.class);
    private final BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();

    /**
     * Delegates to the static overload so ExtremeModeTest can set up the same starting state.
     */
    @Before
    public void deviceAsFound() {
        deviceAsFound(app);
    }

    /** Manual brightness 120, sync, Bluetooth and Wi-Fi on. */
    static void deviceAsFound(Application app) {
        Settings.System.putInt(app.getContentResolver(), "screen_brightness_mode", 0);
        Settings.System.putInt(app.getContentResolver(), "screen_brightness", 120);
        ContentResolver.setMasterSyncAutomatically(true);
        BluetoothAdapter.getDefaultAdapter().enable();
        app.getSystemService(WifiManager.class).setWifiEnabled(true);
    }

    /**
     * Sets the write-settings op for this app's uid and package: MODE_ALLOWED when granted,
     * MODE_ERRORED otherwise.
     */
    static void writeSettingsAccess(Application app, boolean granted) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                app.getApplicationInfo().uid, app.getPackageName(),
                granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /**
     * Advances the main looper's clock by whole seconds, running every task that falls due in that
     * time.
     */
    static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Takes the next intent started by `from`, asserts that it targets `expected`, then builds and
     * sets up that activity with the same intent so its extras reach it. If nothing was started,
     * the intent is null and this throws.
     */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private int brightness() {
        // Returns -1 when the brightness setting has never been written.
        return Settings.System.getInt(resolver, "screen_brightness", -1);
    }

    /** Opens a mode from the battery saver page and lets its arc and ad flow run. */
    private Activity applyFromPage(int modeView, Class<? extends Activity> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.img_battery_saver).performClick();
        idle(1);
        main.findViewById(modeView).performClick();
        // Brightness is read before the mode screen is built. One second later it must be
        // unchanged, which shows the profile is not written at start.
        int before = brightness();
        Activity activity = next(main, screen);
        idle(1);
        assertEquals(before, brightness());
        // After ten more seconds, the completion text reads 100%, the fou label is back to the
        // normal text color, and the screen has started the main screen and is finishing.
        idle(10);
        assertEquals("100%", ((TextView) activity.findViewById(R.id.completion)).getText().toString());
        assertEquals(app.getColor(R.color.textNormal), ((TextView) activity.findViewById(R.id.fou)).getCurrentTextColor());
        next(activity, MainActivity.class);
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void savingThenNormalModeRestoresTheSavedProfile() {
        writeSettingsAccess(app, true);

        // The saving profile sets brightness to 30 and turns sync and Bluetooth off, but leaves
        // Wi-Fi on.
        applyFromPage(R.id.battery_saving_animation, PowerModeSavingApplyActivity.class);
        assertEquals(30, brightness());
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertFalse(bluetooth.isEnabled());
        assertTrue(wifi.isWifiEnabled());

        // Wi-Fi is switched off by hand first, to show that normal mode turns it back on. Normal
        // mode restores brightness 120, with sync, Bluetooth and Wi-Fi on: the values
        // deviceAsFound set before saving mode ran.
        wifi.setWifiEnabled(false);
        applyFromPage(R.id.battery_normal_animation, PowerModeNormalApplyActivity.class);
        assertEquals(120, brightness());
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        assertTrue(bluetooth.isEnabled());
        assertTrue(wifi.isWifiEnabled());
    }

    /** Without access, saving mode's dialog OK opens the system's write-settings screen. */
    private Intent askAccess(Activity saving) {
        // The mode screen shows this dialog during setup when write-settings access is refused.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1);
        // The OK button starts the system's write-settings screen for a result, and the returned
        // request is what the caller answers.
        Intent request = shadowOf(saving).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.getAction());
        return request;
    }

    @Test
    public void accessGrantedOnTheSystemScreenWritesTheProfile() {
        writeSettingsAccess(app, false);
        Activity saving = Robolectric.buildActivity(PowerModeSavingApplyActivity.class).setup().get();
        Intent request = askAccess(saving);
        // Access is granted before the result arrives. The screen goes on to write the profile
        // even though the result code is RESULT_CANCELED.
        writeSettingsAccess(app, true);
        shadowOf(saving).receiveResult(request, Activity.RESULT_CANCELED, null); // the screen sets no result
        idle(10);
        assertEquals(30, brightness());
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        next(saving, MainActivity.class);
    }

    @Test
    public void refusedAccessReturnsToMainWithoutChanges() {
        writeSettingsAccess(app, false);
        Activity saving = Robolectric.buildActivity(PowerModeSavingApplyActivity.class).setup().get();
        Intent request = askAccess(saving);
        // Access stays refused. The screen still returns to the main screen but leaves brightness
        // at 120 and sync on.
        shadowOf(saving).receiveResult(request, Activity.RESULT_CANCELED, null);
        idle(10);
        next(saving, MainActivity.class);
        assertEquals(120, brightness());
        assertTrue(ContentResolver.getMasterSyncAutomatically());
    }
}
