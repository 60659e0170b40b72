/*
 * Supplies the ButterKnife view binding for BatterySaverFragment by handing the target, finder and
 * source to a new BatterySaverFragmentBinder, which is returned as the Unbinder.
 */
package com.dalrotor.cleaner.security.antiviruspro.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BatterySaverFragment_ViewBinder implements ViewBinder<BatterySaverFragment> {
  @Override
  public Unbinder bind(final Finder finder, final BatterySaverFragment target,
      Object source) {
    return new BatterySaverFragmentBinder<>(target, finder, source);
  }
}
