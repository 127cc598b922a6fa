package com.to.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The splash's skip control: a ring that runs down over the countdown around the word 跳过. After start() the
 * listener hears, on each tick, the progress (0 to 100) and the whole seconds left; second 0 comes once, at the end.
 */
public class CircleCountDownProgressbar extends View {
    private static final long DURATION_MS = 5000;
    private static final long TICK_MS = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private OnCountDownListener listener;
    private long startTime;
    private int progress;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long elapsed = Math.min(SystemClock.uptimeMillis() - startTime, DURATION_MS);
            progress = (int) (elapsed * 100 / DURATION_MS);
            int second = (int) ((DURATION_MS - elapsed + 999) / 1000);
            invalidate();
            if (listener != null) {
                listener.onProgress(progress, second);
            }
            if (second > 0) {
                postDelayed(this, TICK_MS);
            }
        }
    };

    public CircleCountDownProgressbar(Context context) {
        this(context, null);
    }

    public CircleCountDownProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * what is the caller's number for the listener; the view keeps one listener.
     */
    public void setCountDownListener(int what, OnCountDownListener listener) {
        this.listener = listener;
    }

    /** Starts the countdown from the full time, also when it runs already. */
    public void start() {
        removeCallbacks(tick);
        startTime = SystemClock.uptimeMillis();
        post(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 12f;
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawOval(bounds, paint);
        // The ring left is the time left, shrinking clockwise from 12 o'clock.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFFFB300);
        canvas.drawArc(bounds, -90 + progress * 3.6f, 360 - progress * 3.6f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(getHeight() / 3.5f);
        canvas.drawText("跳过", getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }

    public interface OnCountDownListener {
        void onProgress(int progress, int second);
    }
}
