/*
 * Fills a CPUCoolerFragment's view fields from its layout. Each required view is found by id,
 * checked against the field's type and assigned. The cooldown image also gets a debounced click
 * handler that calls onCooldownClicked. unbind() nulls every field it assigned and then the
 * target, so the fragment drops its views; the cooldown listener stays on the view. A missing id
 * or a view of the wrong class makes the constructor fail at that lookup, leaving the later fields
 * unset.
 */
package com.dalrotor.cleaner.security.antiviruspro.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.airbnb.lottie.LottieAnimationView;
import com.dalrotor.cleaner.security.antiviruspro.R;

public class CPUCoolerFragmentBinder<T extends CPUCoolerFragment> implements Unbinder {
  private T target;

  public CPUCoolerFragmentBinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.animatedComets = finder.findRequiredViewAsType(source, R.id.animated_comets, "field 'animatedComets'", ImageView.class);
    target.animatedWave = finder.findRequiredViewAsType(source, R.id.animated_wave, "field 'animatedWave'", ImageView.class);
    // Bound as a plain View with no class check, unlike the typed lookups around it.
    target.actionBackground = finder.findRequiredView(source, R.id.action_bg, "field 'actionBackground'");

    View view;
    // The same view feeds both the cooldownButton cast and the listener.
    view = finder.findRequiredView(source, R.id.cooldown_button, "field 'cooldownButton' and method 'onCooldownClicked'");
    target.cooldownButton = finder.castView(view, R.id.cooldown_button, "field 'cooldownButton'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCooldownClicked();
      }
    });

    target.animCooldownRequired = finder.findRequiredViewAsType(source, R.id.anim_cooldown_required, "field 'animCooldownRequired'", LottieAnimationView.class);
    target.animCpuOk = finder.findRequiredViewAsType(source, R.id.anim_cpu_ok, "field 'animCpuOk'", LottieAnimationView.class);
    target.batterytemp = finder.findRequiredViewAsType(source, R.id.batterytemp, "field 'batterytemp'", TextView.class);
    // Field and id names differ here: tvStatus is bound to R.id.showmain and tvStatusSecondary to
    // R.id.showsec. The quoted field names are what a failed lookup reports.
    target.tvStatus = finder.findRequiredViewAsType(source, R.id.showmain, "field 'tvStatus'", TextView.class);
    target.tvStatusSecondary = finder.findRequiredViewAsType(source, R.id.showsec, "field 'tvStatusSecondary'", TextView.class);
    target.nooverheating = finder.findRequiredViewAsType(source, R.id.nooverheating, "field 'nooverheating'", TextView.class);
    target.appDetails = finder.findRequiredViewAsType(source, R.id.app_details, "field 'appDetails'", RelativeLayout.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    target.animatedComets = null;
    target.animatedWave = null;
    target.actionBackground = null;
    target.cooldownButton = null;
    target.animCooldownRequired = null;
    target.animCpuOk = null;
    target.batterytemp = null;
    target.tvStatus = null;
    target.tvStatusSecondary = null;
    target.nooverheating = null;
    target.appDetails = null;
    target.recyclerView = null;
    target = null;
  }
}
