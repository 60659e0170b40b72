/*
 * Attaches click handlers to the three battery mode animations of a BatterySaverFragment: normal,
 * saving and extreme. Each calls the matching fragment method through a debouncing listener. No
 * fragment fields are set. The binder keeps the three views itself so unbind() can remove each
 * listener and drop each view, after which clicks no longer reach the fragment.
 */
package com.dalrotor.cleaner.security.antiviruspro.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dalrotor.cleaner.security.antiviruspro.R;

public class BatterySaverFragmentBinder<T extends BatterySaverFragment> implements Unbinder {
  private View normalView;
  private View savingView;
  private View extremeView;

  public BatterySaverFragmentBinder(final T target, Finder finder, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.battery_normal_animation, "method 'onNormalModeClicked'");
    normalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNormalModeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.battery_saving_animation, "method 'onSavingModeClicked'");
    savingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSavingModeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.battery_extreme_animation, "method 'onExtremeModeClicked'");
    extremeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExtremeModeClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Removing the listener matters as well as dropping the reference, because each anonymous
    // listener holds the fragment.
    normalView.setOnClickListener(null);
    normalView = null;
    savingView.setOnClickListener(null);
    savingView = null;
    extremeView.setOnClickListener(null);
    extremeView = null;
  }
}
