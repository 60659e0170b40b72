/*
 * Binds a DeviceBoosterFragment's layout into its fields: the header animation images, the action
 * background, the boost button with its click handler, and the Lottie animations, text views and
 * layout that show memory and process figures. Each lookup goes by id and, except for the
 * background, by class, and throws during construction if the view is absent or of another type.
 * unbind() nulls every assigned field and then the target; the boost button's listener is not
 * removed.
 */
package com.dalrotor.cleaner.security.antiviruspro.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.airbnb.lottie.LottieAnimationView;
import com.dalrotor.cleaner.security.antiviruspro.R;

public class DeviceBoosterFragmentBinder<T extends DeviceBoosterFragment> implements Unbinder {
  private T target;

  public DeviceBoosterFragmentBinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.animatedComets = finder.findRequiredViewAsType(source, R.id.animated_comets, "field 'animatedComets'", ImageView.class);
    target.animatedWave = finder.findRequiredViewAsType(source, R.id.animated_wave, "field 'animatedWave'", ImageView.class);
    target.actionBackground = finder.findRequiredView(source, R.id.action_bg, "field 'actionBackground'");

    View view;
    // One view serves the boostButton field and the debounced listener that calls onBoostClicked,
    // so a rapid second tap is dropped rather than starting the boost again.
    view = finder.findRequiredView(source, R.id.boost_button, "field 'boostButton' and method 'onBoostClicked'");
    target.boostButton = finder.castView(view, R.id.boost_button, "field 'boostButton'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBoostClicked();
      }
    });

    target.lottieBoostStatus = finder.findRequiredViewAsType(source, R.id.anim_boost_status, "field 'lottieBoostStatus'", LottieAnimationView.class);
    target.lottieRocket = finder.findRequiredViewAsType(source, R.id.anim_rocket, "field 'lottieRocket'", LottieAnimationView.class);
    // Field and id names do not match one to one: lottieCheckmark reads R.id.final_checkmark and
    // lottieBoostStatus reads R.id.anim_boost_status.
    target.lottieCheckmark = finder.findRequiredViewAsType(source, R.id.final_checkmark, "field 'lottieCheckmark'", LottieAnimationView.class);
    target.optimizationSize = finder.findRequiredViewAsType(source, R.id.optimization_size, "field 'optimizationSize'", TextView.class);
    target.status = finder.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.memCpuDetails = finder.findRequiredViewAsType(source, R.id.mem_cpu_details, "field 'memCpuDetails'", LinearLayout.class);
    target.processes = finder.findRequiredViewAsType(source, R.id.processes, "field 'processes'", TextView.class);
    // The field appused reads R.id.appsused; the spellings differ, so search for both when
    // renaming.
    target.appused = finder.findRequiredViewAsType(source, R.id.appsused, "field 'appused'", TextView.class);
    target.appsfreed = finder.findRequiredViewAsType(source, R.id.appsfreed, "field 'appsfreed'", TextView.class);
    target.ramperct = finder.findRequiredViewAsType(source, R.id.ramperct, "field 'ramperct'", TextView.class);
    target.usedram = finder.findRequiredViewAsType(source, R.id.usedram, "field 'usedram'", TextView.class);
    target.totalram = finder.findRequiredViewAsType(source, R.id.totalram, "field 'totalram'", TextView.class);
  }

  @Override
  public void unbind() {
    target.animatedComets = null;
    target.animatedWave = null;
    target.actionBackground = null;
    target.boostButton = null;
    target.lottieBoostStatus = null;
    target.lottieRocket = null;
    target.lottieCheckmark = null;
    target.optimizationSize = null;
    target.status = null;
    target.memCpuDetails = null;
    target.processes = null;
    target.appused = null;
    target.appsfreed = null;
    target.ramperct = null;
    target.usedram = null;
    target.totalram = null;
    // Cleared last because every line above writes through it.
    target = null;
  }
}
