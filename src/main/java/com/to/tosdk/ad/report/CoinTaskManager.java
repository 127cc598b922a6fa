/*
 * Keeps the latest coin task list from the coin manager and submits the tasks that match an ad.
 * fetchTasks calls GetTasks on a new thread and swaps the shared tasks field only when the call
 * returns 0 with at least one task type. submitTask reads that field on its own thread, picks the
 * matching tasks and submits them in one batch. A successful submit is recorded in the stats
 * collector, and fetchTasks then reloads the list. Both paths report their result code as an event
 * keyed by the request type, and a holder class creates the single instance lazily.
 */
package com.to.tosdk.ad.report;

import com.tmsdk.ManagerCreator;
import com.tmsdk.TMSDKContext;
import com.tmsdk.module.ad.StyleAdEntity;
import com.tmsdk.module.coin.Coin;
import com.tmsdk.module.coin.CoinManager;
import com.tmsdk.module.coin.CoinRequestInfo;
import com.tmsdk.module.coin.CoinTask;
import com.tmsdk.module.coin.CoinTaskType;
import com.tmsdk.module.coin.SubmitResultItem;
import com.to.base.codec.CoinRequester;
import com.to.base.util.CommonUtil;
import com.to.base.util.Logger;
import com.to.tosdk.stats.AdStatCollector;

import java.util.ArrayList;
import java.util.Iterator;

public class CoinTaskManager {

    /**
     * Always replaced as a whole, never edited in place, so the volatile write lets the submit
     * thread see either the old list or the new one; null until the first successful fetch.
     */
    private volatile ArrayList<CoinTaskType> tasks;
    private CoinManager coinManager;

    private CoinTaskManager() {
        coinManager = ManagerCreator.getManager(CoinManager.class);
        taskHelper = AdStatCollector.getInstance();
    }

    private AdStatCollector taskHelper;

    /**
     * Built fresh for each call so the current account id and login key are sent.
     */
    private CoinRequestInfo buildRequestInfo() {
        CoinRequestInfo requestInfo = new CoinRequestInfo();
        requestInfo.accountId = CommonUtil.getAccountId(TMSDKContext.getApplicationContext());
        requestInfo.loginKey = CoinRequester.loginKey;
        return requestInfo;
    }

    public void fetchTasks(final int requestType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<CoinTaskType> taskTypes = new ArrayList<>();
                Coin coin = new Coin();
                int result = coinManager.GetTasks(buildRequestInfo(), null, coin, taskTypes);
                // A failed or empty fetch keeps the previous list, so submitTask can still work
                // from older tasks.
                if (result == 0 && taskTypes.size() > 0) {
                    tasks = taskTypes;
                    Logger.debug("ToSdkAd", "积分任务 mRetTasks.size()" + tasks.size());
                    Iterator<CoinTaskType> it = tasks.iterator();
                    while (it.hasNext()) {
                        CoinTaskType coinTaskType = it.next();
                        Logger.debug("ToSdkAd", "coinTaskType.coinTasks.size()" + coinTaskType.coinTasks.size());
                        Iterator<CoinTask> it2 = coinTaskType.coinTasks.iterator();
                        while (it2.hasNext()) {
                            Logger.debug("ToSdkAd", "xxTask.toString()=" + it2.next().toString());
                        }
                    }
                }
                // Reported on every fetch, including failures, with the raw result code.
                CoinRequester.reportEvent(String.valueOf(requestType), "GET_TASKS", result, "", null);
            }
        }).start();
    }

    public void submitTask(final StyleAdEntity styleAdEntity, final int requestType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<CoinTask> submitList = new ArrayList<>();
                // With no tasks yet, nothing is submitted, reported or refetched.
                if (CoinTaskManager.this.tasks == null || CoinTaskManager.this.tasks.size() <= 0) {
                    Logger.debug("ToSdkAd", "没有拉到积分任务:");
                    return;
                }
                Iterator<CoinTaskType> it = CoinTaskManager.this.tasks.iterator();
                while (it.hasNext()) {
                    CoinTaskType coinTaskType = it.next();
                    Iterator<CoinTask> it2 = coinTaskType.coinTasks.iterator();
                    while (it2.hasNext()) {
                        CoinTask coinTask = it2.next();
                        // At most one task per task type is taken: the first with status 1 whose
                        // type equals the ad's task type, after which the inner loop breaks. For
                        // example, two task types that each hold a matching task give a list of
                        // two.
                        if (coinTask.task_status == 1 && coinTask.task_type == styleAdEntity.mTaskType) {
                            Logger.debug("ToSdkAd", "添加 1条");
                            submitList.add(coinTask);
                            break;
                        }
                    }
                }
                ArrayList<SubmitResultItem> results = new ArrayList<>();
                Coin coin = new Coin();
                // The batch is sent even when no task matched, so an empty list still produces a
                // result code and an event.
                int result = CoinTaskManager.this.coinManager.SubmitBatchTask(CoinTaskManager.this.buildRequestInfo(), submitList, coin, results);
                Logger.debug("ToSdkAd", "上报任务 结果码:", result, "总分:", coin.totalCoin);
                CoinRequester.reportEvent(String.valueOf(requestType), "SUBMIT_TASKS", result, "", null);
                if (result == 0) {
                    CoinTaskManager.this.taskHelper.recordSubmitTask(requestType);
                }
                // Refetched whatever the result, so the held statuses catch up with what was just
                // submitted.
                CoinTaskManager.this.fetchTasks(requestType);
            }
        }).start();
    }

    public static CoinTaskManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final CoinTaskManager INSTANCE = new CoinTaskManager();
    }
}
