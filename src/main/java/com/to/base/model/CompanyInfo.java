/*
 * Holds an app's company and contact record, which fromJson builds from a JSON object string by
 * copying eight keys into the fields of the same name through the setters. Only the two wx fields
 * have getters, so the other values are stored but cannot be read back from outside the class.
 */
package com.to.base.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyInfo {

    private String appId;
    private String companyName;
    private String contactAddress;
    private String contactName;
    private String contactTel;
    private String productName;
    private String wxAppId;
    private String wxAppKey;

    public String getWxAppId() {
        return wxAppId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public void setWxAppKey(String wxAppKey) {
        this.wxAppKey = wxAppKey;
    }

    /**
     * Gives null for a null or empty string, and also for text that is not a JSON object, after
     * printing the parse error instead of throwing it. Each key is read with optString, so an
     * absent key becomes an empty string rather than null; for example {"appId":"a1"} yields appId
     * "a1" and "" in the other seven fields.
     */
    public static CompanyInfo fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            CompanyInfo info = new CompanyInfo();
            JSONObject object = new JSONObject(json);

            info.setAppId(object.optString("appId"));//参数名:appId
            info.setCompanyName(object.optString("companyName"));//参数名:companyName
            info.setContactAddress(object.optString("contactAddress"));//参数名:contactAddress
            info.setContactName(object.optString("contactName"));//参数名:contactName
            info.setContactTel(object.optString("contactTel"));//参数名:contactTel
            info.setProductName(object.optString("productName"));//参数名:productName
            info.setWxAppId(object.optString("wxAppId"));//参数名:wxAppId
            info.setWxAppKey(object.optString("wxAppKey"));//参数名:wxAppKey

            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public String getWxAppKey() {
        return wxAppKey;
    }
}
