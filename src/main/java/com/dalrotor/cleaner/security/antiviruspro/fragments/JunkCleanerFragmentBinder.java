/*
 * Connects a JunkCleanerFragment to its inflated layout. The constructor assigns each view field
 * by id, checking the class where one is given, and clicks on the clean button reach
 * onCleanClicked through a debouncing listener. The fragment's refreshState reads these fields and
 * returns early while animatedComets is null, so binding must finish before the screen can be
 * drawn. unbind() nulls every assigned field and then the target.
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

public class JunkCleanerFragmentBinder<T extends JunkCleanerFragment> implements Unbinder {
  private T target;

  public JunkCleanerFragmentBinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.animatedComets = finder.findRequiredViewAsType(source, R.id.animated_comets, "field 'animatedComets'", ImageView.class);
    target.animatedWave = finder.findRequiredViewAsType(source, R.id.animated_wave, "field 'animatedWave'", ImageView.class);
    // The id is action_bg, the same id the other fragments bind as actionBackground. Here it is
    // junkCleanButtonBg, which refreshState shows and hides together with the clean button.
    target.junkCleanButtonBg = finder.findRequiredView(source, R.id.action_bg, "field 'junkCleanButtonBg'");

    View view;
    // One lookup supplies both the cleanButton field and the click listener, and the description
    // names both, so a missing view reports each use.
    view = finder.findRequiredView(source, R.id.clean_button, "field 'cleanButton' and method 'onCleanClicked'");
    target.cleanButton = finder.castView(view, R.id.clean_button, "field 'cleanButton'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCleanClicked();
      }
    });

    target.animJunkCleanRequired = finder.findRequiredViewAsType(source, R.id.anim_junk_clean_required, "field 'animJunkCleanRequired'", LottieAnimationView.class);
    target.animNoJunk = finder.findRequiredViewAsType(source, R.id.anim_no_junk, "field 'animNoJunk'", LottieAnimationView.class);
    // Field and id names differ: the bars come from the *_progress_value ids, and tempProgress and
    // tempValue use the tmp_ ids.
    target.cacheProgress = finder.findRequiredViewAsType(source, R.id.cache_progress_value, "field 'cacheProgress'", ImageView.class);
    target.tempProgress = finder.findRequiredViewAsType(source, R.id.tmp_progress_value, "field 'tempProgress'", ImageView.class);
    target.residualProgress = finder.findRequiredViewAsType(source, R.id.residual_progress_value, "field 'residualProgress'", ImageView.class);
    target.systemProgress = finder.findRequiredViewAsType(source, R.id.system_progress_value, "field 'systemProgress'", ImageView.class);
    target.statusText = finder.findRequiredViewAsType(source, R.id.junk_status_text, "field 'statusText'", TextView.class);
    target.junkDetails = finder.findRequiredViewAsType(source, R.id.junk_details, "field 'junkDetails'", LinearLayout.class);
    target.cacheValue = finder.findRequiredViewAsType(source, R.id.cache_value, "field 'cacheValue'", TextView.class);
    target.tempValue = finder.findRequiredViewAsType(source, R.id.tmp_value, "field 'tempValue'", TextView.class);
    target.residualValue = finder.findRequiredViewAsType(source, R.id.residual_value, "field 'residualValue'", TextView.class);
    target.systemValue = finder.findRequiredViewAsType(source, R.id.system_value, "field 'systemValue'", TextView.class);
  }

  @Override
  public void unbind() {
    // Once these are null, refreshState in the fragment stops at its animatedComets check instead
    // of touching views.
    target.animatedComets = null;
    target.animatedWave = null;
    target.junkCleanButtonBg = null;
    target.cleanButton = null;
    target.animJunkCleanRequired = null;
    target.animNoJunk = null;
    target.cacheProgress = null;
    target.tempProgress = null;
    target.residualProgress = null;
    target.systemProgress = null;
    target.statusText = null;
    target.junkDetails = null;
    target.cacheValue = null;
    target.tempValue = null;
    target.residualValue = null;
    target.systemValue = null;
    target = null;
  }
}
