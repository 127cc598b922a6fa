package com.to.base.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.util.UUID;

public class CommonUtil {

    /**
     * Authority of the SDK's own file provider (com.to.tosdk.ToSdkFileProvider) is the package name
     * plus this suffix.
     */
    private static final String FILE_PROVIDER_SUFFIX = ".ToSdkFileProvider";
    private static final int FAST_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * The id of this install: made once and kept in the preferences.
     */
    public static synchronized String getAccountId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("to_sdk_account", Context.MODE_PRIVATE);
        String accountId = prefs.getString("account_id", null);
        if (TextUtils.isEmpty(accountId)) {
            accountId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("account_id", accountId).apply();
        }
        return accountId;
    }

    public static void installApk(Context context, String apkPath) {
        installApk(context, apkPath, false);
    }

    /**
     * Opens the package installer for the APK file, through the SDK's file provider from API 24 on.
     * newTask is needed when the context is not an activity.
     */
    public static void installApk(Context context, String apkPath, boolean newTask) {
        try {
            File file = new File(apkPath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_SUFFIX, file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Throwable e) {
            Logger.error("ToSdk", "installApk failed", apkPath, e);
        }
    }

    /**
     * Hands the URL to the system DownloadManager; the file goes to the public Downloads folder.
     */
    public static void download(Context context, String url) {
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, hash(url) + ".apk");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        } catch (Throwable e) {
            Logger.error("ToSdk", "download failed", url, e);
        }
    }

    public static String hash(String text) {
        return Integer.toHexString(text.hashCode());
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when the previous click was less than FAST_CLICK_INTERVAL ms ago.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    public static int randomInt(int min, int max) {
        return RandomUtils.randomInRange(min, max);
    }

    public static int randomBetween(int min, int max) {
        return RandomUtils.randomInRange(min, max);
    }

    /**
     * The first three digits of a mobile number, 130 to 189.
     */
    public static String randomPhonePrefix() {
        return "1" + RandomUtils.randomInRange(30, 90);
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static Drawable getAppIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }
}
