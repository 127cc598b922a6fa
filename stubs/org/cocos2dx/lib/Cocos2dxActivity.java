// Stand-in for the Cocos2d-x engine's activity (the game engine is a host program that is not
// rebuilt here): shows a plain placeholder where the game's GL view would be, and runs
// runOnGLThread tasks in order, later, off the caller's stack (on the main looper here).
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class Cocos2dxActivity extends Activity {
    private static final Handler glThread = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView gameView = new TextView(this);
        gameView.setText("Cocos2d-x game view");
        gameView.setTextColor(Color.WHITE);
        gameView.setBackgroundColor(Color.rgb(20, 20, 60));
        gameView.setGravity(Gravity.CENTER);
        setContentView(gameView);
    }

    /**
     * Tasks run on the UI thread, unlike Cocos2d-x, which queues them on its GL render thread.
     */
    public void runOnGLThread(Runnable runnable) {
        glThread.post(runnable);
    }
}
