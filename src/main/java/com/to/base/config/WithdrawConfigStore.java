package com.to.base.config;

import com.to.base.model.WithdrawConfig;

public class WithdrawConfigStore {
    /**
     * Null until setWithdrawConfig runs. The public field can also be written directly.
     */
    public static WithdrawConfig withdrawConfig;


    public static void setWithdrawConfig(WithdrawConfig withdrawConfig) {
        WithdrawConfigStore.withdrawConfig = withdrawConfig;
    }
}
