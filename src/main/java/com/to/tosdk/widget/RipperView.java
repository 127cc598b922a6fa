package com.to.tosdk.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ripple behind a finger hint: three rings grow from the centre to the edge and fade out, one after
 * the other, until stopRipple.
 */
public class RipperView extends View {

    private static final int RINGS = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * Milliseconds per ring cycle.
     */
    private long duration = 1500;
    private float phase;

    public RipperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    /**
     * Takes effect only on the next startRipple; a running animator keeps its old duration.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void startRipple() {
        // Repeated calls don't stack animators while one is running.
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopRipple() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Redraws once more so onDraw, seeing no animator, clears the rings.
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here ends the infinite animator, so it doesn't keep redrawing a view no longer
        // shown.
        stopRipple();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // No rings are drawn when stopped.
        if (animator == null) {
            return;
        }
        // Rings reach half the shorter side, so they stay inside the view.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RINGS; i++) {
            // Each ring runs a third of a cycle behind the one before it.
            float progress = (phase + i / (float) RINGS) % 1f;
            // Alpha falls from 160 at the centre to 0 at the edge; at progress 0.5 it is 80.
            paint.setAlpha((int) (160 * (1 - progress)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * progress, paint);
        }
    }
}
