package com.to.base.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and style. Before API 21 the bar keeps the theme's look.
 */
public class StatusBarHelper {

    /**
     * Gives the status bar the colour's RGB with the given alpha (0 = fully transparent).
     */
    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
    }

    /**
     * Dark status bar icons, for light screens (API 23 on).
     */
    public static void setStatusBarStyle(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Lays the content out beneath a status bar of the given colour and moves topView down by the
     * bar's height (top margin).
     */
    public static void setStatusBar(Activity activity, int color, View topView) {
        if (drawBehindStatusBar(activity, color) && topView != null
                && topView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) topView.getLayoutParams()).topMargin += statusBarHeight();
            topView.requestLayout();
        }
    }

    /**
     * Lays the content out beneath a status bar of the given colour and pads the header by the bar's
     * height, so the header's background fills the space behind the bar.
     */
    public static void applyToHeader(Activity activity, int color, View header) {
        if (drawBehindStatusBar(activity, color) && header != null) {
            header.setPadding(header.getPaddingLeft(), header.getPaddingTop() + statusBarHeight(),
                    header.getPaddingRight(), header.getPaddingBottom());
        }
    }

    private static boolean drawBehindStatusBar(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        setStatusBarColor(activity, color, Color.alpha(color));
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        return true;
    }

    private static int statusBarHeight() {
        return ScreenUtils.statusBarHeight > 0 ? ScreenUtils.statusBarHeight : ScreenUtils.dpToPx(25);
    }
}
