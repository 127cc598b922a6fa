// Stand-in for the com.tmsdk SDK class com.tmsdk.module.coin.CoinTaskType (ad and reward SDK, not rebuilt here).
package com.tmsdk.module.coin;

import java.util.ArrayList;

/**
 * The day's tasks of one task type.
 */
public class CoinTaskType {

    public ArrayList<CoinTask> coinTasks = new ArrayList<>();
}
