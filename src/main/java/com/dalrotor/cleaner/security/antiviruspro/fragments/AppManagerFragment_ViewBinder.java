package com.dalrotor.cleaner.security.antiviruspro.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife binder for AppManagerFragment that hands target, finder and source to
 * AppManagerUnbinder.
 */
public final class AppManagerFragment_ViewBinder implements ViewBinder<AppManagerFragment> {
  @Override
  public Unbinder bind(Finder finder, AppManagerFragment target, Object source) {
    return new AppManagerUnbinder<>(target, finder, source);
  }
}
