package com.dalrotor.cleaner.security.antiviruspro.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife entry point. All view lookups happen in the CpuCooldownBinder constructor.
 */
public final class CpuCooldownActivity_ViewBinder implements ViewBinder<CpuCooldownActivity> {
    @Override
    public Unbinder bind(Finder finder, CpuCooldownActivity target, Object source) {
        return new CpuCooldownBinder<>(target, finder, source);
    }
}
