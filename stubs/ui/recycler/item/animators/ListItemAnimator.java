// Stand-in for the RecyclerView item animators library (ui.recycler.item.animators, not served): a
// list item animator whose added items slide in from the left while they fade in.
package ui.recycler.item.animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Animates added items over getAddDuration(); removals, moves and changes are left to
 * DefaultItemAnimator.
 */
public class ListItemAnimator extends DefaultItemAnimator {
    private final List<RecyclerView.ViewHolder> pendingAdds = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> runningAdds = new ArrayList<>();

    /**
     * Puts an added view where its animation starts.
     */
    protected void prepareAdd(View view) {
        view.setAlpha(0f);
        view.setTranslationX(-view.getWidth());
    }

    /**
     * Returns the animation that brings an added view to its place.
     */
    protected ViewPropertyAnimator animateIn(View view) {
        return view.animate().alpha(1f).translationX(0f);
    }

    /**
     * Puts a view back at rest when its add animation is cut short.
     */
    protected void clearAdd(View view) {
        view.setAlpha(1f);
        view.setTranslationX(0f);
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        prepareAdd(holder.itemView);
        pendingAdds.add(holder);
        return true;
    }

    @Override
    public void runPendingAnimations() {
        super.runPendingAnimations();
        List<RecyclerView.ViewHolder> adds = new ArrayList<>(pendingAdds);
        pendingAdds.clear();
        for (final RecyclerView.ViewHolder holder : adds) {
            final View view = holder.itemView;
            runningAdds.add(holder);
            animateIn(view).setDuration(getAddDuration()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    dispatchAddStarting(holder);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    clearAdd(view);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    view.animate().setListener(null);
                    runningAdds.remove(holder);
                    dispatchAddFinished(holder);
                    if (!isRunning()) {
                        dispatchAnimationsFinished();
                    }
                }
            }).start();
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        if (pendingAdds.remove(item)) {
            clearAdd(item.itemView);
            dispatchAddFinished(item);
        }
        // Cancelling the view's animation ends a running add through its listener.
        super.endAnimation(item);
    }

    @Override
    public void endAnimations() {
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingAdds)) {
            pendingAdds.remove(holder);
            clearAdd(holder.itemView);
            dispatchAddFinished(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(runningAdds)) {
            holder.itemView.animate().cancel();
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        return !pendingAdds.isEmpty() || !runningAdds.isEmpty() || super.isRunning();
    }
}
