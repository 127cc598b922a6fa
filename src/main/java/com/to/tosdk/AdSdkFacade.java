/*
 * Offers two entry points into the SDK. One reports an event through EventReporter only when an
 * SDK key and application are available. The other forwards a bind request to SdkApi and relays
 * the result to an optional AdCallback.
 */
package com.to.tosdk;

import android.text.TextUtils;

import com.to.base.ActivityStackManager;
import com.to.base.config.SdkInfo;
import com.to.base.model.Callback;
import com.to.base.model.SdkApi;
import com.to.base.util.Logger;
import com.to.tosdk.helper.EventReporter;

public class AdSdkFacade {

    /**
     * If either the key or the application is missing, the event is dropped after an error log;
     * both are read again for the report itself.
     */
    public static void sendEventIfInitialized(String eventId) {
        if (TextUtils.isEmpty(SdkInfo.getSdkKey()) || ActivityStackManager.getApplication() == null) {
            Logger.error("ToSdk", "TOSDK未初始化");
            return;
        }
        EventReporter.reportEvent(ActivityStackManager.getApplication(), SdkInfo.getSdkKey(), eventId);
    }

    public static void loadAd(String platformId, String advertisementId, AdCallback callback) {
        // A null callback is allowed, in which case the result is discarded.
        SdkApi.bindUserAccount(platformId, advertisementId, new Callback<String>() {
            @Override
            public void onFailure(int code, String message) {
                if (callback != null) {
                    callback.onFailure(code, message);
                }
            }

            @Override
            public void onSuccess(int code, String response) {
                if (callback != null) {
                    callback.onSuccess(code, response);
                }
            }
        });
    }

    /**
     * Receives the code and text from SdkApi's callback, passed through unchanged.
     */
    public interface AdCallback {
        void onSuccess(int code, String response);
        void onFailure(int code, String error);
    }
}
