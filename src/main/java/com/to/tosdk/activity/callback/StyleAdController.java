/*
 * Drives one StyleAdEntity through its app lifecycle. It reports display, click, download, install
 * and launch events to the tmsdk AdManager and to AdStatCollector. startDownload enqueues the APK
 * with the system DownloadManager, creates a DownloadTracker and registers a DOWNLOAD_COMPLETE
 * receiver that moves the state to DOWNLOADED or back to NORMAL. install opens the installer and
 * registers a package receiver that moves the state to INSTALLED, and openApp sets ACTIVATED. The
 * state checks compare AdState ordinals, so they depend on the enum's declaration order. release
 * cancels tracking, unregisters both receivers and drops the listener.
 */
package com.to.tosdk.activity.callback;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.tmsdk.ManagerCreator;
import com.tmsdk.module.ad.AdManager;
import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.util.CommonUtil;
import com.to.base.util.Logger;
import com.to.base.util.ToastUtil;
import com.to.tosdk.ad.AdState;
import com.to.tosdk.ad.report.CoinTaskManager;
import com.to.tosdk.download.DownloadTracker;
import com.to.tosdk.stats.AdStatCollector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StyleAdController implements AdController<StyleAdEntity> {
    private AdController.Listener listener;
    private StyleAdEntity adEntity;
    /**
     * Passed to every statsReporter record call and to coinTaskManager, so all statistics are
     * grouped by this source.
     */
    private int adSource;
    /**
     * Matches the file DownloadManager writes, because startDownload uses the same file name under
     * the public Downloads directory.
     */
    private String apkPath;
    private Activity activity;
    /**
     * 0 means nothing has been enqueued, which release checks; the value is set by startDownload
     * or restoreState.
     */
    private long downloadId;
    private DownloadManager downloadManager;
    /**
     * Null until the first registration; the register methods create each receiver only once, and
     * release sets them back to null.
     */
    private BroadcastReceiver downloadReceiver;
    private BroadcastReceiver installReceiver;
    private DownloadTracker downloadTask;
    private AdManager adManager;
    /**
     * Ensures the display event is reported at most once per controller.
     */
    private boolean adDisplayed;
    private AdStatCollector statsReporter = AdStatCollector.getInstance();
    private CoinTaskManager coinTaskManager = CoinTaskManager.getInstance();
    private AdState state = AdState.AD_STATE_NORMAL;
    /**
     * When true, a finished download is renamed to the backup file name and its DownloadManager
     * entry is removed, and getTargetPath returns the backup path.
     */
    private boolean keepBackup;

    public StyleAdController(Activity activity, StyleAdEntity adEntity, int adSource, boolean keepBackup) {
        this.keepBackup = keepBackup;
        this.activity = activity;
        this.adManager = ManagerCreator.getManager(AdManager.class);
        this.adEntity = adEntity;
        this.adSource = adSource;
        this.downloadManager = (DownloadManager) activity.getSystemService("download");
        // Example name: package "com.example.app" gives "<external
        // storage>/Download/com.example.app_<hash>.apk", where the hash input is the download URL
        // followed by the entity's hashCode().
        this.apkPath = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append(Environment.DIRECTORY_DOWNLOADS).append(File.separator).append(this.adEntity.mPkgName + "_" + CommonUtil.hash(this.adEntity.mDownloadUrl + this.adEntity.hashCode()) + ".apk").toString();
        this.coinTaskManager.fetchTasks(adSource);
    }

    /**
     * Synchronized with a null check, so repeated startDownload calls register only one receiver,
     * and that receiver keeps the entity from the first call.
     */
    private synchronized void registerDownloadReceiver(final StyleAdEntity entity) {
        if (this.downloadReceiver == null) {
            IntentFilter filter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
            this.downloadReceiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    long downloadId = intent.getExtras().getLong("extra_download_id");
                    // DOWNLOAD_COMPLETE is broadcast for every download on the device, so only the
                    // id this controller enqueued is handled.
                    if (StyleAdController.this.downloadId == downloadId) {
                        if (DownloadTracker.isDownloadComplete(downloadId)) {
                            File file = new File(StyleAdController.this.apkPath);
                            // When the file is not at apkPath, neither success branch runs and the
                            // state is left unchanged.
                            if (file.exists()) {
                                if (StyleAdController.this.keepBackup) {
                                    // The rename must come before remove, because
                                    // DownloadManager.remove deletes the downloaded file of the
                                    // entry.
                                    file.renameTo(new File(StyleAdController.this.getTargetPath()));
                                    StyleAdController.this.downloadManager.remove(downloadId);
                                }
                                // Stops the tracker's progress reporting, then sends 1.0
                                // explicitly so the listener sees a full bar before completion.
                                StyleAdController.this.downloadTask.cancel();
                                if (StyleAdController.this.listener != null) {
                                    StyleAdController.this.listener.onDownloadProgress(downloadId, StyleAdController.this.adEntity, 1.0F);
                                }

                                Logger.debug("ToSdkAd", "应用广告下载成功上报");
                                // Reports getTargetPath, which is the backup path when keepBackup
                                // is set.
                                StyleAdController.this.adManager.onAdAppDownloadSucceed(entity, StyleAdController.this.getTargetPath());
                                StyleAdController.this.statsReporter.recordDownloadFinish(StyleAdController.this.adSource);
                                StyleAdController.this.state = AdState.AD_STATE_DOWNLOADED;
                                if (StyleAdController.this.listener != null) {
                                    StyleAdController.this.listener.onDownloadComplete(StyleAdController.this.downloadId, StyleAdController.this.adEntity, StyleAdController.this.getTargetPath());
                                }
                            }
                        } else {
                            // A failed download ends its tracking, and startDownload may try again.
                            StyleAdController.this.downloadTask.cancel();
                            StyleAdController.this.state = AdState.AD_STATE_NORMAL;
                            if (StyleAdController.this.listener != null) {
                                StyleAdController.this.listener.onDownloadFailed(downloadId, StyleAdController.this.adEntity);
                            }
                        }
                    }
                }
            };

            try {
                this.activity.registerReceiver(this.downloadReceiver, filter);
            } catch (Exception ignored) {

            }

        }
    }

    private synchronized void registerInstallReceiver(final StyleAdEntity entity) {
        if (this.installReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PACKAGE_ADDED");
            filter.addAction("android.intent.action.PACKAGE_REPLACED");
            // The package scheme is needed to receive these broadcasts; the data URI's
            // scheme-specific part holds the package name.
            filter.addDataScheme("package");
            this.installReceiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    Logger.debug("ToSdkAd", "应用广告安装成功上报");
                    String packageName = intent.getData().getSchemeSpecificPart();
                    // The ordinal check reports an install only once, even if both PACKAGE_ADDED
                    // and PACKAGE_REPLACED arrive for the same package.
                    if (packageName.equals(entity.mPkgName) && StyleAdController.this.state.ordinal() < AdState.AD_STATE_INSTALLED.ordinal()) {
                        StyleAdController.this.adManager.onAdAppInstall(entity);
                        StyleAdController.this.statsReporter.recordInstallFinish(StyleAdController.this.adSource);
                        StyleAdController.this.state = AdState.AD_STATE_INSTALLED;
                        if (StyleAdController.this.listener != null) {
                            StyleAdController.this.listener.onInstalled(entity);
                        }
                    }
                }
            };

            try {
                this.activity.registerReceiver(this.installReceiver, filter);
            } catch (Exception ignored) {

            }

        }
    }

    public AdState getState() {
        return this.state;
    }

    public long getDownloadId() {
        return this.downloadId;
    }

    private void launchApp(StyleAdEntity entity) {
        try {
            // getLaunchIntentForPackage returns null for a package with no launch activity; the
            // resulting exception is caught below, so the activation is then not reported.
            Intent intent = this.activity.getPackageManager().getLaunchIntentForPackage(entity.mPkgName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.activity.startActivity(intent);
            this.adManager.onAdAppActive(entity);
            this.statsReporter.recordActive(this.adSource);

            Logger.debug("ToSdkAd", "应用广告打开成功上报");
        } catch (Throwable e) {
            Logger.error("ToSdkAd", "应用广告打开失败", e);
        }

    }

    /**
     * Only the first call per controller reports a display; later calls do nothing.
     */
    public void showAd(StyleAdEntity entity) {
        if (!this.adDisplayed) {
            this.adManager.onAdDisplay(entity);
            this.statsReporter.recordShow(this.adSource);
            this.adDisplayed = true;
        }

    }

    /**
     * Unlike showAd, each click is reported, with no duplicate check.
     */
    public void clickAd(StyleAdEntity entity) {
        this.adManager.onAdClick(entity);
        this.statsReporter.recordClick(this.adSource);
    }

    public void install(StyleAdEntity entity) {
        // Below INSTALLED, the installer is started on getTargetPath and the install receiver is
        // registered to catch the result.
        if (this.state.ordinal() < AdState.AD_STATE_INSTALLED.ordinal()) {
            CommonUtil.installApk(this.activity, this.getTargetPath());
            this.registerInstallReceiver(entity);
        } else if (this.listener != null) {
            this.listener.onAlreadyInstalled(entity);
        }

    }

    public void reportAd(StyleAdEntity entity) {
        this.coinTaskManager.submitTask(entity, this.adSource);
    }

    public void setListener(AdController.Listener listener) {
        this.listener = listener;
    }

    /**
     * With keepBackup, the base name is the same but ends in "backup.apk" with no separator, for
     * example "com.example.app_<hash>backup.apk".
     */
    private String getTargetPath() {
        return this.keepBackup ? new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append(Environment.DIRECTORY_DOWNLOADS).append(File.separator).append(this.adEntity.mPkgName + "_" + CommonUtil.hash(this.adEntity.mDownloadUrl + this.adEntity.hashCode()) + "backup.apk").toString() : this.apkPath;
    }

    /**
     * Only sets the two fields; receivers are registered again only through startDownload or
     * install.
     */
    public void restoreState(long downloadId, AdState adState) {
        this.state = adState;
        this.downloadId = downloadId;
    }

    private boolean checkPermission() {
        // Below API 23 permissions are granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            List<String> requestPermissions = new ArrayList<>();
            int writeExternalPermission = ActivityCompat.checkSelfPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE");
            if (writeExternalPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }

            if (requestPermissions.size() != 0) {
                String[] permissionStrings = new String[requestPermissions.size()];
                requestPermissions.toArray(permissionStrings);
                // The grant result goes to the activity asynchronously, so this call returns false
                // and startDownload has to be called again after the grant.
                this.activity.requestPermissions(permissionStrings, 7527);
                return false;
            } else {
                return true;
            }
        }
    }

    public void release() {
        if (this.downloadTask != null) {
            this.downloadTask.cancel();
        }

        // Unregister failures are ignored, and a failure on the first receiver skips unregistering
        // the second.
        try {
            if (this.downloadReceiver != null) {
                this.activity.unregisterReceiver(this.downloadReceiver);
                this.downloadReceiver = null;
            }

            if (this.installReceiver != null) {
                this.activity.unregisterReceiver(this.installReceiver);
                this.installReceiver = null;
            }
        } catch (Exception ignored) {
        }

        // With keepBackup, removing the entry cancels an unfinished download; an interrupted
        // DOWNLOADING state drops back to NORMAL so startDownload can enqueue again.
        if (this.downloadId != 0L && this.keepBackup) {
            this.downloadManager.remove(this.downloadId);
            if (this.state == AdState.AD_STATE_DOWNLOADING) {
                this.state = AdState.AD_STATE_NORMAL;
            }
        }

        // Clearing the listener stops callbacks after release, even from a receiver broadcast that
        // arrives later.
        this.listener = null;
    }

    /**
     * Checks run in this order: permission, a download already running, the app still installed,
     * then the APK still on disk. Only if none of them stops the call is a new download enqueued.
     */
    public boolean startDownload(StyleAdEntity entity) {
        if (!this.checkPermission()) {
            ToastUtil.show("缺少权限");
            return false;
        }

        if (this.state == AdState.AD_STATE_DOWNLOADING) {
            ToastUtil.show("已在下载队列中");
            return false;
        }

        // A state of INSTALLED or later whose app has since been uninstalled falls through to the
        // checks below.
        if (this.state.ordinal() >= AdState.AD_STATE_INSTALLED.ordinal()) {
            if (CommonUtil.isAppInstalled(this.activity, entity.mPkgName)) {
                if (this.listener != null) {
                    this.listener.onAlreadyInstalled(entity);
                }
                return false;
            }
        }

        // Example: state DOWNLOADED but the file has been deleted, so this block is skipped and
        // the APK is downloaded again.
        if (this.state.ordinal() >= AdState.AD_STATE_DOWNLOADED.ordinal()) {
            if (new File(getTargetPath()).exists()) {
                if (this.listener != null) {
                    this.listener.onApkReady(entity);
                }
                return false;
            }
        }
        DownloadManager.Request request;
        try {
            // DownloadManager.Request rejects URIs that are not http or https with an exception;
            // the method then returns false with the state unchanged.
            request = new DownloadManager.Request(Uri.parse(entity.mDownloadUrl));
        } catch (Throwable e) {
            Log.e("ToSdkAd", "DownloadManager.Request (Throwable)", e);
            return false;
        }

        request.setTitle(entity.mSubTitle);
        request.setDescription("应用下载");
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Uses the same file name as apkPath, so the tracker and the completion receiver find the
        // file DownloadManager writes.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, this.adEntity.mPkgName + "_" + CommonUtil.hash(this.adEntity.mDownloadUrl + this.adEntity.hashCode()) + ".apk");
        this.downloadId = this.downloadManager.enqueue(request);
        // The tracker is given the listener that is set at this moment, together with the new id
        // and apkPath.
        this.downloadTask = new DownloadTracker(entity, this.downloadId, this.apkPath, this.listener);
        this.registerDownloadReceiver(entity);
        this.state = AdState.AD_STATE_DOWNLOADING;
        if (this.listener != null) {
            this.listener.onDownloadStart(this.downloadId, entity);
            // The start toast is shown only when a listener is set.
            ToastUtil.show("开始下载...");
        }

        this.adManager.onAdAppDownloadStart(entity);
        this.statsReporter.recordStartDownload(this.adSource);
        Logger.debug("ToSdkAd", "应用广告开始下载上报");
        return true;
    }

    public void openApp(StyleAdEntity entity) {
        this.launchApp(entity);
        // Set even when the launch fails, because launchApp catches its own errors.
        this.state = AdState.AD_STATE_ACTIVATED;
    }

    public String getFilePath() {
        return this.getTargetPath();
    }
}
