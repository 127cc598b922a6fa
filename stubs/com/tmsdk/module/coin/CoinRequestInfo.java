// Stand-in for the com.tmsdk SDK class com.tmsdk.module.coin.CoinRequestInfo (ad and reward SDK, not rebuilt here).
package com.tmsdk.module.coin;

/**
 * Who asks: the account whose tasks are read and done.
 */
public class CoinRequestInfo {

    public String accountId;
    public String loginKey;
}
