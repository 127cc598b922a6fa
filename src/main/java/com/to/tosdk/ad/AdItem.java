/*
 * Defines an ad handed out by the SDK, with its display fields, a key and the underlying
 * StyleAdEntity, plus a listener for its events from show through download, click, install and
 * activation.
 */
package com.to.tosdk.ad;

import com.tmsdk.module.ad.StyleAdEntity;

public interface AdItem {

    String getTitle();

    String getDescription();

    String getIconUrl();

    String getPackageName();

    /**
     * AdRegistry stores and matches entries by this key.
     */
    String getKey();
    StyleAdEntity getEntity();


    interface AdEventListener<AD extends AdItem> {

        void onShow(AD ad);

        void onDownloadStart(AD ad, long downloadId);

        void onDownloadComplete(AD ad, String path, long downloadId);

        void onClick(AD ad);

        void onInstall(AD ad);

        void onActivate(AD ad);
    }

}
