package com.to.tosdk;

import android.app.Application;

/**
 * Default ratio 1. The text stays empty until loadCoinText runs.
 */
public class CoinConfig {
    public static String coinText = "";
    public static int coinRatio = 1;

    public static void loadCoinText(Application context) {
        // The resource text can be replaced afterwards by SdkConfig.coinText when that is not
        // empty.
        coinText = context.getString(com.lib.tosdk.R.string.coin_text);
    }
}
