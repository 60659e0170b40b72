/*
 * ButterKnife's binder entry for SplashActivity: bind passes the finder, activity and source to a
 * new SplashActivityBinder, which is also the returned Unbinder.
 */
package com.dalrotor.cleaner.security.antiviruspro.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SplashActivity_ViewBinder implements ViewBinder<SplashActivity> {
    @Override
    public Unbinder bind(Finder finder, SplashActivity target, Object source) {
        return new SplashActivityBinder<>(target, finder, source);
    }
}
