// Stand-in for DecoView (com.hookedonplay.decoviewlib, not served): a view drawing arcs (SeriesItem) that runs
// show and move events (DecoEvent) after their delays, animating moves with a ValueAnimator.
package com.hookedonplay.decoviewlib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws each visible series as a ring arc from the top, clockwise, over the part of its range it
 * covers.
 */
public class DecoView extends View {
    private final List<SeriesItem> series = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public DecoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Adds a series and returns its index, which move events name.
     */
    public int addSeries(SeriesItem item) {
        series.add(item);
        invalidate();
        return series.size() - 1;
    }

    /**
     * Runs the event once its delay has passed.
     */
    public void addEvent(final DecoEvent event) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                execute(event);
            }
        }, event.getDelay());
    }

    /**
     * A show event makes its series visible at once; a move event animates its series from where
     * it is to the end position. Either tells the event's listener when its duration has passed.
     */
    private void execute(final DecoEvent event) {
        event.notifyStart();
        final List<SeriesItem> targets = new ArrayList<>();
        if (event.getIndex() < 0) {
            targets.addAll(series);
        } else {
            targets.add(series.get(event.getIndex()));
        }
        ValueAnimator animator;
        if (event.getType() == DecoEvent.EventType.EVENT_SHOW) {
            for (SeriesItem item : targets) {
                item.setVisible(event.isVisible());
            }
            invalidate();
            animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        } else {
            final SeriesItem item = targets.get(0);
            animator = ValueAnimator.ofFloat(item.getPosition(), event.getEndPosition());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    item.setPosition((Float) animation.getAnimatedValue());
                    invalidate();
                }
            });
        }
        animator.setDuration(event.getDuration());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                event.notifyEnd();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (SeriesItem item : series) {
            if (!item.isVisible()) {
                continue;
            }
            float inset = item.getLineWidth() / 2;
            bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
            paint.setStrokeWidth(item.getLineWidth());
            paint.setColor(ContextCompat.getColor(getContext(), item.getColorRes()));
            canvas.drawArc(bounds, -90.0F, 360.0F * item.getFraction(), false, paint);
        }
    }
}
