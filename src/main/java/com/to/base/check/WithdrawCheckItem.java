/*
 * Check item with the fixed tag WITHDRAW that reports whether the configuration succeeded,
 * followed by free-form detail text.
 */
package com.to.base.check;

public class WithdrawCheckItem extends CheckItem {
    public boolean configSuccess;
    public String detail;

    public WithdrawCheckItem() {
        this.tag = "WITHDRAW";
    }

    @Override
    public String getReport() {
        // Produces, for example, "【WITHDRAW】", then "config status：FAIL", then the detail on
        // following lines.
        return new StringBuilder()
                .append("【").append(tag).append("】").append("\n")
                .append("config status：").append(configSuccess ? "SUCCESS" : "FAIL").append("\n")
                .append(detail)
                .toString();
    }
}
