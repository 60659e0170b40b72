package com.dalrotor.cleaner.security.antiviruspro.fragments;

import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dalrotor.cleaner.security.antiviruspro.R;

public class AppManagerFragmentBinder<T extends AppManagerFragment> implements Unbinder {
  public AppManagerFragmentBinder(T target, Finder finder, Object source) {
    target.progressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }
}
