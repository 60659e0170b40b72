/*
 * Launch screen that collects consent if it is still pending, asks for coarse location, sets up
 * the ad manager, optionally offers threat monitoring, plays a logo animation, and then hands off
 * to MainActivity. Each step starts the next: onCreate runs directly or waits for the agree
 * button, then requestLocationPermission, the permission callback when needed, initAdsAndProceed,
 * the monitoring dialog or playLogoAnimation, a delayed call into AdManager, and finally
 * onComplete. onDestroy cancels the delayed post, so a destroyed splash never reaches that call.
 */
package com.dalrotor.cleaner.security.antiviruspro.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.preferences.AppPrefs;
import com.dalrotor.cleaner.security.antiviruspro.problems.services.MonitoringService;

import app.ads.AdManager;
import app.ads.ConsentHelper;
import org.prilania.tracking.AnalyticsReporter;

public class SplashActivity extends AppCompatActivity implements AdManager.CompletionListener, ConsentHelper.ConsentListener {
    /**
     * Used by the log helper and also passed to AdManager as its tag.
     */
    private static String TAG = "VHunterAds-Splash";
    private static final int FULLSCREEN_FLAGS = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /**
     * These fields are package-private because SplashActivityBinder, in the same package, assigns
     * them directly during ButterKnife.bind.
     */
    LottieAnimationView animationView;
    Button btnAgree;
    TextView consentText;
    RelativeLayout groupConsent;
    RelativeLayout groupSplash;
    ImageView mLogo;
    View root;
    TextView tvTitle;

    /**
     * Created once in initAdsAndProceed, with this activity as its completion listener.
     * playLogoAnimation's delayed task dereferences it, which works because that animation only
     * starts after initAdsAndProceed has run.
     */
    private AdManager interstitial;
    /**
     * Read in onCreate to decide whether the consent panel shows, and updated when the user taps
     * agree.
     */
    private AppPrefs consentPrefs;
    Context context;
    /**
     * Created only in playLogoAnimation. It stays null until then, which is why onDestroy checks
     * it.
     */
    Handler handler;

    final Runnable mHideRunnable = new Runnable() {
        @Override
        @SuppressLint("InlinedApi")
        public void run() {
            // Sticky immersive fullscreen
            SplashActivity.this.root.setSystemUiVisibility(FULLSCREEN_FLAGS);
        }
    };

    private final Runnable mShowPart2Runnable = new Runnable() {
        @Override
        public void run() {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
        }
    };

    private static void logMessage(String message) {
        Log.d(TAG, message);
    }

    /**
     * The null check makes a repeated call reuse the existing AdManager, so the launch event is
     * reported at most once per activity instance. The monitoring dialog appears only while
     * MonitoringService is not running; otherwise the animation starts at once.
     */
    private void initAdsAndProceed() {
        if (this.interstitial == null) {
            logMessage("Facebook activate app with app " + (getApplication() != null ? "non-empty" : "<null>"));
            AnalyticsReporter.reportSingleParamEvent(this, "Launch", "action", "normal");
            this.interstitial = new AdManager(this, TAG, this, true);
        } else {
            logMessage("Interstitial already initialized");
        }
        if (MonitoringService.isRunning()) {
            playLogoAnimation();
        } else {
            showMonitoringDialog();
        }
    }

    private void hideSystemUi() {
        // Hides the action bar and applies the sticky immersive flags to root, which hide the
        // status and navigation bars until the user swipes from an edge. root must already be
        // bound.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Sticky immersive fullscreen
        this.root.setSystemUiVisibility(FULLSCREEN_FLAGS);
    }

    private void showMonitoringDialog() {
        // The dialog can be cancelled. Tapping either button or pressing back dismisses it, so the
        // dismiss listener starts the logo animation however it closes. Only the yes button also
        // starts MonitoringService.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        @SuppressLint("InflateParams") View dialogContent = LayoutInflater.from(this.context).inflate(R.layout.foreground_monitoring_dialog, null);
        builder.setTitle(R.string.monitor_enable_title);
        builder.setView(dialogContent);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                SplashActivity.logMessage("User accepted active threat monitoring");
                MonitoringService.start(SplashActivity.this.context);
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                SplashActivity.logMessage("User declined active threat monitoring");
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SplashActivity.logMessage("Active threat monitoring dismissed");
                SplashActivity.this.playLogoAnimation();
            }
        });
        builder.create().show();
    }

    private void playLogoAnimation() {
        // All six animators start together after the set's 500 ms delay. The logo scales 0 to 1.1
        // over 1000 ms, then the settle animators wait 1000 ms and shrink it to 1.0 over 200 ms,
        // ending 1700 ms after this call. Alpha reaches 1 after 500 ms, and the title stretches
        // vertically from 800 to 1550 ms into the set.
        ObjectAnimator logoScaleXGrow = ObjectAnimator.ofFloat(this.mLogo, "scaleX", new float[]{0.0f, 1.1f});
        logoScaleXGrow.setInterpolator(new AccelerateDecelerateInterpolator());
        logoScaleXGrow.setDuration(1000);
        ObjectAnimator logoScaleXSettle = ObjectAnimator.ofFloat(this.mLogo, "scaleX", new float[]{1.1f, 1.0f});
        logoScaleXSettle.setInterpolator(new LinearInterpolator());
        logoScaleXSettle.setStartDelay(1000);
        logoScaleXSettle.setDuration(200);
        ObjectAnimator logoScaleYGrow = ObjectAnimator.ofFloat(this.mLogo, "scaleY", new float[]{0.0f, 1.1f});
        logoScaleYGrow.setInterpolator(new AccelerateDecelerateInterpolator());
        logoScaleYGrow.setDuration(1000);
        ObjectAnimator logoScaleYSettle = ObjectAnimator.ofFloat(this.mLogo, "scaleY", new float[]{1.1f, 1.0f});
        logoScaleYSettle.setInterpolator(new LinearInterpolator());
        logoScaleYSettle.setStartDelay(1000);
        logoScaleYSettle.setDuration(200);
        ObjectAnimator logoFadeIn = ObjectAnimator.ofFloat(this.mLogo, "alpha", new float[]{0.0f, 1.0f});
        logoFadeIn.setInterpolator(new AccelerateDecelerateInterpolator());
        logoFadeIn.setDuration(500);
        ObjectAnimator titleScaleY = ObjectAnimator.ofFloat(this.tvTitle, "scaleY", new float[]{0.0f, 1.0f});
        titleScaleY.setInterpolator(new AccelerateDecelerateInterpolator());
        titleScaleY.setStartDelay(800);
        titleScaleY.setDuration(750);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(logoScaleXGrow).with(logoScaleXSettle).with(logoScaleYGrow).with(logoScaleYSettle).with(logoFadeIn).with(titleScaleY);
        animatorSet.setStartDelay(500);
        animatorSet.start();
        this.animationView.setVisibility(View.VISIBLE);
        this.animationView.playAnimation();
        // The handler is created on the main thread and kept so onDestroy can cancel the post.
        // After 2500 ms it calls completeAction(1000), and completion comes back through
        // onComplete.
        this.handler = new Handler();
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashActivity.logMessage("Splash int before show");
                SplashActivity.this.interstitial.completeAction(1000);
            }
        }, 2500);
    }

    private void requestLocationPermission() {
        // Below API 23, permissions are granted at install, so the flow continues directly.
        // Otherwise the answer arrives in onRequestPermissionsResult under code 100.
        if (Build.VERSION.SDK_INT < 23 || checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            initAdsAndProceed();
        } else {
            requestPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 100);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before its delay ends opens nothing.
        if (this.handler != null) this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onComplete() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and binding must come before hideSystemUi, which uses root, and before the
        // consent branch, which uses the groups and button.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        ButterKnife.bind(this);
        this.context = this;
        this.consentPrefs = new AppPrefs(this.context);
        hideSystemUi();
        // While consent is pending, the consent panel replaces the splash and this method returns
        // early. No location request or ad setup happens until the agree button is tapped.
        // LinkMovementMethod makes links in the consent text tappable.
        if (this.consentPrefs.isConsentPending()) {
            this.groupSplash.setVisibility(View.GONE);
            this.groupConsent.setVisibility(View.VISIBLE);
            this.consentText.setMovementMethod(LinkMovementMethod.getInstance());
            this.btnAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SplashActivity.this.consentPrefs.setConsentGiven();
                    SplashActivity.this.groupSplash.setVisibility(View.VISIBLE);
                    SplashActivity.this.groupConsent.setVisibility(View.GONE);
                    SplashActivity.this.requestLocationPermission();
                }
            });
            return;
        }
        this.groupSplash.setVisibility(View.VISIBLE);
        this.groupConsent.setVisibility(View.GONE);
        requestLocationPermission();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The flow continues whether access is granted or denied; only the analytics event depends
        // on the grant. An empty result array skips everything, leaving the splash where it is.
        if (grantResults.length != 0 && requestCode == 100) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                logMessage("Location access granted");
                AnalyticsReporter.reportEvent(this.context, "fb_mobile_achievement_unlocked");
            } else {
                logMessage("Location access denied");
            }
            initAdsAndProceed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
