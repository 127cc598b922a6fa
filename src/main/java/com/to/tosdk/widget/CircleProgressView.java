/*
 * Countdown overlay that draws a shrinking pie slice and hides itself once the slice is gone.
 * runProgressAnimation animates an angle from 0 to 360 over the given duration. onDraw fills the
 * part not yet swept, measured from 12 o'clock. The view is clickable, so while shown it consumes
 * touches meant for the views beneath it.
 */
package com.to.tosdk.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {

    private RectF arcBounds;
    private Paint paint;

    /**
     * Degrees already swept, from 0 to 360. At 0 a full circle is drawn.
     */
    private float progressAngle;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x800B0B0A);

        //setOnClickListener makes the view clickable so it consumes touches
        setOnClickListener(null);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Starts at progressAngle - 90, where -90 is the top, and covers the remaining 360 -
        // progressAngle degrees. Example: with 90 swept, the arc starts at 3 o'clock and runs 270
        // degrees clockwise back to the top.
        canvas.drawArc(arcBounds, progressAngle - 90, 360 - progressAngle, true, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The bounds follow the measured size, so the pie fills the whole view. onDraw relies on
        // this having run.
        arcBounds = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public void runProgressAnimation(int duration) {
        setVisibility(VISIBLE);
        // Given a single value, the animator runs from 0 to 360.
        ValueAnimator animator = ValueAnimator.ofFloat(360);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressAngle = (float)animation.getAnimatedValue();
                postInvalidate();
                // The last update lands exactly on 360, which hides the view.
                if(progressAngle == 360) {
                    setVisibility(GONE);
                }
            }
        });
        animator.setDuration(duration);
        animator.start();
    }
}
