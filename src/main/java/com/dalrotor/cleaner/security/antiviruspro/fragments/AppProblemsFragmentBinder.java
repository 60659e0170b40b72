/*
 * Wires an AppProblemsFragment's view tree into its fields. The constructor looks up each required
 * view by id and type, assigns it, and hooks the animated wave image to the fragment's scan
 * handler. unbind() then nulls every field it set and the target, so the fragment holds no views
 * after its own view is gone; the wave's click listener stays on that view. The constructor must
 * run before the fragment reads any of these fields, and a missing or mistyped view makes it fail
 * part way.
 */
package com.dalrotor.cleaner.security.antiviruspro.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dalrotor.cleaner.security.antiviruspro.R;

public class AppProblemsFragmentBinder<T extends AppProblemsFragment> implements Unbinder {
  private T target;

  public AppProblemsFragmentBinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.btScan = finder.findRequiredViewAsType(source, R.id.btScan, "field 'btScan'", Button.class);
    target.tv_scan_status = finder.findRequiredViewAsType(source, R.id.tv_scan_status, "field 'tv_scan_status'", TextView.class);
    target.actionBackground = finder.findRequiredView(source, R.id.action_bg, "field 'actionBackground'");
    target.animatedComets = finder.findRequiredViewAsType(source, R.id.animated_comets, "field 'animatedComets'", ImageView.class);

    View view;
    // One lookup serves both the animatedWave field and the click handler, and the description
    // names both, so a missing view reports both uses.
    view = finder.findRequiredView(source, R.id.animated_wave, "field 'animatedWave' and method 'onScanClicked'");
    target.animatedWave = finder.castView(view, R.id.animated_wave, "field 'animatedWave'", ImageView.class);
    // The debouncing listener drops a repeated tap that comes before it re-enables itself, so
    // onScanClicked is not started twice by one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScanClicked();
      }
    });

    target.tv_monitor_title = finder.findRequiredViewAsType(source, R.id.tv_monitor_title, "field 'tv_monitor_title'", TextView.class);
    target.btMonitorEnable = finder.findRequiredViewAsType(source, R.id.btMonitorEnable, "field 'btMonitorEnable'", Button.class);
    target.btMonitorDisable = finder.findRequiredViewAsType(source, R.id.btMonitorDisable, "field 'btMonitorDisable'", Button.class);
  }

  @Override
  public void unbind() {
    target.btScan = null;
    target.tv_scan_status = null;
    target.actionBackground = null;
    target.animatedComets = null;
    target.animatedWave = null;
    target.tv_monitor_title = null;
    target.btMonitorEnable = null;
    target.btMonitorDisable = null;
    target = null;
  }
}
