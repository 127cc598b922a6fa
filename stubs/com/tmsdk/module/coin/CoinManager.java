// Stand-in for the com.tmsdk SDK class com.tmsdk.module.coin.CoinManager (ad and reward SDK, not rebuilt here).
package com.tmsdk.module.coin;

import com.tmsdk.TMSDKContext;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The coin tasks of each account. The task types, their daily caps and the coins a task gives come
 * from the data file (TMSDKContext.loadData); which of the day's tasks are done is this manager's
 * own state, per account and day. Result codes: 0 success, -1 before init, -2 a submitted task was
 * not open.
 */
public class CoinManager {

    private static final int STATUS_OPEN = 1;
    private static final int STATUS_DONE = 2;
    private static final int ERROR_NOT_READY = -1;
    private static final int ERROR_NOT_OPEN = -2;

    private int productId;
    /**
     * task type to {daily cap, coins per task}
     */
    private final Map<Integer, int[]> taskTypes = new LinkedHashMap<>();
    /**
     * "account/day/type" to the indexes of the tasks done
     */
    private final Map<String, Set<Integer>> doneTasks = new HashMap<>();
    private final Map<String, Integer> totalCoins = new HashMap<>();

    public synchronized void setData(int productId, JSONArray tasks) {
        this.productId = productId;
        taskTypes.clear();
        for (int i = 0; tasks != null && i < tasks.length(); i++) {
            JSONObject task = tasks.optJSONObject(i);
            if (task != null) {
                taskTypes.put(task.optInt("taskType"), new int[]{task.optInt("dailyCap"), task.optInt("coin")});
            }
        }
    }

    public synchronized int GetCoinProductId() {
        return productId;
    }

    /**
     * Adds one CoinTaskType per asked type that the data knows (all of them when taskTypes is
     * null), each with the day's tasks up to the cap; the done ones have status 2.
     */
    public synchronized int GetTasks(CoinRequestInfo info, ArrayList<Integer> taskTypes, Coin outCoin, ArrayList<CoinTaskType> outTasks) {
        if (TMSDKContext.getApplicationContext() == null || info == null) {
            return ERROR_NOT_READY;
        }
        for (Map.Entry<Integer, int[]> entry : this.taskTypes.entrySet()) {
            int type = entry.getKey();
            if (taskTypes != null && !taskTypes.contains(type)) {
                continue;
            }
            Set<Integer> done = doneToday(info, type);
            CoinTaskType coinTaskType = new CoinTaskType();
            for (int i = 0; i < entry.getValue()[0]; i++) {
                CoinTask task = new CoinTask();
                task.task_type = type;
                task.index = i;
                task.task_status = done.contains(i) ? STATUS_DONE : STATUS_OPEN;
                coinTaskType.coinTasks.add(task);
            }
            outTasks.add(coinTaskType);
        }
        outCoin.totalCoin = totalCoin(info);
        return 0;
    }

    /**
     * Marks the given tasks done and adds their coins. Returns 0 when the list was not empty and
     * every task in it was still open today; others are left as they were.
     */
    public synchronized int SubmitBatchTask(CoinRequestInfo info, ArrayList<CoinTask> tasks, Coin outCoin, ArrayList<SubmitResultItem> outResults) {
        if (TMSDKContext.getApplicationContext() == null || info == null) {
            return ERROR_NOT_READY;
        }
        boolean allOpen = !tasks.isEmpty();
        for (CoinTask task : tasks) {
            int[] spec = taskTypes.get(task.task_type);
            if (spec != null && task.index < spec[0] && doneToday(info, task.task_type).add(task.index)) {
                task.task_status = STATUS_DONE;
                totalCoins.put(info.accountId, totalCoin(info) + spec[1]);
                outResults.add(new SubmitResultItem());
            } else {
                allOpen = false;
            }
        }
        outCoin.totalCoin = totalCoin(info);
        return allOpen ? 0 : ERROR_NOT_OPEN;
    }

    private Set<Integer> doneToday(CoinRequestInfo info, int type) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        String key = info.accountId + "/" + day + "/" + type;
        Set<Integer> done = doneTasks.get(key);
        if (done == null) {
            done = new HashSet<>();
            doneTasks.put(key, done);
        }
        return done;
    }

    private int totalCoin(CoinRequestInfo info) {
        Integer total = totalCoins.get(info.accountId);
        return total == null ? 0 : total;
    }
}
