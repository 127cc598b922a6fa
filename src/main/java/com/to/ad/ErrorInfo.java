/*
 * Pairs an error code with a message for onAdError; toString prints both and shows null for a
 * missing value.
 */
package com.to.ad;

public class ErrorInfo {

    private String errorCode;

    private String errorMsg;

    public ErrorInfo(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "errorCode: " + errorCode + " errorMsg: " + errorMsg;
    }
}
