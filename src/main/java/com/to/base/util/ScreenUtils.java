/*
 * Caches display metrics in static fields and converts between dp and px. init copies density and
 * sizes from the context and reads the real size by reflection. It then derives navigation bar
 * sizes and an orientation code through updateDisplayInfo, and measures the status bar on the
 * first call only. Until init runs, density stays 1 and the conversions treat dp as px.
 */
package com.to.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ScreenUtils {

    public static float density = 1f;
    public static float scaledDensity;
    public static int densityDpi;
    public static int screenWidth;
    public static int screenHeight;
    private static int realWidth;
    private static int realHeight;
    private static int navigationBarWidth;
    private static int navigationBarHeight;
    /**
     * 状态栏高度
     */
    public static int statusBarHeight = -1;
    /**
     * 判定为滑动的最小的单位距离
     */
    public static int touchSlop = 15;
    public static int orientation;
    private static Point screenSize = new Point();
    private static Class displayClass = null;
    private static Method getRealSizeMethod = null;
    private static Method getMetricsMethod = null;

    /**
     * dp转px
     */
    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest whole number, so 5 dp
        // at density 2.75 gives 13.75 + 0.5, which becomes 14 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * px转dp
     */
    public static int pxToDp(float px) {
        return (int) (px / density + 0.5f);
    }

    /**
     * Reads the status-bar dimension id from the internal R$dimen class by reflection, preferring
     * the large-screen variant on large screens, and resolves it to pixels. Any failure leaves the
     * earlier value for the clamp to replace. In full screen, a value above 25 dp becomes 0.
     * Otherwise, a value that is missing or above 50 dp becomes 25 dp. At density 2, a full-screen
     * 60 px becomes 0, and outside full screen both 0 and 120 px become 50.
     */
    private static void initStatusBarHeight(Context context) {
        Field id = null;
        Object idValue = null;
        try {
            Class c = Class.forName("com.android.internal.R$dimen");
            idValue = c.newInstance();
            if (DeviceUtils.isLargeScreen()) {
                try {
                    id = c.getField("status_bar_height_large");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (id == null) {
                id = c.getField("status_bar_height");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (id != null && idValue != null) {
            try {
                int resId = Integer.parseInt(id.get(idValue).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(resId);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (DeviceUtils.isFullScreen(context) && statusBarHeight > dpToPx(25)) {
            statusBarHeight = 0;
        } else if (statusBarHeight <= 0 || statusBarHeight > dpToPx(50)) {
            statusBarHeight = dpToPx(25);
        }
    }

    @SuppressLint("NewApi")
    public static void init(Context context) {
        // Returns without changing anything when there is no context or no resources.
        if (context == null || context.getResources() == null) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        scaledDensity = metrics.scaledDensity;
        densityDpi = metrics.densityDpi;
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        if (DeviceUtils.supportsGetSize) {
            display.getSize(screenSize);
            screenWidth = screenSize.x;
            screenHeight = screenSize.y;
        } else {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }
        // The real size includes areas such as a navigation bar that the usable size leaves out.
        // On any failure, the real size is taken equal to the usable size, which makes both bar
        // sizes 0.
        try {
            // 通过反射获取屏幕真实尺寸
            Class<?> cls = Class.forName("android.view.Display");
            Point point = new Point();
            Method method = cls.getMethod("getRealSize", Point.class);
            method.invoke(display, point);
            realWidth = point.x;
            realHeight = point.y;
        } catch (Throwable e) {
            realWidth = screenWidth;
            realHeight = screenHeight;
        }
        try {
            ViewConfiguration vc = ViewConfiguration.get(context);
            if (vc != null) {
                touchSlop = vc.getScaledTouchSlop();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        updateDisplayInfo(context);
        if (statusBarHeight < 0) {
            // 状态栏高度尚未获取时再计算
            initStatusBarHeight(context);
        }
    }

    /**
     * For example, a real size of 1080×2340 with a usable size of 1080×2210 gives
     * navigationBarWidth 0 and navigationBarHeight 130.
     */
    public static void updateDisplayInfo(Context context) {
        navigationBarWidth = realWidth - screenWidth;
        navigationBarHeight = realHeight - screenHeight;
        orientation = computeOrientation();
    }

    /**
     * Returns 1 when the real width exceeds the usable width, meaning some width is taken away,
     * and 2 otherwise, including before init when both widths are 0.
     */
    public static int computeOrientation() {
        if (realWidth > screenWidth) {
            return 1;
        } else {
            return 2;
        }
    }
}
