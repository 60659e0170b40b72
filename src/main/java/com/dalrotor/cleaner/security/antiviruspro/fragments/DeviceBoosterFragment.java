/*
 * Draws a memory-boost screen and runs its boost sequence. onCreateView binds the views, picks
 * random figures, draws the state and starts a timer that redraws every five seconds while no
 * boost is running. refreshState reads available memory from ActivityManager and total memory from
 * /proc/meminfo, and mixes them with the random figures. The booster-enabled preference chooses
 * between the "optimization required" look, with animations and a boost button, and the
 * "optimized" look. onBoostClicked, when that preference is on, loads ads, plays the rocket and
 * status animations and then the checkmark, and sets an alarm for AlarmBoosterReceiver 100 seconds
 * later. The boosting flag blocks redraws until onComplete clears the preference, re-randomizes
 * and redraws.
 */
package com.dalrotor.cleaner.security.antiviruspro.fragments;

import android.animation.Animator;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.preferences.AppPrefs;
import com.dalrotor.cleaner.security.antiviruspro.preferences.ToastUtils;
import com.dalrotor.cleaner.security.antiviruspro.receivers.AlarmBoosterReceiver;

import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ads.AdManager;
import org.prilania.tracking.AnalyticsReporter;

public class DeviceBoosterFragment extends BaseHunterFragment implements AdManager.CompletionListener {

    /**
     * These view fields are set by ButterKnife.bind in onCreateView; refreshState checks
     * animatedComets for null before touching any of them.
     */
    ImageView animatedWave;
    ImageView animatedComets;

    LottieAnimationView lottieRocket;
    LottieAnimationView lottieCheckmark;
    LottieAnimationView lottieBoostStatus;

    TextView status;
    TextView appused;
    TextView appsfreed;
    TextView totalram;
    TextView usedram;
    TextView processes;
    TextView optimizationSize;
    TextView ramperct;
    LinearLayout memCpuDetails;
    View actionBackground;
    ImageView boostButton;

    /**
     * Random value from 30 to 129, set by randomizeBoostValues. It is subtracted from free memory
     * in the optimized view and also drives boostPercent.
     */
    private int freedOffset;
    /**
     * True from startBoostAnimation until onComplete; while it is set, the timer and refreshState
     * skip redraws so they do not overwrite the running animation.
     */
    private boolean boosting = false;

    /**
     * ramPercent is a random 40 to 99 shown as is; boostPercent is clamped to 10 to 70 and sets
     * how much of the status animation is left to play.
     */
    private int ramPercent = 0;
    private int boostPercent = 0;
    /**
     * processCount is 15 to 64 and processDelta is 5 to 14; the optimized view shows their
     * difference.
     */
    private int processCount;
    private int processDelta = 0;

    /**
     * Both are created in onCreateView and nulled together by cancelRefresh.
     */
    private TimerTask refreshTask = null;
    private Timer refreshTimer = null;

    private AppPrefs prefs;
    /**
     * Created with this fragment as its CompletionListener.
     */
    private AdManager boostFlow;

    /**
     * Static, and builds its own AppPrefs from the given context, so callers can check without a
     * fragment instance; it makes the same check as problemsDetected, without the null guard.
     */
    public static boolean hasProblems(Context context) {
        AppPrefs prefs = new AppPrefs(context);
        return prefs.isBoosterEnabled();
    }

    /**
     * Hides the idle views and plays the rocket and the status animation together, both timed to
     * take about five seconds. When the status animation ends, the checkmark plays.
     */
    private void startBoostAnimation() {

        AnalyticsReporter.reportEvent(requireContext(), "Boost");

        boosting = true;

        optimizationSize.setText("");
        animatedComets.clearAnimation();
        animatedWave.clearAnimation();

        animatedComets.setVisibility(View.INVISIBLE);
        actionBackground.setVisibility(View.INVISIBLE);
        animatedWave.setVisibility(View.GONE);
        boostButton.setVisibility(View.GONE);
        memCpuDetails.setVisibility(View.INVISIBLE);

        status.setText(getString(R.string.optimiing));
        lottieRocket.setVisibility(View.VISIBLE);
        lottieRocket.setProgress(0.0f);
        // A speed of duration/5000 stretches the clip to five seconds whatever its own length: a
        // 2500 ms clip gets speed 0.5 and runs for 5000 ms.
        lottieRocket.setSpeed(lottieRocket.getDuration() / 5000.0f);
        lottieRocket.playAnimation();
        // Only the last boostPercent share of the status clip plays, so its speed is scaled to
        // make that share last about five seconds: 3000 ms at 40% gives 1200, speed 0.24, and 1200
        // ms at 0.24 lasts 5000 ms. Math.max keeps the speed above zero when the duration is 0.
        long normDuration = lottieBoostStatus.getDuration() * boostPercent / 100;
        lottieBoostStatus.setSpeed(Math.max(normDuration, 1.0f) / 5000.0f);
        Log.d("VHunter-Boost", "Boost speed " + Math.max(normDuration, 1.0f) / 5000.0f + ", norm duration " + normDuration);
        // Clears listeners from earlier boosts so each end handler runs once per boost.
        lottieBoostStatus.removeAllAnimatorListeners();
        lottieBoostStatus.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.d("VHunter-Boost", "Boost animation ended, comets " + (animatedComets.getVisibility() == View.VISIBLE));
                actionBackground.setVisibility(View.INVISIBLE);
                lottieRocket.setVisibility(View.GONE);
                lottieBoostStatus.cancelAnimation();
                lottieBoostStatus.setVisibility(View.GONE);
                status.setText(R.string.optimized);

                lottieCheckmark.setVisibility(View.VISIBLE);
                // Rewinds to the first frame so a second boost replays the checkmark from the
                // start.
                lottieCheckmark.setFrame((int) lottieCheckmark.getMinFrame());
                lottieCheckmark.removeAllAnimatorListeners();
                lottieCheckmark.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        Log.d("VHunter-Boost", "Starting checkmark animation, comets " + (animatedComets.getVisibility() == View.VISIBLE));
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The finished checkmark hands control to boostFlow with action 0.
                        boostFlow.completeAction(0);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                lottieCheckmark.playAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        lottieBoostStatus.playAnimation();
        // Set after playAnimation so the run starts at (100 - boostPercent)/100; for example, 40
        // starts at 0.6 and plays the last 40%.
        lottieBoostStatus.setProgress((100.0f - boostPercent) / 100.0f);
    }

    /**
     * Guarded on refreshTask; the task and the timer are cancelled and nulled, so a second call
     * does nothing.
     */
    private void cancelRefresh() {
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }
    }

    /**
     * Reads the first line of /proc/meminfo, keeps its number and scales it to the largest unit
     * above 1 with up to two decimals: 3859212 kB gives 3.68 GB. If the file can't be read, load
     * stays null and the matcher throws inside the outer try, so the result is "". A line with no
     * digits also gives "".
     */
    private String readTotalMemory() {
        String ramSize = "";
        DecimalFormat twoDecimalForm = new DecimalFormat("#.##");
        String load = null;
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            load = reader.readLine();
        } catch (Exception e) {
        }

        try {
            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(load);
            String value = "";
            // Keeps the last run of digits on the line.
            while (m.find()) {
                value = m.group(1);
            }

            try {
                reader.close();
            } catch (Exception ignored) {
            }

            // /proc/meminfo reports sizes in kB
            double totRam = Double.parseDouble(value);
            double mb = totRam / 1024.0;
            double gb = totRam / 1048576.0;
            double tb = totRam / 1073741824.0;

            if (tb > 1) {
                ramSize = twoDecimalForm.format(tb).concat(" TB");
            } else if (gb > 1) {
                ramSize = twoDecimalForm.format(gb).concat(" GB");
            } else if (mb > 1) {
                ramSize = twoDecimalForm.format(mb).concat(" MB");
            } else {
                ramSize = twoDecimalForm.format(totRam).concat(" KB");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ramSize;
    }

    /**
     * availMem is in bytes; integer division by 1048576 gives whole megabytes, so 1610612736 gives
     * 1536. Any failure, such as having no activity, returns 200.
     */
    private long readAvailableMemory() {
        try {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(memoryInfo);
            return memoryInfo.availMem / 1048576L;
        } catch (Exception ex) {
            Log.d("VHunter-Boost", "Can not determine used memory " + ex.getMessage());
        }
        return 200L;
    }

    /**
     * boostPercent = 100*freedOffset/availableMb + 5, clamped to 10 to 70. An offset of 80 with
     * 1000 MB free gives 8+5 = 13; with 100 MB free it gives 85, clamped to 70. The Math.max on
     * availableMb avoids dividing by zero.
     */
    private void randomizeBoostValues() {

        long availableMb = readAvailableMemory();

        freedOffset = 30 + new Random().nextInt(100);
        boostPercent = Math.max(Math.min((int) (100 * freedOffset / Math.max(availableMb, 1)) + 5, 70), 10);
        ramPercent = 40 + new Random().nextInt(60);

        processCount = 15 + new Random().nextInt(50);
        processDelta = 5 + new Random().nextInt(10);
        Log.d("VHunter-Boost", "Boost % " + boostPercent + " ums " + availableMb + " pr " + processCount + " p2k " + processDelta);
    }

    /**
     * Returns false before onCreateView has created prefs.
     */
    protected boolean problemsDetected() {
        return prefs != null && prefs.isBoosterEnabled();
    }

    @Override
    protected int getFragmentId() {
        // Compared with getActiveId in refreshState to decide whether this page redraws.
        return 1;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.charge_booster);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: views are bound, then prefs and boostFlow are created, before the first
        // randomize and refreshState, which read them.
        View rootView = inflater.inflate(R.layout.fragment_phone_booster, container, false);

        ButterKnife.bind(this, rootView);
        ToastUtils.disableClipChildren(animatedWave);
        prefs = new AppPrefs(getActivity());
        boostFlow = new AdManager(getActivity(), "VHA", this, false);
        randomizeBoostValues();
        refreshState(getFragmentId());

        refreshTimer = new Timer();
        refreshTask = new TimerTask() {
            // TimerTask runs on the timer's thread, so the redraw is posted to the UI thread.
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if (getActivity() == null) {
                            // Once the fragment is detached, the timer is stopped.
                            cancelRefresh();
                        } else {
                            // Redraws only while no boost runs and the page is resumed and
                            // visible.
                            if (!boosting && isResumed() && isUserVisible()) {
                                Log.d("VHunter-Boost", "Timer ivu " + isUserVisible() + " v " + isVisible() + " resumed " + isResumed());
                                refreshState(getFragmentId());
                            }
                        }
                    }
                });
            }
        };
        // First redraw after 5 s, then every 5 s.
        refreshTimer.schedule(refreshTask, 5000, 5000);
        return rootView;
    }

    @Override
    public void onComplete() {
        prefs.disableBooster();
        boosting = false;
        if (getActivity() == null) {
            return;
        }
        lottieCheckmark.setVisibility(View.GONE);
        lottieBoostStatus.setVisibility(View.VISIBLE);
        randomizeBoostValues();
        refreshState(getFragmentId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the redraw timer along with the fragment.
        cancelRefresh();
    }

    @Override
    void refreshState(int forFragmentId) {
        super.refreshState(forFragmentId);
        if (getActivity() == null) {
            return;
        }
        if (getActiveId() == forFragmentId && animatedComets != null) {
            if (boosting) {
                return;
            }
            boolean hasProblems = problemsDetected();
            Log.d("VHunter-Boost", "RefreshProblemsState, hasProblems " + hasProblems);
            long freeMem = readAvailableMemory();
            String totRam = readTotalMemory();
            lottieBoostStatus.setVisibility(View.VISIBLE);
            if (hasProblems) {
                // Starts an animation only when its view is not already shown, so the five-second
                // redraw does not restart it.
                if (animatedComets.getVisibility() != View.VISIBLE) {
                    animatedComets.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.scan_start_animation));
                }
                if (animatedWave.getVisibility() != View.VISIBLE) {
                    animatedWave.setAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.bg_animation_scan));
                }
                optimizationSize.setText(freeMem + " MB");
                Log.d("VHunter-Boost", "Set boost PR progress " + (int) (lottieBoostStatus.getMaxFrame() * (100 - boostPercent) / 100.0f));
                // boostPercent 30 sets progress 0.7, leaving 30% of the clip for the boost.
                lottieBoostStatus.setProgress((100.0f - boostPercent) / 100.0f);
            } else {
                animatedComets.clearAnimation();
                animatedWave.clearAnimation();
                // The optimized view shows |free - freedOffset|: 900 MB free with offset 80 shows
                // 820 MB.
                optimizationSize.setText(Math.abs(freeMem - freedOffset) + " MB");
                Log.d("VHunter-Boost", "Set boost NP progress " + (int) lottieBoostStatus.getMaxFrame());
                lottieBoostStatus.setProgress(1.0f);
            }
            animatedComets.setVisibility(hasProblems ? View.VISIBLE : View.INVISIBLE);
            actionBackground.setVisibility(hasProblems ? View.VISIBLE : View.INVISIBLE);
            animatedWave.setVisibility(hasProblems ? View.VISIBLE : View.GONE);
            boostButton.setVisibility(hasProblems ? View.VISIBLE : View.GONE);

            status.setVisibility(View.VISIBLE);
            status.setText(hasProblems ? R.string.optimization_required : R.string.optimized);

            memCpuDetails.setVisibility(View.VISIBLE);

            processes.setText((hasProblems ? processCount : (processCount - processDelta)) + "");
            appsfreed.setText(totRam);
            // Subtracts a fresh random 0 to 29 plus 10 on each redraw: a base of 900 shows 861 to
            // 890 MB, changing every five seconds.
            appused.setText(Math.abs((hasProblems ? freeMem : freeMem - freedOffset) - new Random().nextInt(30) - 10) + " MB");
            ramperct.setText(ramPercent + "%");
            // appsfreed and totalram both show the total RAM string.
            totalram.setText(totRam);
            usedram.setText((hasProblems ? freeMem : Math.abs(freeMem - freedOffset)) + " MB");
        }
    }

    /**
     * With the preference off, only a toast is shown. With it on, the alarm fires 100 s later as
     * an RTC_WAKEUP broadcast to AlarmBoosterReceiver, and FLAG_ONE_SHOT lets the PendingIntent be
     * used once.
     */
    public void onBoostClicked() {
        if (prefs.isBoosterEnabled()) {
            boostFlow.loadAds();
            startBoostAnimation();
            Context context = requireContext().getApplicationContext();
            PendingIntent boosterAlarmIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmBoosterReceiver.class), PendingIntent.FLAG_ONE_SHOT);
            AlarmManager boosterAlarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            boosterAlarmManager.set(
                    AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + 100 * 1000, boosterAlarmIntent);
        } else {
            ToastUtils.showToast(getActivity(), R.string.phone_is_already_optimized, Toast.LENGTH_LONG);
        }
    }

}
