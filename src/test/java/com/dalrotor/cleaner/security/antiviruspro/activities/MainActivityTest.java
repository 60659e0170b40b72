/*
 * Robolectric tests of MainActivity's navigation icons and notification badges. The first test
 * clicks each icon and checks the ViewPager page and the title text. The second test sets the
 * preference flags and sends battery broadcasts, then checks which badges show.
 */
package com.dalrotor.cleaner.security.antiviruspro.activities;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.preferences.AppPrefs;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachIconSelectsItsPageAndTitle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] icons = {R.id.img_threats, R.id.img_booster, R.id.img_cooler, R.id.img_cleaner,
                R.id.img_battery_saver, R.id.img_app_manager, R.id.img_device_info};
        int[] titles = {R.string.app_problems_title, R.string.charge_booster, R.string.cpu_cooler,
                R.string.junk_cleaner, R.string.battery_saver, R.string.app_manager_title, R.string.device_info_title};
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The icons are clicked from last to first, so each click moves the pager away from the
        // page it is on. For example, starting on page 0, the first click is icon 6 and must give
        // page 6; clicking icon 0 first would prove nothing.
        for (int i = icons.length - 1; i >= 0; i--) {
            main.findViewById(icons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            assertEquals(main.getString(titles[i]), main.title.getText().toString());
        }
    }

    @Test
    public void badgesFollowTheirChecks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On a fresh install the booster badge shows and the threats badge does not.
        assertEquals(View.VISIBLE, main.imgBoosterNotification.getVisibility());
        assertEquals(View.GONE, main.imgThreatsNotification.getVisibility());
        new AppPrefs(main).setBoosterEnabled(false);
        new AppPrefs(main).setJunkEnabled(false);
        // Changing the flags alone does not move the badges; onProblemsStateChanged makes the
        // activity read them again.
        main.onProblemsStateChanged();
        assertEquals(View.GONE, main.imgBoosterNotification.getVisibility());
        assertEquals(View.GONE, main.imgCleanerNotification.getVisibility());

        // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 455 is 45.5 °C and 300 is 30.0
        // °C. The badge stays on after the drop, showing that a lower reading alone does not clear
        // it.
        main.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 455));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.imgCoolerNotification.getVisibility());
        main.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 300));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.imgCoolerNotification.getVisibility());
        main.findViewById(R.id.img_cooler).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.cooldown_button).performClick();
        // Three seconds of looper time let the cooldown started by the button finish; only then
        // does the cooler badge go away.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, main.imgCoolerNotification.getVisibility());
    }
}
