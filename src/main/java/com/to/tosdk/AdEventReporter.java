package com.to.tosdk;

import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.config.SdkInfo;
import com.to.base.model.EventParams;
import com.to.base.model.SdkApi;

public class AdEventReporter {
    /**
     * Reports with status "0".
     */
    public static void reportAdEvent(String eventName, String pagePosSubId, StyleAdEntity ad) {
        reportAdEvent(eventName, pagePosSubId, ad, "0");
    }

    public static void reportAdEvent(String eventName, String pagePosSubId, StyleAdEntity ad,
                                     String status) {
        // APP maps to "0" and H5 to "1". Other types send their enum name, and a null ad sends a
        // null type.
        String adType = null;
        if (ad != null) {
            switch (ad.mAdType) {
                case APP:
                    adType = "0";
                    break;
                case H5:
                    adType = "1";
                    break;
                default:
                    adType = ad.mAdType.name();
                    break;
            }
        }
        // param1 is always "TOSDK". param5 is the product id that ToSdkAd.init writes into
        // SdkInfo.appName, so reports sent before that use whatever it held.
        SdkApi.reportDotAction("", new EventParams.Builder()
                .setEventId(eventName)
                .setParam1("TOSDK").setParam2(pagePosSubId).setParam3(adType)
                .setParam4(status)
                .setParam5(SdkInfo.appName)
                .build(), null);
    }
}
