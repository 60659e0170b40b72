/*
 * Butter Knife view binder that binds ResloveProblemDetailsFragment's views through its
 * _ViewBinding class and returns that object as the Unbinder that later releases them.
 */
package com.dalrotor.cleaner.security.antiviruspro.problems.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ResloveProblemDetailsFragment_ViewBinder implements ViewBinder<ResloveProblemDetailsFragment> {
  @Override
  public Unbinder bind(Finder finder, ResloveProblemDetailsFragment target,
      Object source) {
    return new ResloveProblemDetailsFragment_ViewBinding<>(target, finder, source);
  }
}
