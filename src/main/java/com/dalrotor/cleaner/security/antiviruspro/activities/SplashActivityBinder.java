package com.dalrotor.cleaner.security.antiviruspro.activities;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.airbnb.lottie.LottieAnimationView;
import com.dalrotor.cleaner.security.antiviruspro.R;

/**
 * Fills SplashActivity's views by id. root is bound as a plain View and the rest with their types.
 * SplashActivity uses every field right after binding, so each id must exist in the splash layout.
 */
public class SplashActivityBinder<T extends SplashActivity> implements Unbinder {
    public SplashActivityBinder(T target, Finder finder, Object source) {
        target.root = finder.a(source, R.id.splash_root, "field 'root'");
        target.groupSplash = finder.a(source, R.id.groupSplash, "field 'groupSplash'", RelativeLayout.class);
        target.mLogo = finder.a(source, R.id.appIconSplash, "field 'mLogo'", ImageView.class);
        target.animationView = finder.a(source, R.id.splash_animation, "field 'animationView'", LottieAnimationView.class);
        target.tvTitle = finder.a(source, R.id.splash_title, "field 'tvTitle'", TextView.class);
        target.groupConsent = finder.a(source, R.id.groupConsent, "field 'groupConsent'", RelativeLayout.class);
        target.consentText = finder.a(source, R.id.consentText, "field 'consentText'", TextView.class);
        target.btnAgree = finder.a(source, R.id.btnAgree, "field 'btnAgree'", Button.class);
    }
}
