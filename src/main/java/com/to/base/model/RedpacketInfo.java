/*
 * Carries a user's red packet balances and check-in state, parsed from JSON by fromJson and
 * written back by toJson, which UserInfo uses to nest this record inside its own JSON. The
 * balances are kept as text, while the flags and counters are ints read with optInt. Both methods
 * spell the two check-in keys as continuousChekcinDays and isTodayChekcin, so the text from toJson
 * reads back through fromJson with those values intact.
 */
package com.to.base.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RedpacketInfo {

    private String appId;//参数名:appId,
    private String appUserId;//参数名:appUserId,用户id
    private String leftRedpacket;//参数名:leftRedpacket
    private String leftGold;//参数名:leftGold
    private String sysUserId;//参数名:sysUserId
    /**
     * Read with optInt, so an absent or non-numeric key leaves 0; the same holds for every int
     * field below.
     */
    private int isNewUserRedPacket;//参数名:isNewUserRedPacket
    private String currentRedpacket;
    private int continuousCheckinDays;//连续签到天数
    private int isTodayCheckin;//是否签到
    private int isNewUserWithdraw;


    private int totalCheckinDays;
    private int currentRedPacketSeq;//参数名:currentRedPacketSeq

    public String getLeftGold() {
        return leftGold;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public void setLeftRedpacket(String leftRedpacket) {
        this.leftRedpacket = leftRedpacket;
    }

    public void setLeftGold(String leftGold) {
        this.leftGold = leftGold;
    }

    public void setSysUserId(String sysUserId) {
        this.sysUserId = sysUserId;
    }

    public void setCurrentRedpacket(String currentRedpacket) {
        this.currentRedpacket = currentRedpacket;
    }

    public String getLeftRedpacket() {
        return leftRedpacket;
    }

    public void setIsNewUserRedPacket(int isNewUserRedPacket) {
        this.isNewUserRedPacket = isNewUserRedPacket;
    }

    public void setContinuousCheckinDays(int continuousCheckinDays) {
        this.continuousCheckinDays = continuousCheckinDays;
    }

    public void setIsTodayCheckin(int isTodayCheckin) {
        this.isTodayCheckin = isTodayCheckin;
    }

    public void setIsNewUserWithdraw(int isNewUserWithdraw) {
        this.isNewUserWithdraw = isNewUserWithdraw;
    }

    public void setTotalCheckinDays(int totalCheckinDays) {
        this.totalCheckinDays = totalCheckinDays;
    }

    /**
     * Returns null for empty input or for text that is not a JSON object. Missing string keys
     * become "" and missing int keys 0, so {"leftGold":"12"} gives leftGold "12", leftRedpacket ""
     * and continuousCheckinDays 0.
     */
    public static RedpacketInfo fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {

            RedpacketInfo rp = new RedpacketInfo();
            JSONObject rootObject = new JSONObject(json);


            rp.setAppId(rootObject.optString("appId"));//参数名:appId,
            rp.setAppUserId(rootObject.optString("appUserId"));//参数名:appUserId,用户id
            rp.setLeftRedpacket(rootObject.optString("leftRedpacket"));//参数名:leftRedpacket
            rp.setLeftGold(rootObject.optString("leftGold"));//参数名:leftGold
            rp.setSysUserId(rootObject.optString("sysUserId"));//参数名:sysUserId
            rp.setIsNewUserRedPacket(rootObject.optInt("isNewUserRedPacket"));//参数名:isNewUserRedPacket
            rp.setCurrentRedpacket(rootObject.optString("currentRedpacket"));
            // The JSON key is spelled differently from the field; it has to stay the same as the
            // key toJson writes so the two methods agree.
            rp.setContinuousCheckinDays(rootObject.optInt("continuousChekcinDays"));
            rp.setIsTodayCheckin(rootObject.optInt("isTodayChekcin"));
            rp.setIsNewUserWithdraw(rootObject.optInt("isNewUserWithdraw"));
            rp.setTotalCheckinDays(rootObject.optInt("totalCheckinDays"));
            rp.setCurrentRedPacketSeq(rootObject.optInt("currentRedPacketSeq"));
            return rp;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds a JSONObject from the fields and returns its text, or null if a put fails. A null
     * string field makes put drop that key, so the key is absent from the output and reads back as
     * "" through fromJson.
     */
    public String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("appId", appId);
            jsonObject.put("appUserId", appUserId);
            jsonObject.put("sysUserId", sysUserId);
            jsonObject.put("leftRedpacket", leftRedpacket);
            jsonObject.put("leftGold", leftGold);
            jsonObject.put("isNewUserRedPacket", isNewUserRedPacket);
            jsonObject.put("currentRedpacket", currentRedpacket);
            jsonObject.put("continuousChekcinDays", continuousCheckinDays);
            jsonObject.put("isTodayChekcin", isTodayCheckin);
            jsonObject.put("isNewUserWithdraw", isNewUserWithdraw);
            jsonObject.put("totalCheckinDays", totalCheckinDays);


            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setCurrentRedPacketSeq(int currentRedPacketSeq) {
        this.currentRedPacketSeq = currentRedPacketSeq;
    }
}
