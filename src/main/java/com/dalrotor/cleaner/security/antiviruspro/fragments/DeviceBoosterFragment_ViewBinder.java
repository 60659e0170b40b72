/*
 * Ties ButterKnife to DeviceBoosterFragment: bind passes the target, finder and source to a new
 * DeviceBoosterFragmentBinder and returns it as the Unbinder.
 */
package com.dalrotor.cleaner.security.antiviruspro.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeviceBoosterFragment_ViewBinder implements ViewBinder<DeviceBoosterFragment> {
  @Override public Unbinder bind(Finder finder,
      DeviceBoosterFragment target, Object source) {
    return new DeviceBoosterFragmentBinder<>(target, finder, source);
  }
}
