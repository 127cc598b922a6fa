/*
 * Turns an interstitial adapter's impression callbacks into tracking reports and calls to the
 * public listener; each show call gets its own forwarder. Show, click, video start and video end
 * send agent events built from the adapter's tracking info, while show failure and close go
 * through TrackReporter. The video-end time is kept in showTime so that close can report a
 * duration measured from it.
 */
package com.anythink.interstitial.adapter;

import com.anythink.core.api.AdError;
import com.anythink.core.api.AdInfo;
import com.anythink.core.common.base.Const;
import com.anythink.core.common.base.SdkContext;
import com.anythink.core.common.entity.TrackingInfo;
import com.anythink.core.common.track.AgentEventManager;
import com.anythink.core.common.track.TrackReporter;
import com.anythink.core.common.util.TimeUtils;
import com.anythink.interstitial.api.InterstitialAdListener;
import com.anythink.interstitial.adapter2.ImpressionListener;
import com.anythink.interstitial.custom.adapter.InterstitialAdapter;

public final class InterstitialEventForwarder implements ImpressionListener {
    InterstitialAdListener listener;
    /**
     * Stays 0 until onInterstitialAdVideoEnd runs; close reports a duration only when it is set.
     */
    long showTime;

    public InterstitialEventForwarder(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onInterstitialAdShow(InterstitialAdapter adapter) {
        if (adapter != null) {
            TrackingInfo t = adapter.getTrackingInfo();
            AgentEventManager.getInstance(SdkContext.getInstance().getContext()).report(8, t);

            if (listener != null) {
                listener.onAdShown(AdInfo.fromAdapter(adapter));
            }
        }
    }

    @Override
    public final void onInterstitialAdClick(InterstitialAdapter adapter) {
        if (adapter != null) {
            TrackingInfo t = adapter.getTrackingInfo();
            AgentEventManager.getInstance(SdkContext.getInstance().getContext()).report(9, t);
            if (listener != null) {
                listener.onAdClicked(AdInfo.fromAdapter(adapter));
            }
        }

    }

    @Override
    public final void onInterstitialAdShowFailed(InterstitialAdapter adapter, AdError error) {
        // The failure reaches the listener even when the adapter is null; only the tracking report
        // needs the adapter.
        if (adapter != null) {
            TrackReporter.reportShowFailed(adapter.getTrackingInfo(), error);
        }
        if (listener != null) {
            listener.onAdShowFailed(error);
        }
    }

    @Override
    public final void onInterstitialAdClose(InterstitialAdapter adapter) {
        if (adapter != null) {
            TrackingInfo t = adapter.getTrackingInfo();
            adapter.log(Const.LogKey.EVENT_CLOSE, Const.LogKey.RESULT_SUCCESS, "");
            // If no video end was seen, showTime is still 0 and no duration is reported; the close
            // itself is reported either way.
            if (showTime != 0) {
                TrackReporter.reportShowDuration(t, false, showTime, System.currentTimeMillis());
            }
            TrackReporter.reportClose(t, false);
            if (listener != null) {
                listener.onAdClosed(AdInfo.fromAdapter(adapter));
            }
            // Cleared only after the close has been logged, reported and forwarded.
            adapter.clearImpressionListener();
        }
    }

    @Override
    public final void onInterstitialAdVideoStart(InterstitialAdapter adapter) {
        if (adapter != null) {
            adapter.log(Const.LogKey.EVENT_VIDEO_START, Const.LogKey.RESULT_SUCCESS, "");

            TrackingInfo t = adapter.getTrackingInfo();
            AgentEventManager.getInstance(SdkContext.getInstance().getContext()).report(6, t);
        }
        // The listener call sits outside the null check, so it runs even without an adapter.
        if (listener != null) {
            listener.onAdVideoStart(AdInfo.fromAdapter(adapter));
        }
    }

    @Override
    public final void onInterstitialAdVideoEnd(InterstitialAdapter adapter) {
        showTime = System.currentTimeMillis();
        if (adapter != null) {
            adapter.log(Const.LogKey.EVENT_VIDEO_END, Const.LogKey.RESULT_SUCCESS, "");

            TrackingInfo t = adapter.getTrackingInfo();
            long now = System.currentTimeMillis();
            // Finish time is derived from the impression time, the load time and now, and stored
            // on the tracking info before the event is reported at that same now.
            long finishTime = TimeUtils.calcFinishTime(t.getImpressionTime(), t.getLoadTime(), now);
            t.setFinishTime(finishTime);
            AgentEventManager.getInstance(SdkContext.getInstance().getContext()).reportAt(4, t, now);
        }
        if (listener != null) {
            listener.onAdVideoEnd(AdInfo.fromAdapter(adapter));
        }

    }

}
