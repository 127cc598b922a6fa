// Stand-in for the com.tmsdk SDK class com.tmsdk.module.coin.Coin (ad and reward SDK, not rebuilt here).
package com.tmsdk.module.coin;

/**
 * Out-parameter: the account's coins after a request.
 */
public class Coin {

    public int totalCoin;
}
