/*
 * Tracks reserved app-download ads through download and install, using a downloading list, a ready
 * list and a pending list. init registers two receivers on the application. The download receiver
 * moves a finished item out of the downloading list, starts the APK install, and routes the item
 * by position to the ready or pending list. The install receiver finds the item by package and
 * reports installation; items tagged "1" are also reported as active and dropped from the ready
 * list. addItem feeds the lists, sortReady orders the ready list, and the badge follows whether
 * any ready ad remains.
 */
package com.to.tosdk.ad.report;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.tmsdk.ManagerCreator;
import com.tmsdk.module.ad.AdManager;
import com.tmsdk.module.ad.BaseAdEntity;
import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.util.CommonUtil;
import com.to.base.util.Logger;
import com.to.tosdk.AdEventReporter;
import com.to.tosdk.activity.callback.AdController;
import com.to.tosdk.ad.AdState;
import com.to.tosdk.ad.item.AdItem;
import com.to.tosdk.download.DownloadTracker;
import com.to.tosdk.stats.AdStatCollector;
import com.to.tosdk.widget.ReserveAdGuideView;
import com.to.tosdk.widget.reserve.BadgeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReserveAdManager {
    /**
     * Ordered by sortReady; whether it is empty drives the BadgeManager badge.
     */
    private List<AdItem> readyAds = new ArrayList<>();
    private List<AdItem> downloadingAds = new ArrayList<>();
    /**
     * The download receiver adds items at positions 1, 2, 4, 6 and 7; getPendingList hands out
     * this live list rather than a copy.
     */
    private List<AdItem> pendingAds = new ArrayList<>();

    /**
     * Holds one tracker per downloading item added by addItem; the download receiver cancels and
     * removes the tracker whose id matches the finished download.
     */
    private List<DownloadTracker> downloadTasks = new ArrayList<>();
    private AdManager adManager;
    /**
     * Only progress is acted on: each update goes to EventDispatcher for every downloading item
     * with the same download id, and the other events are ignored here.
     */
    private AdController.Listener downloadCallback = new AdController.Listener() {
        @Override
        public void onDownloadStart(long downloadId, BaseAdEntity entity) {

        }

        @Override
        public void onInstalled(BaseAdEntity entity) {

        }

        @Override
        public void onDownloadFailed(long downloadId, BaseAdEntity entity) {

        }

        @Override
        public void onDownloadProgress(long downloadId, BaseAdEntity entity, float progress) {
            for (AdItem adItem : ReserveAdManager.this.downloadingAds) {
                if (adItem.getDownloadId() == downloadId) {
                    EventDispatcher.notifyDownloadProgress(downloadId, progress, adItem);
                }
            }
        }

        @Override
        public void onAlreadyInstalled(BaseAdEntity entity) {

        }

        @Override
        public void onDownloadComplete(long downloadId, BaseAdEntity entity, String path) {

        }

        @Override
        public void onApkReady(BaseAdEntity entity) {

        }
    };

    private ReserveAdManager() {
        this.adManager = ManagerCreator.getManager(AdManager.class);
        this.helper = AdStatCollector.getInstance();
    }

    private AdStatCollector helper;

    /**
     * Handles package added and replaced broadcasts, whose data URI carries the package name as
     * its scheme-specific part.
     */
    private void registerInstallReceiver(Application context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REPLACED");
        filter.addDataScheme("package");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger.debug("ToSdkAd", "应用广告安装成功上报");
                String pkg = intent.getData().getSchemeSpecificPart();
                // The ready list is searched first. A ready item is handled only if its tag is
                // "1", which the download receiver sets, or its entity's hash code equals
                // ReserveAdGuideView.guidedAdHash; otherwise the broadcast is ignored.
                AdItem ad = findReadyByPkg(pkg);
                if (ad != null) {
                    if (ad.getTag() != "1" && ReserveAdGuideView.guidedAdHash != ad.getEntity().hashCode()) {
                        return;
                    }
                }
                // Items not found among ready ads fall back to the pending list, which has no tag
                // check.
                if (ad == null) {
                    ad = findPendingByPkg(pkg);
                }
                // Only items in the downloaded state go on to install reporting; the entity is
                // reported to the ad manager, stats and listeners before the state changes to
                // installed.
                if (ad != null && ad.getState() == AdState.AD_STATE_DOWNLOADED) {
                    adManager.onAdAppInstall(ad.getEntity());
                    helper.recordInstallFinish(ad.getPosition());
                    EventDispatcher.notifyInstalled(ad);
                    ad.setState(AdState.AD_STATE_INSTALLED);
                    ad.refresh();
                    report(ad.getEntity(), ad.getTag(), "9000000006", ad.getPosition());

                    // Items tagged "1" are treated as active at once: activation is recorded and
                    // reported, and the item leaves the ready list, which also updates the badge.
                    if (ad.getTag() == "1") {
                        helper.recordActive(ad.getPosition());
                        adManager.onAdAppActive(ad.getEntity());
                        report(ad.getEntity(), ad.getTag(), "9000000007", ad.getPosition());
                        removeReady(ad);
                    }
                }
            }
        }, filter);
    }

    private void registerDownloadReceiver(android.app.Application application) {
        IntentFilter filter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The download manager puts the finished download's id in this extra; broadcasts
                // for ids not in the downloading list are ignored.
                long reference = intent.getExtras().getLong("extra_download_id");
                AdItem findItem = findDownloadingById(reference);
                if (findItem != null) {
                    // The matching tracker is cancelled and dropped in both outcomes, after the
                    // completion check.
                    boolean completed = DownloadTracker.isDownloadComplete(reference);
                    DownloadTracker target = null;
                    for (DownloadTracker task : downloadTasks) {
                        if (task.getDownloadId() == reference) {
                            target = task;
                            break;
                        }
                    }
                    if (target != null) {
                        target.cancel();
                        downloadTasks.remove(target);
                    }
                    // On success the item is reported as downloaded, handed to the installer,
                    // given full progress, tagged "1" and set to downloaded before being routed by
                    // position.
                    if (completed) {
                        final String adPath = findItem.getFilePath();
                        adManager.onAdAppDownloadSucceed(findItem.getEntity(), adPath);
                        helper.recordDownloadFinish(findItem.getPosition());
                        CommonUtil.installApk(application, findItem.getFilePath(), true);
                        EventDispatcher.notifyDownloadProgress(reference, 1.0f, findItem);
                        EventDispatcher.notifyDownloadFinished(reference, findItem, adPath);
                        findItem.setTag("1");
                        findItem.setState(AdState.AD_STATE_DOWNLOADED);
                        findItem.refresh();
                        report(findItem.getEntity(), findItem.getTag(), "9000000004", findItem.getPosition());
                        report(findItem.getEntity(), findItem.getTag(), "9000000005", findItem.getPosition());
                        downloadingAds.remove(findItem);

                        // Position 3 goes through addItem, which places it in the ready list
                        // because its state is no longer downloading, provided it passes
                        // isEligible; positions 1, 2, 4, 6 and 7 go to pending, and any other
                        // position is kept in neither list.
                        if (findItem.getPosition() == 3) {
                            addItem(findItem);
                        } else {
                            if (findItem.getPosition() != 1 && findItem.getPosition() != 2 && findItem.getPosition() != 4 && findItem.getPosition() != 6 && findItem.getPosition() != 7) {
                                return;
                            }
                            pendingAds.add(findItem);
                        }
                    } else {
                        // A failed download is only dropped from the downloading list, with no
                        // report.
                        downloadingAds.remove(findItem);
                    }
                }
            }
        }, filter);
    }

    /**
     * Compares getDescription with the package name; the first match wins.
     */
    private AdItem findPendingByPkg(String pkg) {
        for (AdItem adItem : pendingAds) {
            if (pkg.equals(adItem.getDescription())) {
                return adItem;
            }
        }
        return null;
    }

    public void init(Application application) {
        registerDownloadReceiver(application);
        registerInstallReceiver(application);
    }

    private AdItem findDownloadingById(long id) {
        for (AdItem adItem : downloadingAds) {
            if (id == adItem.getDownloadId()) {
                return adItem;
            }
        }
        return null;
    }

    /**
     * Returns the live list, so removals by callers change this manager's state.
     */
    public List<AdItem> getPendingList() {
        return this.pendingAds;
    }

    /**
     * The badge is shown only while at least one ready ad remains.
     */
    public void removeReady(AdItem adItem) {
        readyAds.remove(adItem);
        BadgeManager.getInstance().updateBadge(readyAds.size() > 0);
    }

    public void removePending(AdItem item) {
        pendingAds.remove(item);
    }

    private AdItem findReadyByPkg(String pkg) {
        for (AdItem adItem : readyAds) {
            if (pkg.equals(adItem.getDescription())) {
                return adItem;
            }
        }
        return null;
    }

    /**
     * The first ready ad in sortReady's order, or null when the list is empty.
     */
    public AdItem peekReady() {
        return readyAds.size() == 0 ? null : readyAds.get(0);
    }

    public List<AdItem> getReadyList() {
        return this.readyAds;
    }

    /**
     * Eligible items in the downloading state go to the downloading list with a new
     * DownloadTracker; every other eligible item goes to the ready list. The ready list is
     * re-sorted even when the item was rejected.
     */
    public void addItem(AdItem item) {
        if (isEligible(item)) {
            if (item.getState() == AdState.AD_STATE_DOWNLOADING) {
                this.downloadingAds.add(item);
                this.downloadTasks.add(new DownloadTracker(item.getEntity(), item.getDownloadId(), item.getFilePath(), downloadCallback));
            } else {
                this.readyAds.add(item);
                BadgeManager.getInstance().updateBadge(this.readyAds.size() > 0);
            }

        }
        sortReady();
    }

    /**
     * Rejects items in the normal or activated state, items without an entity, items with position
     * 0, download id 0 or no file path, and items whose entity's unique key is already in the
     * ready list; the downloading list is not checked for duplicates.
     */
    private boolean isEligible(AdItem item) {
        if (item.getState() == AdState.AD_STATE_NORMAL || item.getState() == AdState.AD_STATE_ACTIVATED) {
            return false;
        }
        if (item.getEntity() == null) {
            return false;
        }
        if (item.getPosition() == 0) {
            return false;
        }
        if (item.getDownloadId() == 0) {
            return false;
        }
        if (TextUtils.isEmpty(item.getFilePath())) {
            return false;
        }
        for (AdItem adItem : readyAds) {
            if (adItem.getEntity().mUniqueKey.equals(item.getEntity().mUniqueKey)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Orders by state ordinal descending, then by update time ascending within the same state. For
     * example, an item with ordinal 3 comes before one with ordinal 2, and of two items in the
     * same state with times 100 and 200 the one at 100 comes first.
     */
    public void sortReady() {
        Collections.sort(readyAds, new Comparator<AdItem>() {
            private int compareItems(AdItem left, AdItem right) {
                AdState st1 = left.getState();
                AdState st2 = right.getState();
                if (st1 == st2 && left.getUpdateTime() == right.getUpdateTime()) return 0;
                if (st1.ordinal() < st2.ordinal() || (st1.ordinal() <= st2.ordinal() && left.getUpdateTime() > right.getUpdateTime())) {
                    return 1;
                }
                return -1;
            }

            @Override
            public int compare(AdItem left, AdItem right) {
                return compareItems(left, right);
            }
        });
    }

    /**
     * Passes the position as a string to AdEventReporter, with the tag carried alongside the
     * event.
     */
    private void report(StyleAdEntity styleAdEntity, String tag, String event, int position) {
        AdEventReporter.reportAdEvent(event, String.valueOf(position), styleAdEntity, tag);
    }

    public static ReserveAdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {

        private static final ReserveAdManager INSTANCE = new ReserveAdManager();
    }
}
