/*
 * Ties ButterKnife to DeviceInfoFragment: bind passes the target, finder and source to a new
 * DeviceInfoFragmentBinder and returns it as the Unbinder.
 */
package com.dalrotor.cleaner.security.antiviruspro.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeviceInfoFragment_ViewBinder implements ViewBinder<DeviceInfoFragment> {
  @Override public Unbinder bind(Finder finder,
      DeviceInfoFragment target, Object source) {
    return new DeviceInfoFragmentBinder<>(target, finder, source);
  }
}
