package com.to.tosdk.widget;

import android.os.CountDownTimer;

/**
 * A CountDownTimer that also tells whether it has run out; isFinished is already true when
 * onFinish runs.
 */
public abstract class CountDownHelper {

    private final CountDownTimer timer;
    /**
     * Never reset, so it stays true if start is called again after the end.
     */
    private boolean finished;

    public CountDownHelper(long millisInFuture, long interval) {
        timer = new CountDownTimer(millisInFuture, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                CountDownHelper.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Set before the subclass's onFinish runs, so isFinished is already true inside
                // it.
                finished = true;
                CountDownHelper.this.onFinish();
            }
        };
    }

    public void start() {
        timer.start();
    }

    public boolean isFinished() {
        return finished;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
