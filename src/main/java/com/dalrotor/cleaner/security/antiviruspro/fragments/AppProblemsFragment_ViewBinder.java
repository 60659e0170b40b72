package com.dalrotor.cleaner.security.antiviruspro.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife binder for AppProblemsFragment that hands target, finder and source to
 * AppProblemsFragmentBinder.
 */
public final class AppProblemsFragment_ViewBinder implements ViewBinder<AppProblemsFragment> {
  @Override
  public Unbinder bind(Finder finder, AppProblemsFragment target, Object source) {
    return new AppProblemsFragmentBinder<>(target, finder, source);
  }
}
