// Stand-in for MagicProgressWidget's MagicProgressBar (com.liulishuo.magicprogresswidget, not
// served): a flat bar that fills to a percent, animating to each new percent.
package com.liulishuo.magicprogresswidget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar with rounded ends: a grey track and a green fill for the percent (0 to 1).
 */
public class MagicProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float percent = 0;
    private ValueAnimator animator;

    public MagicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
        fillPaint.setColor(Color.rgb(0x00, 0xC8, 0x53));
    }

    /**
     * Animates the fill from the current percent to this one, clamped to 0..1.
     */
    public void setSmoothPercent(float target) {
        if (animator != null) {
            animator.cancel();
        }
        float end = Float.isNaN(target) ? 0 : Math.max(0, Math.min(1, target));
        animator = ValueAnimator.ofFloat(percent, end);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                percent = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        rect.set(0, 0, getWidth() * percent, getHeight());
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
    }
}
