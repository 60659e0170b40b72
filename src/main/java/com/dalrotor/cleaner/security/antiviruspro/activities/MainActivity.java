/*
 * Hosts the main pager of seven feature pages, with one icon per page that sets the current item.
 * It keeps the badges of the threat, booster, cooler and cleaner icons in step with each page's
 * static problem check. A battery receiver, registered in onCreate and unregistered in onDestroy,
 * turns each battery broadcast into a Celsius temperature, latches the overheat flag, passes the
 * reading to the cooler page and refreshes the badges. The flag and the last reading are static,
 * so they outlive this activity; the flag is cleared only by onCpuCooldownStarted.
 */
package com.dalrotor.cleaner.security.antiviruspro.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.dalrotor.cleaner.security.antiviruspro.HunterApplication;
import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.adapters.MainPagerAdapter;
import com.dalrotor.cleaner.security.antiviruspro.fragments.AppProblemsFragment;
import com.dalrotor.cleaner.security.antiviruspro.fragments.CPUCoolerFragment;
import com.dalrotor.cleaner.security.antiviruspro.fragments.DeviceBoosterFragment;
import com.dalrotor.cleaner.security.antiviruspro.fragments.JunkCleanerFragment;
import com.dalrotor.cleaner.security.antiviruspro.preferences.AppRatePrompt;

/**
 * Main screen: a pager over the seven feature pages, switched by the icon row, with the page title
 * on top and a badge on four icons while their page reports a problem.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Battery temperature in degrees Celsius at or above which the CPU counts as overheated.
     */
    private static final float OVERHEAT_TEMPERATURE = 40f;
    /**
     * Pager position of the cooler page. The icon handlers use the same positions, 0 to 6, as the
     * pager adapter.
     */
    private static final int COOLER_PAGE = 2;

    /**
     * Once any reading at or above 40 °C sets it, it stays true even if the battery cools, until
     * onCpuCooldownStarted clears it.
     */
    private static boolean cpuOverheated = false;
    private static float temperature = 0;

    public TextView title;
    LinearLayout rootLayout;
    ImageView imgThreats;
    ImageView imgBooster;
    ImageView imgCooler;
    ImageView imgCleaner;
    ImageView imgBatterySaver;
    ImageView imgAppManager;
    ImageView imgDeviceInfo;
    ImageView imgThreatsNotification;
    ImageView imgBoosterNotification;
    ImageView imgCoolerNotification;
    ImageView imgCleanerNotification;

    private ViewPager viewPager;
    private MainPagerAdapter pagerAdapter;

    /**
     * The battery reports tenths of a degree.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For example, 405 becomes 40.5 °C, which is at or above OVERHEAT_TEMPERATURE, so the
            // flag is set. A broadcast without the extra gives 0, which sets nothing and which
            // updateCoolerTemperature skips.
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
            if (temperature >= OVERHEAT_TEMPERATURE) cpuOverheated = true;
            updateCoolerTemperature();
            onProblemsStateChanged();
        }
    };

    public static boolean isCpuOverheated() {
        return cpuOverheated;
    }

    public static void onCpuCooldownStarted() {
        cpuOverheated = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), 7);
        // Every page stays attached, so a page is ready when its icon jumps to it.
        viewPager.setOffscreenPageLimit(6);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == COOLER_PAGE) {
                    // Pushes the last reading again when the user moves to the cooler page.
                    updateCoolerTemperature();
                }
            }
        });
        // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current battery state at
        // once, not only on the next change.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        AppRatePrompt.tryShow(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Badges are recomputed on every return to this screen, not only on battery broadcasts.
        onProblemsStateChanged();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    /**
     * The cooler page gets the reading only while it exists; it keeps it for its next view.
     */
    private void updateCoolerTemperature() {
        CPUCoolerFragment cooler = (CPUCoolerFragment) pagerAdapter.getCachedFragment(COOLER_PAGE);
        // The cached fragment is null while the cooler page has not been created. A zero reading
        // means no broadcast has set a temperature yet, or the last one lacked the extra.
        if (cooler != null && temperature > 0) {
            cooler.updateTemperature(temperature);
        }
    }

    public void onProblemsStateChanged() {
        HunterApplication app = (HunterApplication) getApplication();
        // The threat check takes the application, which holds the shield service; the other three
        // checks take this activity.
        showBadge(imgThreatsNotification, AppProblemsFragment.hasScanIssues(app));
        showBadge(imgBoosterNotification, DeviceBoosterFragment.hasProblems(this));
        showBadge(imgCoolerNotification, CPUCoolerFragment.isDeviceHot(this));
        showBadge(imgCleanerNotification, JunkCleanerFragment.isJunkPresent(this));
    }

    private void showBadge(ImageView badge, boolean visible) {
        badge.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void onThreatsClicked() {
        viewPager.setCurrentItem(0);
    }

    void onBoostClicked() {
        viewPager.setCurrentItem(1);
    }

    void onCoolerClicked() {
        viewPager.setCurrentItem(COOLER_PAGE);
    }

    void onCleanerClicked() {
        viewPager.setCurrentItem(3);
    }

    void onBatterySaverClicked() {
        viewPager.setCurrentItem(4);
    }

    void onAppManagerClicked() {
        viewPager.setCurrentItem(5);
    }

    void onDeviceInfoClicked() {
        viewPager.setCurrentItem(6);
    }
}
