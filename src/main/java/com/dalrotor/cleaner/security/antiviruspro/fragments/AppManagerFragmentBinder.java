/*
 * Binds the progress bar in an AppManagerFragment's view to the fragment's field when constructed.
 * unbind() clears that field and drops the fragment reference so the view can be released.
 */
package com.dalrotor.cleaner.security.antiviruspro.fragments;

import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dalrotor.cleaner.security.antiviruspro.R;

public class AppManagerFragmentBinder<T extends AppManagerFragment> implements Unbinder {
  private T target;

  public AppManagerFragmentBinder(T target, Finder finder, Object source) {
    this.target = target;
    target.progressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    target.progressBar = null;
    target = null;
  }
}
