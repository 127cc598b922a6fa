package com.to.base.util;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.to.base.ActivityStackManager;

public class ToastUtil {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shows a short toast on the application context. Callable from any thread; nothing is shown
     * before the Application is set.
     */
    public static void show(final String text) {
        final Application application = ActivityStackManager.getApplication();
        if (application == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
