/*
 * Shows a CPU-cooling screen that switches between an overheated state and a normal state, with a
 * row of up to six installed non-system apps. onCreateView binds the views, reapplies any stored
 * temperature through updateTemperature or else calls refreshState, then sets up the list and
 * fills it with loadInstalledApps. The static fields temperature, overheated and cooldownReady are
 * shared by every instance and outlive each view, so a recreated view draws from the last state.
 * updateTemperature arms the cooldown when MainActivity or HunterApplication reports overheating,
 * and onCooldownClicked then either runs startCooldown or shows a toast.
 */
package com.dalrotor.cleaner.security.antiviruspro.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.dalrotor.cleaner.security.antiviruspro.HunterApplication;
import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.activities.CpuCooldownActivity;
import com.dalrotor.cleaner.security.antiviruspro.activities.MainActivity;
import com.dalrotor.cleaner.security.antiviruspro.adapters.RecyclerAppAdapter;
import com.dalrotor.cleaner.security.antiviruspro.model.IconEntry;
import com.dalrotor.cleaner.security.antiviruspro.preferences.ToastUtils;

import ui.recycler.item.animators.InterpolatedItemAnimator;
import ui.recycler.item.animators.ListItemAnimator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CPUCoolerFragment extends BaseHunterFragment {
    /**
     * Passed to the RecyclerAppAdapter in onCreateView; loadInstalledApps clears and refills it
     * and then notifies that adapter.
     */
    public static List<IconEntry> appItems = new ArrayList<>();
    /**
     * Last reading passed to updateTemperature; 0 means none yet, and onCreateView reapplies it
     * only when it is above 0.
     */
    private static float temperature = 0.0F;
   /**
    * Chooses which of the two states refreshState draws; set by updateTemperature and cleared two
    * seconds after startCooldown.
    */
   private static boolean overheated = false;
   /**
    * Set once updateTemperature sees overheating; it keeps updateTemperature from re-entering the
    * overheated branch and lets onCooldownClicked start a cooldown, and startCooldown resets it.
    */
   private static boolean cooldownReady = false;
    TextView batterytemp;
    RecyclerAppAdapter adapter;
    /**
     * Number of non-system apps added during the current fill.
     */
    int appCount = 0;

    /**
     * Rebuilds appItems from the installed applications, leaving out this app's own package and
     * system apps.
     */
    private void loadInstalledApps() {
        Log.d("VHunter-CPU", "fillApps start");
        IconEntry item;
        PackageManager pm = getActivity().getPackageManager();
        if (pm != null) {
            List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
            appItems.clear();
            appCount = 0;
            for (int i = 0; i < packages.size(); i++) {
                String currentPackageName = packages.get(i).packageName;
                // Skips the app's own package so it is not listed.
                if (!currentPackageName.equals("com.dalrotor.cleaner.security.antiviruspro")) {
                    try {
                        ApplicationInfo applicationInfo = pm.getApplicationInfo(currentPackageName, PackageManager.GET_META_DATA);
                        String currentAppName = (String) pm.getApplicationLabel(applicationInfo);
                        item = new IconEntry();
                        // publicSourceDir is the installed APK file, whose length gives the size
                        // shown in the label.
                        File file = new File(pm.getApplicationInfo(currentPackageName, PackageManager.GET_META_DATA).publicSourceDir);
                        applicationInfo = pm.getApplicationInfo(currentPackageName, PackageManager.GET_META_DATA);
                        // Whole megabytes use integer division by 1,000,000, then 20 is added: an
                        // APK of 45,600,000 bytes gives 45 + 20, shown as "65MB".
                        item.setName(((file.length() / 1000000) + 20L) + "MB");
                        item.setIcon(pm.getApplicationIcon(packages.get(i).packageName));
                        // Only apps without FLAG_SYSTEM are counted and listed.
                        boolean isSystemApp = ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
                        if (!isSystemApp) {
                            // This caps the list at six non-system apps; appCount starts again
                            // at 0 with each fill.
                            if (appCount > 5) {
                                // break leaves the whole package loop, so the first non-system app
                                // after six have been added ends the scan.
                                break;
                            } else {
                                appCount += 1;
                                appItems.add(item);
                            }
                        }
                    } catch (PackageManager.NameNotFoundException ex) {
                        // A package removed after getInstalledApplications returned is logged and
                        // skipped, and the loop goes on.
                        Log.e("ERROR", "Unable to find icon for package '" + currentPackageName + "': " + ex.getMessage());
                    }
                }
            }
            Log.d("VHunter-CPU", "fillApps before notify");
            // Relies on adapter having been created in onCreateView before this call.
            adapter.notifyDataSetChanged();
            Log.d("VHunter-CPU", "fillApps end");
        } else Log.d("VHunter-CPU", "PackageManager is null");
    }

    private void showAlreadyNormalToast() {
        ToastUtils.showToast(getActivity(), R.string.cpu_temperature_is_already_normal, Toast.LENGTH_LONG);
    }

    /**
     * Ignores context and reports only MainActivity's overheat flag; unlike updateTemperature, it
     * does not check HunterApplication.overheatDetected.
     */
    public static boolean isDeviceHot(Context context) {
        return MainActivity.isCpuOverheated();
    }

    @Override
    protected int getFragmentId() {
        // Compared with getActiveId in refreshState, so state changes redraw only while this
        // screen is the active one.
        return 2;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.cpu_cooler);
    }

    /**
     * Disarms cooldownReady right away, so a second click shows the toast instead of starting
     * again.
     */
    public void startCooldown() {
        MainActivity.onCpuCooldownStarted();
        startActivity(new Intent(getActivity(), CpuCooldownActivity.class));
        cooldownReady = false;

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the delayed update if the fragment has been detached within the 2000 ms.
                if (getActivity() == null) return;
                overheated = false;
                refreshState(getFragmentId());
                // The shown value is fixed text and leaves the stored temperature field unchanged.
                batterytemp.setText("25.3" + "\u00B0C");
            }
        }, 2000);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cpu_cooler, container, false);
        // ButterKnife fills the view fields declared below; every later step uses them.
        ButterKnife.bind(this, rootView);
        ToastUtils.disableClipChildren(animatedWave);
        try {
            // When updateTemperature returns false (no overheating, or cooldown already armed),
            // the screen is drawn from the current overheated flag instead.
            if (temperature > 0 && updateTemperature(temperature)){
                //cpu temperature changed, UI updated
            } else refreshState(getFragmentId());
            recyclerView.setItemAnimator(new ListItemAnimator());
            recyclerView.getItemAnimator().setAddDuration(10000L);
            adapter = new RecyclerAppAdapter(appItems);
            // Horizontal layout puts the app icons in one sideways-scrolling row.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // An OvershootInterpolator with tension 1 lets added items move slightly past their
            // end position before settling.
            InterpolatedItemAnimator animator = new InterpolatedItemAnimator(new OvershootInterpolator(1f));
            recyclerView.setItemAnimator(animator);
            recyclerView.computeHorizontalScrollExtent();
            recyclerView.setAdapter(adapter);
            // Runs after setAdapter, so notifyDataSetChanged reaches the attached adapter.
            loadInstalledApps();
        } catch (Exception ex) {
            // The inflated view is still returned, but the setup steps after the failure are
            // skipped.
            Log.e("VHunter-CPU", "View setup failed", ex);
        }
        return rootView;
    }

    TextView tvStatus;
    TextView tvStatusSecondary;

    ImageView cooldownButton;

    View actionBackground;

    ImageView animatedWave;

    ImageView animatedComets;

    RecyclerView recyclerView;

    TextView nooverheating;

    RelativeLayout appDetails;

    LottieAnimationView animCpuOk;

    LottieAnimationView animCooldownRequired;

    /**
     * Stores and shows every reading, e.g. 48.5 as "48.5°C", but switches to the overheated state
     * only once per arming. Returns true only on that switch, and any exception gives false.
     */
    public boolean updateTemperature(float temperature){
        try {
            this.temperature = temperature;
            batterytemp.setText(temperature + "\u00B0C");

            if ((MainActivity.isCpuOverheated() || HunterApplication.overheatDetected) && !cooldownReady) {
                cooldownReady = true;
                overheated = true;
                refreshState(getFragmentId());
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    @Override
    void refreshState(int fragmentId) {
        super.refreshState(fragmentId);
        if (getActivity() == null) return;
        if (getActiveId() != fragmentId || animatedComets == null) return;
        if (overheated) {
            // Checked before the visibility updates below, so the animations start only on the
            // switch into the overheated state and are not restarted by repeated calls.
            if (animatedComets.getVisibility() != View.VISIBLE)
                animatedComets.startAnimation((AnimationUtils.loadAnimation(requireContext(), R.anim.scan_start_animation)));
            if (animatedWave.getVisibility() != View.VISIBLE)
                animatedWave.setAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.bg_animation_scan));
        } else {
            animatedComets.clearAnimation();
            animatedWave.clearAnimation();
        }

        animatedComets.setVisibility(overheated ? View.VISIBLE : View.INVISIBLE);
        actionBackground.setVisibility(overheated ? View.VISIBLE : View.INVISIBLE);
        // GONE, not INVISIBLE, takes the wave and button out of the layout in the normal state.
        animatedWave.setVisibility(overheated ? View.VISIBLE : View.GONE);
        cooldownButton.setVisibility(overheated ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(overheated ? View.VISIBLE : View.INVISIBLE);
        animCooldownRequired.setVisibility(overheated ? View.VISIBLE : View.INVISIBLE);
        animCpuOk.setVisibility(!overheated ? View.VISIBLE : View.INVISIBLE);

        // Shown in both states; only their texts change.
        batterytemp.setVisibility(View.VISIBLE);
        tvStatus.setVisibility(View.VISIBLE);
        tvStatusSecondary.setVisibility(View.VISIBLE);
        appDetails.setVisibility(View.VISIBLE);

        if (overheated) {
            tvStatus.setText(getString(R.string.overheated));
            tvStatusSecondary.setText(getString(R.string.application_class_problem));
            nooverheating.setText("");
        } else {
            tvStatus.setText(getString(R.string.normal));
            tvStatusSecondary.setText(getString(R.string.cpu_temperature_is_good));
            nooverheating.setText(getString(R.string.currently_no_app_causing_overheating));
        }
    }

    /**
     * cooldownReady, not overheated, decides: after startCooldown resets it, clicks show the
     * already-normal toast until updateTemperature arms it again.
     */
    public void onCooldownClicked() {
        if (cooldownReady) startCooldown();
        else showAlreadyNormalToast();
    }
}
