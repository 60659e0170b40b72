/*
 * Shows the junk cleaner screen. The view is inflated and bound through ButterKnife, and
 * refreshState then turns the junk flag stored in AppPrefs, or the application-wide forceProblems
 * switch, into one of two layouts. With junk, it shows the animated clean button and four category
 * sizes drawn at random once per junk episode, with bars scaled to the largest. Without junk, it
 * shows a clear status and four equal small bars. onCleanClicked opens JunkCleanActivity with the
 * total; two seconds later it clears the flag, redraws the screen and sets an alarm for
 * AlarmJunkReceiver ten minutes ahead.
 */
package com.dalrotor.cleaner.security.antiviruspro.fragments;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.dalrotor.cleaner.security.antiviruspro.HunterApplication;
import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.activities.JunkCleanActivity;
import com.dalrotor.cleaner.security.antiviruspro.preferences.AppPrefs;
import com.dalrotor.cleaner.security.antiviruspro.preferences.ToastUtils;
import com.dalrotor.cleaner.security.antiviruspro.receivers.AlarmJunkReceiver;

import java.util.Random;

public class JunkCleanerFragment extends BaseHunterFragment {

    ImageView animatedComets;

    ImageView animatedWave;

    View junkCleanButtonBg;

    ImageView cleanButton;

    LottieAnimationView animJunkCleanRequired;

    LottieAnimationView animNoJunk;

    ImageView cacheProgress;

    ImageView tempProgress;

    ImageView residualProgress;

    ImageView systemProgress;

    TextView statusText;

    LinearLayout junkDetails;

    TextView cacheValue;

    TextView tempValue;

    TextView residualValue;

    TextView systemValue;

    private AppPrefs prefs;
    private boolean junkFound = false;
    /**
     * Set true by refreshState only on a change from no junk to junk, so the same sizes stay
     * across repeated refreshes.
     */
    private boolean needsRecalc = true;
    /**
     * Sizes in MB. totalSize is the sum of the other four and is what onCleanClicked passes on.
     */
    private int totalSize, cacheSize, tempSize, residualSize, systemSize;

    /**
     * With height 0 and the given weight, the bar's height comes from its weight share within its
     * parent LinearLayout. The layout params are replaced, not edited.
     */
    private static void setProgressWeight(ImageView progress, int weight) {
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0, weight
        );
        progress.setLayoutParams(p);
    }

    /**
     * Reads the stored flag through a new AppPrefs, so no fragment instance is needed. Unlike
     * refreshState, it does not consider forceProblems.
     */
    public static boolean isJunkPresent(Context context) {
        return new AppPrefs(context).isJunkEnabled();
    }

    @Override
    protected int getFragmentId() {
        return 3;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.junk_cleaner);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_junk_cleaner, container, false);
        ButterKnife.bind(this, mainView);

        ToastUtils.disableClipChildren(animatedWave);

        // Exceptions from creating prefs or refreshing are caught and ignored, and the inflated
        // view is returned either way.
        try {
            prefs = new AppPrefs(getActivity());
            refreshState(getFragmentId());
        } catch (Exception e) {
        }

        return mainView;
    }

    @Override
    void refreshState(int id) {
        super.refreshState(id);
        if (getActivity() == null) {
            return;
        }

        // Stops when another tab is active, or when the views are not bound yet or have been
        // unbound.
        if (getActiveId() != id || animatedComets == null) {
            return;
        }

        // needsRecalc turns true only if junkFound was false before. After a clean, the next
        // appearance of junk draws new sizes, while refreshes during the same episode keep the old
        // ones.
        if (prefs.isJunkEnabled() || HunterApplication.forceProblems) {
            needsRecalc = !junkFound;
            junkFound = true;
        } else {
            junkFound = false;
        }

        if (junkFound) {
            // The animations start only while hidden, so a refresh while they already show does
            // not restart them.
            if (animatedComets.getVisibility() != View.VISIBLE) {
                animatedComets.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.scan_start_animation));
            }
            if (animatedWave.getVisibility() != View.VISIBLE) {
                animatedWave.setAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.bg_animation_scan));
            }
        } else {
            animatedComets.clearAnimation();
            animatedWave.clearAnimation();
        }
        // The comets go INVISIBLE and keep their space in the layout, while the other views
        // collapse with GONE.
        animatedComets.setVisibility(junkFound ? View.VISIBLE : View.INVISIBLE);
        junkCleanButtonBg.setVisibility(junkFound ? View.VISIBLE : View.GONE);
        animatedWave.setVisibility(junkFound ? View.VISIBLE : View.GONE);
        cleanButton.setVisibility(junkFound ? View.VISIBLE : View.GONE);
        animJunkCleanRequired.setVisibility(junkFound ? View.VISIBLE : View.GONE);
        animNoJunk.setVisibility(junkFound ? View.GONE : View.VISIBLE);

        int progressBg = junkFound ? R.drawable.fragment_progress_foreground_error : R.drawable.fragment_progress_foreground_ok;
        cacheProgress.setImageResource(progressBg);
        tempProgress.setImageResource(progressBg);
        residualProgress.setImageResource(progressBg);
        systemProgress.setImageResource(progressBg);

        statusText.setVisibility(View.VISIBLE);
        junkDetails.setVisibility(View.VISIBLE);

        if (junkFound) {
            if (needsRecalc) {
                // Ranges are cache 5–24, temp 10–24, residual 15–44 and system 10–34, so the total
                // is 40–126 MB. Every value is at least 5, so max below is never zero.
                cacheSize = new Random().nextInt(20) + 5;
                tempSize = new Random().nextInt(15) + 10;
                residualSize = new Random().nextInt(30) + 15;
                systemSize = new Random().nextInt(25) + 10;
                totalSize = cacheSize + tempSize + residualSize + systemSize;
                needsRecalc = false;
            }

            statusText.setText(totalSize + " MB");
            cacheValue.setText(cacheSize + " MB");
            tempValue.setText(tempSize + " MB");
            residualValue.setText(residualSize + " MB");
            systemValue.setText(systemSize + " MB");

            int max = Math.max(
                    Math.max(Math.max(cacheSize, tempSize), residualSize),
                    systemSize
            );
            Log.d("VHunter-Junk", "refreshProblemsState " + max +
                    " cache " + cacheSize +
                    " tmp " + tempSize +
                    " residual " + residualSize +
                    " system " + systemSize);

            // Each weight is a percentage of the largest category, using integer division. For
            // example, cache 10, temp 20, residual 40 and system 25 give max 40 and weights 25,
            // 50, 100 and 62.
            setProgressWeight(cacheProgress, cacheSize * 100 / max);
            setProgressWeight(tempProgress, tempSize * 100 / max);
            setProgressWeight(residualProgress, residualSize * 100 / max);
            setProgressWeight(systemProgress, systemSize * 100 / max);
        } else {
            statusText.setText(getString(R.string.crystal_clear));
            cacheValue.setText("0 MB");
            tempValue.setText("0 MB");
            residualValue.setText("0 MB");
            systemValue.setText("0 MB");

            // Equal weights of 5 give four bars of the same height.
            setProgressWeight(cacheProgress, 5);
            setProgressWeight(tempProgress, 5);
            setProgressWeight(residualProgress, 5);
            setProgressWeight(systemProgress, 5);
        }
    }

    public void onCleanClicked() {
        // This is the same condition as in refreshState, checked again at click time rather than
        // read from junkFound.
        if (prefs.isJunkEnabled() || HunterApplication.forceProblems) {
            Intent iJunk = new Intent(getActivity(), JunkCleanActivity.class);
            iJunk.putExtra("junk", "" + totalSize);
            startActivity(iJunk);

            // The block runs on the main thread two seconds later. The fragment may be detached by
            // then, hence the activity check.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }

                    junkFound = false;
                    prefs.setJunkEnabled(false);
                    refreshState(getFragmentId());

                    // Schedule the next junk reminder in 10 minutes
                    Intent intent = new Intent(getActivity(), AlarmJunkReceiver.class);
                    // Request code 0 with FLAG_ONE_SHOT. Each clean sets an RTC_WAKEUP alarm ten
                    // minutes after the current time, which can wake the device.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
                    AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                    alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (10 * 60 * 1000), pendingIntent);
                }
            }, 2000);
        } else {
            ToastUtils.showToast(getActivity(), R.string.no_junk_files_already_cleaned, Toast.LENGTH_LONG);
        }
    }
}
