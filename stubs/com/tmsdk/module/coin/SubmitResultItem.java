// Stand-in for the com.tmsdk SDK class com.tmsdk.module.coin.SubmitResultItem (ad and reward SDK, not rebuilt here).
package com.tmsdk.module.coin;

/**
 * One per task that SubmitBatchTask accepted.
 */
public class SubmitResultItem {
}
