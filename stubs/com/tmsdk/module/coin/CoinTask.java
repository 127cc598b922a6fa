// Stand-in for the com.tmsdk SDK class com.tmsdk.module.coin.CoinTask (ad and reward SDK, not rebuilt here).
package com.tmsdk.module.coin;

/**
 * One of the day's tasks of a type. task_status is 1 while it can still be done, 2 once done.
 */
public class CoinTask {

    public int task_type;
    public int task_status;
    /**
     * Which of the day's tasks of its type this is (0 to the daily cap - 1).
     */
    int index;

    @Override
    public String toString() {
        return "CoinTask{task_type=" + task_type + ", task_status=" + task_status + ", index=" + index + "}";
    }
}
