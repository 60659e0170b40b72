/*
 * Assigns a DeviceInfoFragment's three progress bars and its text views from the layout by id and
 * class. unbind() nulls them and the target so no views outlive the fragment's view. There are no
 * click handlers, so unbinding only clears references. Each lookup throws during construction if
 * its view is missing or of another class, which leaves the later fields unset.
 */
package com.dalrotor.cleaner.security.antiviruspro.fragments;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.liulishuo.magicprogresswidget.MagicProgressBar;
import com.dalrotor.cleaner.security.antiviruspro.R;

public class DeviceInfoFragmentBinder<T extends DeviceInfoFragment> implements Unbinder {
  private T target;

  public DeviceInfoFragmentBinder(T target, Finder finder, Object source) {
    this.target = target;
    // The three bars are MagicProgressBar from the magicprogresswidget library, not the platform
    // ProgressBar, so the layout must declare that class for these casts to pass.
    target.pb_cpu = finder.findRequiredViewAsType(source, R.id.pb_cpu, "field 'pb_cpu'", MagicProgressBar.class);
    target.pb_ram = finder.findRequiredViewAsType(source, R.id.pb_ram, "field 'pb_ram'", MagicProgressBar.class);
    target.pb_storage = finder.findRequiredViewAsType(source, R.id.pb_storage, "field 'pb_storage'", MagicProgressBar.class);
    // tvIMEI is bound to the lower-case id tv_imei; the other fields here share their id's name.
    target.tvIMEI = finder.findRequiredViewAsType(source, R.id.tv_imei, "field 'tvIMEI'", TextView.class);
    target.tv_basic_information = finder.findRequiredViewAsType(source, R.id.tv_basic_information, "field 'tv_basic_information'", TextView.class);
    target.tv_title_cpu = finder.findRequiredViewAsType(source, R.id.tv_title_cpu, "field 'tv_title_cpu'", TextView.class);
    target.tv_title_imei = finder.findRequiredViewAsType(source, R.id.tv_title_imei, "field 'tv_title_imei'", TextView.class);
    target.tv_title_ram = finder.findRequiredViewAsType(source, R.id.tv_title_ram, "field 'tv_title_ram'", TextView.class);
    target.tv_title_root_state = finder.findRequiredViewAsType(source, R.id.tv_title_root_state, "field 'tv_title_root_state'", TextView.class);
    target.tv_title_storage = finder.findRequiredViewAsType(source, R.id.tv_title_storage, "field 'tv_title_storage'", TextView.class);
    target.tv_title_system_os_version = finder.findRequiredViewAsType(source, R.id.tv_title_system_os_version, "field 'tv_title_system_os_version'", TextView.class);
  }

  @Override
  public void unbind() {
    target.pb_cpu = null;
    target.pb_ram = null;
    target.pb_storage = null;
    target.tvIMEI = null;
    target.tv_basic_information = null;
    target.tv_title_cpu = null;
    target.tv_title_imei = null;
    target.tv_title_ram = null;
    target.tv_title_root_state = null;
    target.tv_title_storage = null;
    target.tv_title_system_os_version = null;
    target = null;
  }
}
