package com.to.base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * Process and screen facts.
 */
public class DeviceUtils {

    /**
     * Display.getSize(Point) exists from API 13 on.
     */
    public static boolean supportsGetSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;

    /**
     * Name of the current process, or null when it is not found.
     */
    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    /**
     * True on a large or extra large screen.
     */
    public static boolean isLargeScreen() {
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * True when the context's theme asks for a window without a status bar.
     */
    public static boolean isFullScreen(Context context) {
        TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.windowFullscreen});
        try {
            return array.getBoolean(0, false);
        } finally {
            array.recycle();
        }
    }
}
