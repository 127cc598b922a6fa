/*
 * Models a user account together with its linked red packet record and converts both ways between
 * JSON text and fields. toJson writes the user fields and puts the RedpacketInfo under the key
 * payUserRedpacketInfoBo, after turning it into a JSON string with that record's own toJson.
 * fromJson reads that key back as a string and hands it to RedpacketInfo.fromJson. The id given
 * out by getUserId is sysUserId; appUserId is stored next to it but has no getter.
 */
package com.to.base.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {


    private String appId;//参数名:appId
    private String sysUserId;//用户id
    private String appUserId;//用户id
    private String wechatHeadImgurl;//参数名:wechatHeadImgurl
    private String wechatNickname;//参数名:wechatNickname
    private String wechatOpenId;//参数名:wechatOpenId
    private String wechatUnionId;//参数名:wechatUnionId
    private String createdDate;//参数名称:createdDate
    private String updatedDate;//参数名称:updatedDate
    /**
     * Null when the JSON had no payUserRedpacketInfoBo key or when its value could not be parsed
     * as a JSON object.
     */
    private RedpacketInfo payUserRedpacketInfo;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public void setSysUserId(String sysUserId) {
        this.sysUserId = sysUserId;
    }

    public void setWechatHeadImgurl(String wechatHeadImgurl) {
        this.wechatHeadImgurl = wechatHeadImgurl;
    }

    public void setWechatNickname(String wechatNickname) {
        this.wechatNickname = wechatNickname;
    }

    public void setWechatOpenId(String wechatOpenId) {
        this.wechatOpenId = wechatOpenId;
    }

    public void setWechatUnionId(String wechatUnionId) {
        this.wechatUnionId = wechatUnionId;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setPayUserRedpacketInfo(RedpacketInfo payUserRedpacketInfo) {
        this.payUserRedpacketInfo = payUserRedpacketInfo;
    }

    public String getUserId() {
        return sysUserId;
    }

    public RedpacketInfo getPayUserRedpacketInfo() {
        return payUserRedpacketInfo;
    }

    /**
     * Returns null if a put fails. The nested record goes in as a string that holds JSON, not as a
     * child object; when the record is null, put with a null value drops the key.
     */
    public String toJson(){
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("appId", appId);    //参数名:appId
            jsonObject.put("appUserId", appUserId);    //用户id
            jsonObject.put("sysUserId", sysUserId);    //用户id
            jsonObject.put("wechatHeadImgurl", wechatHeadImgurl);    //参数名:wechatHeadImgurl
            jsonObject.put("wechatNickname", wechatNickname);    //参数名:wechatNickname
            jsonObject.put("wechatOpenId", wechatOpenId);    //参数名:wechatOpenId
            jsonObject.put("wechatUnionId", wechatUnionId);    //参数名:wechatUnionId
            jsonObject.put("createdDate", createdDate);    //参数名称:createdDate
            jsonObject.put("updatedDate", updatedDate);    //参数名称:updatedDate
            jsonObject.put("payUserRedpacketInfoBo", payUserRedpacketInfo == null ? null : payUserRedpacketInfo.toJson());

            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for empty or malformed input. optString on payUserRedpacketInfoBo gives JSON
     * text whether the value was stored as a string or as an object, and "" when the key is
     * missing, which RedpacketInfo.fromJson turns into null; a bad nested value also ends up as
     * null there without failing this parse.
     */
    public static UserInfo fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            UserInfo userInfo = new UserInfo();
            JSONObject object = new JSONObject(json);

            userInfo.setAppId(object.optString("appId"));//参数名:appId
            userInfo.setAppUserId(object.optString("appUserId"));//用户id
            userInfo.setSysUserId(object.optString("sysUserId"));//用户id
            userInfo.setWechatHeadImgurl(object.optString("wechatHeadImgurl"));//参数名:wechatHeadImgurl
            userInfo.setWechatNickname(object.optString("wechatNickname"));//参数名:wechatNickname
            userInfo.setWechatOpenId(object.optString("wechatOpenId"));//参数名:wechatOpenId
            userInfo.setWechatUnionId(object.optString("wechatUnionId"));//参数名:wechatUnionId
            userInfo.setCreatedDate(object.optString("createdDate"));//参数名称:createdDate
            userInfo.setUpdatedDate(object.optString("updatedDate"));//参数名称:updatedDate
            userInfo.setPayUserRedpacketInfo(RedpacketInfo.fromJson(object.optString("payUserRedpacketInfoBo")));

            return userInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
