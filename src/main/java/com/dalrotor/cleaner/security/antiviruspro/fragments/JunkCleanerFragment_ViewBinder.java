/*
 * Lets ButterKnife bind a JunkCleanerFragment by creating a JunkCleanerFragmentBinder, which
 * performs the lookups and is returned as the Unbinder.
 */
package com.dalrotor.cleaner.security.antiviruspro.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class JunkCleanerFragment_ViewBinder implements ViewBinder<JunkCleanerFragment> {
  @Override
  public Unbinder bind(final Finder finder, final JunkCleanerFragment target, Object source) {
    return new JunkCleanerFragmentBinder<>(target, finder, source);
  }
}
