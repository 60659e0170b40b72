/*
 * Tests the extreme power mode from end to end, using Robolectric activities and the main looper.
 * The first test sets a sticky battery level and opens the battery saver page from the main
 * screen. It then follows each started intent through the info screen and the apply screen to the
 * extreme home screen. It borrows the static `idle` and `next` helpers from PowerModesTest: `idle`
 * advances the main looper clock, and `next` builds the activity that the previous one started.
 * The other tests build the extreme screens directly, and each starts from a freshly built
 * activity.
 */
package com.dalrotor.cleaner.security.antiviruspro.battery;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.activities.MainActivity;
import com.dalrotor.cleaner.security.antiviruspro.activities.PowerModeExtremeApplyActivity;
import com.dalrotor.cleaner.security.antiviruspro.activities.PowerModeExtremeInfoActivity;
import com.dalrotor.cleaner.security.antiviruspro.activities.PowerModeNormalApplyActivity;
import com.dalrotor.cleaner.security.antiviruspro.activities.PowerSaverExtremeHomeScreenActivity;
import com.dalrotor.cleaner.security.antiviruspro.activities.SelectAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.dalrotor.cleaner.security.antiviruspro.battery.PowerModesTest.idle;
import static com.dalrotor.cleaner.security.antiviruspro.battery.PowerModesTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Extreme mode: the info screen, the apply screen and the extreme home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtremeModeTest {
    /**
     * Robolectric's application, shared by the whole test for broadcasts, settings reads and
     * shadow checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads a TextView's current text by id; a view of another type throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id that the ImageView's drawable was inflated from, so slot icons can
     * be compared with R.drawable ids.
     */
    private static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void infoShowsTheAddedTimeAndApplyOpensTheHomeScreen() {
        // Sent sticky so that a battery receiver registered later, during MainActivity setup,
        // still receives level 37 of a scale of 100.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 37).putExtra(BatteryManager.EXTRA_SCALE, 100));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.img_battery_saver).performClick();
        // Gives the battery saver page one second to appear before its extreme mode view is
        // clicked.
        idle(1);
        main.findViewById(R.id.battery_extreme_animation).performClick();
        Activity info = next(main, PowerModeExtremeInfoActivity.class);
        // 37 %: 5 h 33 m in extreme mode against 3 h 42 m as now
        assertEquals("(+1 h 51 m)", text(info, R.id.addedtime));
        // After seven more seconds, the info screen's list has been filled with six entries.
        idle(7);
        assertEquals(6, ((RecyclerView) info.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // Puts brightness, sync, Bluetooth and Wi-Fi back in their starting state, and grants
        // write-settings access so the apply screen writes the profile instead of asking for
        // access.
        PowerModesTest.deviceAsFound(app);
        PowerModesTest.writeSettingsAccess(app, true);
        info.findViewById(R.id.applied).performClick();
        // Clicking apply both finishes the info screen and starts the apply screen.
        assertTrue(info.isFinishing());
        Activity apply = next(info, PowerModeExtremeApplyActivity.class);
        // The extreme profile is already written once the apply screen has been set up: brightness
        // 20, with sync, Bluetooth and Wi-Fi off.
        assertEquals(20, Settings.System.getInt(app.getContentResolver(), "screen_brightness", -1));
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertFalse(app.getSystemService(WifiManager.class).isWifiEnabled());
        // Three seconds later, the apply screen starts the extreme home screen and finishes
        // itself.
        idle(3);
        next(apply, PowerSaverExtremeHomeScreenActivity.class);
        assertTrue(apply.isFinishing());
    }

    @Test
    public void infoWithoutExtrasShowsTheDefaultGain() {
        // Built without the extras that the main screen would pass, so the added time comes from
        // the screen's fallback value, not from a battery reading.
        Activity info = Robolectric.buildActivity(PowerModeExtremeInfoActivity.class).setup().get();
        assertEquals("(+4 h 7 m)", text(info, R.id.addedtime));
    }

    @Test
    public void calculatorSlotWithNoCalculatorInstalledOpensNothing() {
        ActivityController<PowerSaverExtremeHomeScreenActivity> controller =
                Robolectric.buildActivity(PowerSaverExtremeHomeScreenActivity.class).setup();
        PowerSaverExtremeHomeScreenActivity home = controller.get();
        // An empty slot shows the add icon, and clicking it opens the app picker, where the
        // calculator is chosen.
        home.findViewById(R.id.add_map).performClick();
        next(home, SelectAppActivity.class).findViewById(R.id.add_calculator).performClick();
        // Pausing and resuming the home screen makes it take up the slot choice made in the
        // picker.
        controller.pause().resume();
        idle(1);
        // From here on, starting an intent that no installed activity resolves throws. With no
        // calculator installed, the click must neither crash nor start anything.
        shadowOf(app).checkActivities(true);
        home.findViewById(R.id.add_map).performClick();
        assertFalse(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void homeScreenSlotsBatteryAndMenu() {
        ActivityController<PowerSaverExtremeHomeScreenActivity> controller =
                Robolectric.buildActivity(PowerSaverExtremeHomeScreenActivity.class).setup();
        PowerSaverExtremeHomeScreenActivity home = controller.get();
        // Default slots: the contacts slot shows the phone icon, and the map slot starts empty.
        assertEquals(R.drawable.phone, icon(home, R.id.add_contacts));
        assertEquals(R.drawable.add, icon(home, R.id.add_map));

        home.findViewById(R.id.add_map).performClick();
        Activity picker = next(home, SelectAppActivity.class);
        picker.findViewById(R.id.add_camera).performClick();
        assertTrue(picker.isFinishing());
        controller.pause().resume();
        assertEquals(R.drawable.camera, icon(home, R.id.add_map));
        // Once CAMERA is granted, clicking the camera slot starts an image capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        home.findViewById(R.id.add_map).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(home).getNextStartedActivity().getAction());

        idle(1);
        // Another slot's button opens the picker again. Picking the camera, which already fills a
        // slot, shows a toast and leaves the picker open.
        home.findViewById(R.id.button7).performClick();
        picker = next(home, SelectAppActivity.class);
        picker.findViewById(R.id.add_camera).performClick();
        assertFalse(picker.isFinishing());
        assertEquals(app.getString(R.string.this_app_is_already_added),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView1)).getText().toString());

        // A broadcast carrying only a level of 50 updates the remaining-battery text; the time
        // text shows the fixed hhhhhh_remaining string.
        home.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 50));
        idle(1);
        assertEquals(app.getString(R.string.battery_remaining) + " 50%", text(home, R.id.batteryremaning));
        assertEquals(app.getString(R.string.hhhhhh_remaining), text(home, R.id.timeremaning));

        // The dots button opens the context menu. Resetting the icons empties the slots and hides
        // the menu again.
        home.findViewById(R.id.dots).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.context_menu).getVisibility());
        home.findViewById(R.id.resetAppIcons).performClick();
        assertEquals(R.drawable.add, icon(home, R.id.add_map));
        assertEquals(View.GONE, home.findViewById(R.id.context_menu).getVisibility());

        idle(1);
        // The menu's disable option starts the normal mode apply screen and finishes the home
        // screen.
        home.findViewById(R.id.dots).performClick();
        home.findViewById(R.id.disable).performClick();
        next(home, PowerModeNormalApplyActivity.class);
        assertTrue(home.isFinishing());
    }
}
