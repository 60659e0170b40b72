package com.dalrotor.cleaner.security.antiviruspro.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife entry point. All view lookups happen in the MainActivityBinder constructor.
 */
public final class MainActivity_ViewBinder implements ViewBinder<MainActivity> {
    @Override
    public Unbinder bind(Finder finder, MainActivity target, Object source) {
        return new MainActivityBinder<>(target, finder, source);
    }
}
