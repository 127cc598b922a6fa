/*
 * Loads reward ads tied to coin tasks. init chooses the server mode, sets the two task ids and
 * obtains the coin and ad managers, so it must run before loadAds. loadAds works on a new
 * background thread: it fetches the coin task list for the task id chosen by load type, and stops
 * unless the last task still has status 1. It then requests ads for that id with a five-second
 * timeout. Results and every error are posted to the main thread through LoadCallback, and report
 * events are sent when the task check passes and when ads are delivered.
 */
package com.to.tosdk.ad;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tmsdk.ManagerCreator;
import com.tmsdk.TMSDKContext;
import com.tmsdk.module.ad.AdConfig;
import com.tmsdk.module.ad.AdManager;
import com.tmsdk.module.ad.StyleAdEntity;
import com.tmsdk.module.coin.Coin;
import com.tmsdk.module.coin.CoinManager;
import com.tmsdk.module.coin.CoinRequestInfo;
import com.tmsdk.module.coin.CoinTask;
import com.tmsdk.module.coin.CoinTaskType;
import com.to.base.codec.CoinRequester;
import com.to.base.util.CommonUtil;
import com.to.base.util.Logger;
import com.to.tosdk.AdEventReporter;
import com.to.tosdk.ToSdkAd;
import com.to.tosdk.ad.sort.AdSorter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CoinAdLoader {

    /**
     * Set by init and read by getServerHost to pick the test or production host.
     */
    private static boolean testMode;

    private static CoinManager coinManager;
    private static AdManager adManager;

    /**
     * Main-looper handler, so callbacks reach the UI thread even though loading runs on a worker
     * thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());


    public static String getServerHost() {
        return testMode ? "mazutest.3g.qq.com" : "mazu.3g.qq.com";
    }

    /**
     * Load types 1 and 3 map to altRewardTaskId, while 2, 4 and any other value map to
     * rewardTaskId. With init's values, loadType 3 yields 104 and loadType 7 yields 103.
     */
    private static int getTaskTypeFor(int loadType) {
        int taskType;
        switch (loadType) {
            case 1:
            case 3:
                taskType = altRewardTaskId;
                break;
            case 2:
            case 4:
                taskType = rewardTaskId;
                break;
            default:
                taskType = rewardTaskId;
        }
        return taskType;
    }

    private static void reportCoinEvent(int loadType) {
        AdEventReporter.reportAdEvent("9000000016", String.valueOf(loadType), null);
    }

    /**
     * The callback is checked inside the posted runnable, so a null callback silently drops the
     * result.
     */
    private static void notifyAdsLoaded(final LoadCallback callback, final List<StyleAdEntity> ads) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onLoaded(ads);
                }
            }
        });
    }

    private static void notifyLoadError(final LoadCallback callback, final String errorMsg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }
        });
    }

    /**
     * Only the first ad of the final list is reported, and a null entity sends nothing.
     */
    private static void reportAdShow(int loadType, StyleAdEntity entity) {
        if (entity == null) return;
        AdEventReporter.reportAdEvent("9000000018", String.valueOf(loadType), entity);
    }

    /**
     * Both ids are zero until init assigns them.
     */
    public static int rewardTaskId;
    public static int altRewardTaskId;

    /**
     * The managers are created only on the first call. Later calls still update testMode and
     * reassign the task ids.
     */
    public static synchronized void init(boolean testMode) {
        CoinAdLoader.testMode = testMode;

        rewardTaskId = 103;
        altRewardTaskId = 104;

        if (coinManager == null) {
            coinManager = ManagerCreator.getManager(CoinManager.class);
        }
        if (adManager == null) {
            adManager = ManagerCreator.getManager(AdManager.class);
        }
    }

    /**
     * Same as the four-argument form with no sorter.
     */
    public static synchronized void loadAds(final int loadType, final LoadCallback callback, final int adNum) {
        loadAds(loadType, callback, adNum, null);
    }

    /**
     * The lock covers only starting the thread, not the work itself, so concurrent calls run their
     * loads in parallel.
     */
    public static synchronized void loadAds(final int loadType, final LoadCallback callback, final int adNum, final AdSorter sorter) {
        new Thread() {
            @Override
            public void run() {
                int taskType = getTaskTypeFor(loadType);

                CoinRequestInfo requestInfo = new CoinRequestInfo();
                requestInfo.accountId = CommonUtil.getAccountId(TMSDKContext.getApplicationContext());
                requestInfo.loginKey = CoinRequester.loginKey;

                ArrayList<CoinTaskType> tasksList = new ArrayList<>();

                Coin coin = new Coin();

                ArrayList<Integer> taskTypeList = new ArrayList<Integer>();
                taskTypeList.add(taskType);

                // GetTasks fills coin and tasksList as out-parameters. Any nonzero return code
                // counts as failure and is appended to the error message.
                int result = coinManager.GetTasks(requestInfo, taskTypeList, coin, tasksList);
                if (result != 0) {
                    // Every error is posted to the main thread, like the results.
                    notifyLoadError(callback, "拉取任务异常#" + result);
                    Logger.error("ToSdkAd", "拉取任务异常", result, "任务类型", taskType);
                    return;
                } else {
                    Logger.info("ToSdkAd", "拉取任务成功", result, "任务类型", taskType);
                }

                if (tasksList.size() == 0) {
                    notifyLoadError(callback, "任务列表为空#" + tasksList.size());
                    Logger.error("ToSdkAd", "任务列表为空#" + tasksList.size());
                    return;
                }

                // Only the first task group is examined.
                List<CoinTask> coinTasks = tasksList.get(0).coinTasks;

                Logger.info("ToSdkAd", "拉取到任务列表", coinTasks);

                if (coinTasks.size() == 0) {
                    notifyLoadError(callback, "任务列表为空#" + coinTasks.size());
                    Logger.error("ToSdkAd", "任务列表为空#" + coinTasks.size());
                    return;
                }

                // The last task's status decides whether a reward remains. Any status other than 1
                // ends the load with a daily-limit error.
                CoinTask lastTask = coinTasks.get(coinTasks.size() - 1);
                if (lastTask.task_status != 1) {
                    notifyLoadError(callback, "当天任务已达上限#" + coinTasks.size());
                    Logger.error("ToSdkAd", "当天任务已达上限#" + coinTasks.size());
                    return;
                }

                // Reported only after the task check passes, just before the ad request.
                reportCoinEvent(loadType);

                Bundle bundle = new Bundle();
                bundle.putInt(AdConfig.AD_KEY.AD_NUM.name(), adNum);
                bundle.putString(AdConfig.AD_KEY.AD_CHANNEL_NO.name(), "渠道号");

                List<AdConfig> configList = new ArrayList<>();

                AdConfig adConfig = new AdConfig(taskType, bundle);
                configList.add(adConfig);

                // Blocks this worker for up to 5000 ms. The result is looked up by the same
                // AdConfig instance used in the request.
                Map<AdConfig, List<StyleAdEntity>> map = adManager.getMultPositionAdByList(configList, 5 * 1000);

                List<StyleAdEntity> ads = map.get(adConfig);

                Logger.info("ToSdkAd", "广告加载结果:", adNum, ads == null ? 0 : ads.size(), "测试服：" + ToSdkAd.debugMode);

                if (ads != null && ads.size() > 0) {
                    // The list is checked again after sorting. A sorter result that is null or
                    // empty is reported as an unmet-condition error.
                    if (sorter != null) {
                        ads = sorter.sort(ads);
                    }
                    if (ads != null && ads.size() > 0) {
                        reportAdShow(loadType, ads.get(0));
                        notifyAdsLoaded(callback, ads);
                    } else {
                        notifyLoadError(callback, "广告条件不符合");
                    }

                } else {
                    notifyLoadError(callback, "加载不到广告");
                }

            }
        }.start();
    }

    /**
     * Both methods are invoked on the main thread.
     */
    public interface LoadCallback {
        void onLoaded(List<StyleAdEntity> ad);

        void onError(String message);
    }


}
