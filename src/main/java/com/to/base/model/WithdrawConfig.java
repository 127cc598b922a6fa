/*
 * Holds the texts and links for the withdrawal pages plus a splash-ad switch and interval, filled
 * from JSON by fromJson, which passes each value through its setter. When Logger is enabled, six
 * of the string setters call markMissing so that an empty value sets missingFieldFlag, and
 * fromJson also keeps the raw JSON text in rawJson for inspection. With logging off, both keep
 * their defaults, false and null.
 */
package com.to.base.model;

import android.text.TextUtils;

import com.to.base.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawConfig {
    private String withdrawRulesUrl;//参数名:withdrawRulesUrl,提现规则
    private String userAgreementUrl;//参数名:userAgreementUrl，用户协议url
    private String privatePolicyUrl;//参数名:privatePolicyUrl，隐私协议url
    private String withdrawTransferTips;//参数名:withdrawTransferTips,
    private String withdrawGoneMsg;
    private String withdrawSignInMsg;
    private int internalSplashAdSwitch;
    /**
     * Starts at 60, but fromJson always calls the setter, which stores 0 when the key is absent or
     * not a number.
     */
    private int internalSplashAdInterval = 60;
    private String currentLevelText;
    private String goPlayGameText;
    private String levelNotEnoughText;
    /**
     * Once it is set to true it stays true; nothing in this class clears it.
     */
    public boolean missingFieldFlag;  // 记录是否有字段值未填
    public String rawJson;  // 配置的rawJson，调试观察用

    /**
     * Flags a null or empty value only while logging is enabled, so with logging off the flag
     * never changes.
     */
    private void markMissing(String value) {
        if (Logger.isEnabled() && TextUtils.isEmpty(value)) {
            missingFieldFlag = true;
        }
    }

    /**
     * Only the exact value 1 counts as on; 0, which optInt gives for a missing key, and any other
     * number mean off.
     */
    public boolean isInternalSplashAdEnabled() {
        return this.internalSplashAdSwitch == 1;
    }

    public int getInternalSplashAdInterval() {
        return this.internalSplashAdInterval;
    }

    public void setWithdrawRulesUrl(String withdrawRulesUrl) {
        markMissing(withdrawRulesUrl);
        this.withdrawRulesUrl = withdrawRulesUrl;
    }

    public void setUserAgreementUrl(String userAgreementUrl) {
        markMissing(userAgreementUrl);
        this.userAgreementUrl = userAgreementUrl;
    }

    public void setPrivatePolicyUrl(String privatePolicyUrl) {
        markMissing(privatePolicyUrl);
        this.privatePolicyUrl = privatePolicyUrl;
    }

    public void setWithdrawTransferTips(String withdrawTransferTips) {
        markMissing(withdrawTransferTips);
        this.withdrawTransferTips = withdrawTransferTips;
    }

    public void setWithdrawGoneMsg(String withdrawGoneMsg) {
        markMissing(withdrawGoneMsg);
        this.withdrawGoneMsg = withdrawGoneMsg;
    }

    public void setWithdrawSignInMsg(String withdrawSignInMsg) {
        markMissing(withdrawSignInMsg);
        this.withdrawSignInMsg = withdrawSignInMsg;
    }

    public void setGoPlayGameText(String goPlayGameText) {
        this.goPlayGameText = goPlayGameText;
    }

    public void setCurrentLevelText(String currentLevelText) {
        this.currentLevelText = currentLevelText;
    }

    public void setLevelNotEnoughText(String levelNotEnoughText) {
        this.levelNotEnoughText = levelNotEnoughText;
    }

    public void setInternalSplashAdSwitch(int internalSplashAdSwitch) {
        this.internalSplashAdSwitch = internalSplashAdSwitch;
    }

    public void setInternalSplashAdInterval(int internalSplashAdInterval) {
        this.internalSplashAdInterval = internalSplashAdInterval;
    }

    /**
     * Returns null for empty text, and also when the text is not a JSON object, after printing the
     * parse error.
     */
    public static WithdrawConfig fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        WithdrawConfig result = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            result = fromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fields read with optString become "" when missing, and for the six checked fields that sets
     * the flag; for example, JSON without withdrawGoneMsg, read with logging on, yields
     * missingFieldFlag true.
     */
    public static WithdrawConfig fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        WithdrawConfig wo = new WithdrawConfig();
        if (Logger.isEnabled()) {
            wo.rawJson = jsonObject.toString();
        }
        wo.setWithdrawRulesUrl(jsonObject.optString("withdrawRulesUrl"));//参数名:withdrawRulesUrl
        wo.setUserAgreementUrl(jsonObject.optString("userAgreementUrl"));//参数名:userAgreementUrl
        wo.setPrivatePolicyUrl(jsonObject.optString("privatePolicyUrl"));//参数名:privatePolicyUrl
        wo.setWithdrawTransferTips(jsonObject.optString("withdrawTransferTips"));//参数名:withdrawTransferTips
        wo.setWithdrawGoneMsg(jsonObject.optString("withdrawGoneMsg"));//参数名:withdrawGoneMsg
        wo.setWithdrawSignInMsg(jsonObject.optString("withdrawSignInMsg"));//参数名:withdrawSignInMsg
        wo.setInternalSplashAdSwitch(jsonObject.optInt("internalSplashAdSwitch"));//参数名:internalSplashAdSwitch
        wo.setInternalSplashAdInterval(jsonObject.optInt("internalSplashAdInterval"));//参数名:internalSplashAdInterval
        wo.setCurrentLevelText(jsonObject.optString("currentLevelText"));//参数名:currentLevelText
        wo.setGoPlayGameText(jsonObject.optString("goPlayGameText"));//参数名:goPlayGameText
        wo.setLevelNotEnoughText(jsonObject.optString("levelNotEnoughText"));//参数名:levelNotEnoughText
        return wo;
    }
}
