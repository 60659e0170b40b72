/*
 * Looks up each of the fragment's views by id inside the source and assigns it to the matching
 * package-private field. It then wires the Uninstall, Fix and Ignore buttons to the fragment's
 * click methods. unbind undoes both, so the fragment holds no views after its view is gone. The
 * field description passed with each lookup is used in the error reported when an id is missing or
 * has the wrong view type.
 */
package com.dalrotor.cleaner.security.antiviruspro.problems.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dalrotor.cleaner.security.antiviruspro.R;

/**
 * Binds ResloveProblemDetailsFragment's views and its three action buttons.
 */
public class ResloveProblemDetailsFragment_ViewBinding<T extends ResloveProblemDetailsFragment> implements Unbinder {
  private T target;

  public ResloveProblemDetailsFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // All lookups run before the listeners are attached below, because the listeners are set on
    // these fields.
    target.iconView = finder.findRequiredViewAsType(source, R.id.iv_problem_icon, "field 'iconView'", ImageView.class);
    target.titleView = finder.findRequiredViewAsType(source, R.id.tv_problem_title, "field 'titleView'", TextView.class);
    target.warningsView = finder.findRequiredViewAsType(source, R.id.rv_warnings, "field 'warningsView'", RecyclerView.class);
    target.btUninstall = finder.findRequiredViewAsType(source, R.id.bt_uninstall, "field 'btUninstall'", Button.class);
    target.btFix = finder.findRequiredViewAsType(source, R.id.bt_fix, "field 'btFix'", Button.class);
    target.btIgnore = finder.findRequiredViewAsType(source, R.id.bt_ignore, "field 'btIgnore'", Button.class);

    // A DebouncingOnClickListener drops rapid repeated taps, so a double tap does not, for
    // example, start the uninstaller twice.
    target.btUninstall.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUninstallClicked();
      }
    });
    target.btFix.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFixClicked();
      }
    });
    target.btIgnore.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIgnoreClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Listeners are cleared before the fields are nulled, because clearing them dereferences the
    // button fields. The target reference is dropped last.
    target.btUninstall.setOnClickListener(null);
    target.btFix.setOnClickListener(null);
    target.btIgnore.setOnClickListener(null);
    target.iconView = null;
    target.titleView = null;
    target.warningsView = null;
    target.btUninstall = null;
    target.btFix = null;
    target.btIgnore = null;
    target = null;
  }
}
