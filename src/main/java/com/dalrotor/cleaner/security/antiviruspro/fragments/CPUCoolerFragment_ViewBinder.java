/*
 * Supplies the ButterKnife view binding for CPUCoolerFragment, returning a new
 * CPUCoolerFragmentBinder built from the target, finder and source as the Unbinder.
 */
package com.dalrotor.cleaner.security.antiviruspro.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CPUCoolerFragment_ViewBinder implements ViewBinder<CPUCoolerFragment> {
  @Override
  public Unbinder bind(final Finder finder, final CPUCoolerFragment target,
      Object source) {
    return new CPUCoolerFragmentBinder<>(target, finder, source);
  }
}
