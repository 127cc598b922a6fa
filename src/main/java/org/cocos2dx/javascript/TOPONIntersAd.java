/*
 * Loads and shows interstitial ads and reports each step to analytics and to the game's
 * JavaScript. showInter is the entry point: it shows a ready ad at once, or sets the static isShow
 * flag and calls loadInters, whose onAdLoaded callback then shows the ad and clears the flag. The
 * ad object, AdID and isShow are static and shared by all instances, while From, adTraceId and
 * isVideo belong to each instance. Callbacks that send Umeng events or call sendJS post Runnables
 * with runOnGLThread, and the close callback tells the script through FNative.intersClose whether
 * a video started.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.to.tosdk.AdDotLogger;

public class TOPONIntersAd extends AppActivity {

    /**
     * Static and replaced on every loadInters call, so showInter always checks the most recently
     * created ad.
     */
    static com.anythink.interstitial.api.InterstitialAd mInterstitialAd;
    static String AdID = "";
    /**
     * True while a showInter call is waiting for a load to finish; onAdLoaded shows the ad only if
     * it is set, then always clears it.
     */
    static boolean isShow;
    public int From = 0;
    public String adTraceId = "";
    /**
     * Reset by showInter and set by onAdVideoStart, so intersClose reports whether a video started
     * during the current show.
     */
    public boolean isVideo = false;

    public void loadInters(final String adId) {

            Log.d("广告_插屏TOPON", "开始加载:" + adId);
            AdID = adId;
            // A new ad object is built on each call, and the earlier one is no longer held by
            // mInterstitialAd.
            mInterstitialAd = new com.anythink.interstitial.api.InterstitialAd(AppSdkHelper.activity, adId);

            mInterstitialAd.loadAd();
            AppSdkHelper.activity.UmengOnEvent(EventKeys.interApply,"TOP_" + AdID);

            // A new token per load groups that load's reported events, from apply through close.
            adTraceId = AdDotLogger.generateRandomToken();
            AppSdkHelper.reportAdEvent(adTraceId,"9000000038","13","2",AdID,"","","inter");

            mInterstitialAd.setAdListener(new com.anythink.interstitial.api.InterstitialAdListener() {

                @Override
                public void onAdLoaded() {
                    // 插屏广告加载成功回调
                    Log.d("广告_插屏TOPON", "成功");
                    AppSdkHelper.activity.runOnGLThread (new Runnable () {
                        @Override
                        public void run () {
                            AppSdkHelper.activity.UmengOnEvent(EventKeys.interLoad,"TOP_" +AdID);
                        }
                    });
                    AppSdkHelper.reportAdEvent(adTraceId,"9000000039","13","2",AdID,"","","inter");
                    if (isShow) {
                        // The show happens only for loads started by showInter; any other load
                        // stays cached until a later showInter finds it ready.
                        mInterstitialAd.show();
                    }

                    isShow = false;

                }

                @Override
                public void onAdLoadFailed(com.anythink.core.api.AdError adError) {
                    // 插屏广告加载失败回调
                    AppSdkHelper.activity.runOnGLThread (new Runnable () {
                        @Override
                        public void run () {
                            AppSdkHelper.activity.UmengOnEvent(EventKeys.interFail,"TOP_" + AdID);
                        }
                    });
                    Log.d("广告_插屏TOPON", "加载失败" + adError.e());
                    // A failed load ends the pending show, so a later preload does not pop up.
                    isShow = false;
                    AppSdkHelper.reportAdEvent(adTraceId,"9000000040","13","2",AdID,"","","inter");
                    AppSdkHelper.activity.runOnGLThread (new Runnable () {
                        @Override
                        public void run () {
                            sendJS("FNative.intersFail()");
                        }
                    });

                }

                @Override
                public void onAdClicked(com.anythink.core.api.AdInfo aTAdInfo) {
                    AppSdkHelper.reportAdEvent(adTraceId,"9000000042","13","2",AdID,aTAdInfo.a()+"",aTAdInfo.b()+"","inter");
                    // Kept in the instance field so the Runnable posted below can name the network
                    // through getADFrom, e.g. 28 gives "_KS".
                    From = aTAdInfo.a();
                    AppSdkHelper.activity.runOnGLThread (new Runnable () {
                        @Override
                        public void run () {
                            AppSdkHelper.activity.UmengOnEvent(EventKeys.interClick,"TOP_" +AdID+ "_" + getADFrom(From));
                            AppSdkHelper.activity.sendJS("FNative.intersClick()");
                        }
                    });
                    Log.d("广告_插屏TOPON", "点击");

                }

                @Override
                public void onAdShown(com.anythink.core.api.AdInfo aTAdInfo) {

                    AppSdkHelper.reportAdEvent(adTraceId,"9000000041","13","2",AdID,aTAdInfo.a()+"",aTAdInfo.b()+"","inter");
                    From = aTAdInfo.a();
                    AppSdkHelper.activity.runOnGLThread (new Runnable () {
                        @Override
                        public void run () {
                            sendJS("FNative.intersShow()");
                            AppSdkHelper.activity.UmengOnEvent(EventKeys.interShow,"TOP_" + AdID + "_" + getADFrom(From));
                        }
                    });
                    Log.d("广告_插屏TOPON", "展示" );

                }

                @Override
                public void onAdVideoStart(com.anythink.core.api.AdInfo entity) {
                    isVideo = true;

                }

                @Override
                public void onAdVideoEnd(com.anythink.core.api.AdInfo entity) {
                }

                @Override
                public void onAdShowFailed(com.anythink.core.api.AdError adError) {
                }

                @Override
                public void onAdClosed(com.anythink.core.api.AdInfo entity) {
                    Log.d("广告_插屏TOPON", "关闭");

                    AppSdkHelper.reportAdEvent(adTraceId,"9000000043","13","2",AdID,entity.a()+"",entity.b()+"","inter");
                    // 插屏广告关闭回调
                    AppSdkHelper.activity.runOnGLThread (new Runnable () {
                        @Override
                        public void run () {
                            // Sends e.g. "FNative.intersClose( true);" when a video started in
                            // this show, otherwise the same call with false.
                            sendJS("FNative.intersClose( "+isVideo+");");
                        }
                    });
                }
            });

    }

    public void showInter(final String adId) {
        isVideo = false;
        Log.d("广告打点   ","2222");
        // Clears any pending show from an earlier call before deciding; it is set again only when
        // a load has to start.
        isShow = false;
        if (mInterstitialAd != null) {
            // A ready ad is shown immediately; a missing or not-yet-ready ad triggers a new load
            // with isShow set, and onAdLoaded shows it.
            if (mInterstitialAd.isReady()) {
                mInterstitialAd.show();
            } else {
                isShow = true;
                loadInters(adId);
            }
        } else {
            isShow = true;
            loadInters(adId);
        }


    }


    /**
     * Same mapping as the banner class: 8 gives "GDT", 15 "CSJ", 28 "KS", and anything else "".
     */
    public String getADFrom(int networkFirmId) {
        String from = "";
        switch (networkFirmId) {
            case 8:
                from = "GDT";
                break;
            case 15:
                from = "CSJ";
                break;
            case 28:
                from = "KS";
                break;
            default:
                from = "";
                break;
        }
        return from;
    }


}
