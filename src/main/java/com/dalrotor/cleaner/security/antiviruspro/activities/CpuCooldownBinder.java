/*
 * Wires six views of a CpuCooldownActivity layout into the activity's fields and clears them
 * again, following ButterKnife's Unbinder contract. The constructor does every lookup up front
 * against the given source, and unbind is meant to run later, once those views are no longer
 * needed.
 */
package com.dalrotor.cleaner.security.antiviruspro.activities;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.airbnb.lottie.LottieAnimationView;
import com.dalrotor.cleaner.security.antiviruspro.R;

public class CpuCooldownBinder<T extends CpuCooldownActivity> implements Unbinder {
    private T target;

    /**
     * Every lookup is required. ButterKnife's finder throws if the id is absent or the view is not
     * of the named class, and the quoted field text goes into that error message.
     */
    public CpuCooldownBinder(T target, Finder finder, Object source) {
        this.target = target;
        target.cooldownAnimationContainer = finder.findRequiredViewAsType(source, R.id.cooldown_animation_container, "field 'cooldownAnimationContainer'", RelativeLayout.class);
        target.cooldownStatus = finder.findRequiredViewAsType(source, R.id.cooldown_status, "field 'cooldownStatus'", LinearLayout.class);
        target.recyclerViewContainer = finder.findRequiredViewAsType(source, R.id.recycler_view_container, "field 'recyclerViewContainer'", RelativeLayout.class);
        target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.finalContainer = finder.findRequiredViewAsType(source, R.id.final_container, "field 'finalContainer'", RelativeLayout.class);
        target.finalCheckmark = finder.findRequiredViewAsType(source, R.id.final_checkmark, "field 'finalCheckmark'", LottieAnimationView.class);
    }

    @Override
    public void unbind() {
        // Nulling each view field and then the target drops these references, so the activity no
        // longer holds on to its old view tree.
        target.cooldownAnimationContainer = null;
        target.cooldownStatus = null;
        target.recyclerViewContainer = null;
        target.recyclerView = null;
        target.finalContainer = null;
        target.finalCheckmark = null;
        target = null;
    }
}
