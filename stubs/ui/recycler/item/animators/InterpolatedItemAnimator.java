// Stand-in for the RecyclerView item animators library (ui.recycler.item.animators, not served): a
// list item animator whose added items grow to full size along the given interpolator.
package ui.recycler.item.animators;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

/**
 * Added items scale up from nothing; an OvershootInterpolator makes them pop past full size first.
 */
public class InterpolatedItemAnimator extends ListItemAnimator {
    private final Interpolator interpolator;

    public InterpolatedItemAnimator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    protected void prepareAdd(View view) {
        view.setScaleX(0f);
        view.setScaleY(0f);
    }

    @Override
    protected ViewPropertyAnimator animateIn(View view) {
        return view.animate().scaleX(1f).scaleY(1f).setInterpolator(interpolator);
    }

    @Override
    protected void clearAdd(View view) {
        view.setScaleX(1f);
        view.setScaleY(1f);
    }
}
