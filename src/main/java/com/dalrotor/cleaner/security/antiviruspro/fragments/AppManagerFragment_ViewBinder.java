package com.dalrotor.cleaner.security.antiviruspro.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife binder for AppManagerFragment that hands target, finder and source to
 * AppManagerFragmentBinder.
 */
public final class AppManagerFragment_ViewBinder implements ViewBinder<AppManagerFragment> {
  @Override
  public Unbinder bind(Finder finder, AppManagerFragment target, Object source) {
    return new AppManagerFragmentBinder<>(target, finder, source);
  }
}
