/*
 * Looks up the splash and consent views by id and stores them in SplashActivity's package-private
 * fields, then clears them in unbind. SplashActivity_ViewBinder creates it when ButterKnife.bind
 * runs in SplashActivity.onCreate.
 */
package com.dalrotor.cleaner.security.antiviruspro.activities;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.airbnb.lottie.LottieAnimationView;
import com.dalrotor.cleaner.security.antiviruspro.R;

public class SplashActivityBinder<T extends SplashActivity> implements Unbinder {
    private T target;

    public SplashActivityBinder(T target, Finder finder, Object source) {
        this.target = target;
        // root is taken without a cast because the field is a plain View, and
        // setSystemUiVisibility is available on any View.
        target.root = finder.findRequiredView(source, R.id.splash_root, "field 'root'");
        target.groupSplash = finder.findRequiredViewAsType(source, R.id.groupSplash, "field 'groupSplash'", RelativeLayout.class);
        target.mLogo = finder.findRequiredViewAsType(source, R.id.appIconSplash, "field 'mLogo'", ImageView.class);
        target.animationView = finder.findRequiredViewAsType(source, R.id.splash_animation, "field 'animationView'", LottieAnimationView.class);
        target.tvTitle = finder.findRequiredViewAsType(source, R.id.splash_title, "field 'tvTitle'", TextView.class);
        target.groupConsent = finder.findRequiredViewAsType(source, R.id.groupConsent, "field 'groupConsent'", RelativeLayout.class);
        target.consentText = finder.findRequiredViewAsType(source, R.id.consentText, "field 'consentText'", TextView.class);
        // Every lookup is required, so a layout missing any of these ids throws during binding in
        // onCreate, before any consent or splash logic runs.
        target.btnAgree = finder.findRequiredViewAsType(source, R.id.btnAgree, "field 'btnAgree'", Button.class);
    }

    @Override
    public void unbind() {
        // Clears all eight fields and then the target, releasing the activity's references to its
        // views.
        target.root = null;
        target.groupSplash = null;
        target.mLogo = null;
        target.animationView = null;
        target.tvTitle = null;
        target.groupConsent = null;
        target.consentText = null;
        target.btnAgree = null;
        target = null;
    }
}
