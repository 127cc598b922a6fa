/*
 * Loads a banner ad into a bottom-centred container on the shared AppSdkHelper.activity and
 * reports each stage. The constructor adds one container per instance. Each loadBanner call stores
 * the id in the static AdID, logs an apply event through UmengOnEvent, creates a fresh trace
 * token, reports it and starts a new view object whose listener callbacks report events under that
 * token. One callback swaps the loaded view into the container, and another posts a show event on
 * the GL thread naming the network through getADFrom.
 */
package org.cocos2dx.javascript;

import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.anythink.core.b.h;
import com.to.tosdk.AdDotLogger;

public class TOPONBannerAd extends AppActivity {

    /**
     * Static, so all instances share it; callbacks report whatever id the latest loadBanner
     * stored, not necessarily the id of their own load.
     */
    public static String AdID = "";
    public com.anythink.a.b.b_2 mBannerView = null;
    public FrameLayout mBannerContainer = null;
    public int fresh_time = 60;
    public int From = 0;
    /**
     * Replaced on every loadBanner, so callbacks of an older load report under the newest token.
     */
    public String adTraceId = "";

    public TOPONBannerAd() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // WRAP_CONTENT with CENTER_HORIZONTAL|BOTTOM pins the banner to the bottom middle of the
        // activity; addContentView lays the container over the existing content instead of
        // replacing it.
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        mBannerContainer = new FrameLayout(AppSdkHelper.activity);
        AppSdkHelper.activity.addContentView(mBannerContainer, lp);
    }

    public void loadBanner(final String adId, int frameRate) {
        Log.d("广告_BANNER_TOPON", "开始加载：" + adId);
        AdID = adId;
        AppSdkHelper.activity.UmengOnEvent(EventKeys.bannerApply,"TOP_" + AdID);
        adTraceId = AdDotLogger.generateRandomToken();
        AppSdkHelper.reportAdEvent(adTraceId,"9000000038","12","2",AdID,"","","Banner");

        mBannerView = new com.anythink.a.b.b_2(AppSdkHelper.activity);
        // Each load's callbacks add the view of that load, even when a newer load has started.
        final com.anythink.a.b.b_2 bannerView = mBannerView;
        mBannerView.setUnitId(adId);
        mBannerView.a();
        mBannerView.setBannerAdListener(new com.anythink.a.b.a_2() {
            @Override
            public void a() {
                Log.d("广告_BANNER_TOPON", "加载成功");
                AppSdkHelper.reportAdEvent(adTraceId,"9000000039","12","2",AdID,"","","Banner");
                // Clears any previous banner so the container holds only this load's view.
                mBannerContainer.removeAllViews();
                mBannerContainer.addView(bannerView);
            }

            @Override
            public void a(h adError) {
                AppSdkHelper.reportAdEvent(adTraceId,"9000000040","12","2",AdID,"","","Banner");
                Log.d("广告_BANNER_TOPON", "加载失败：" + adError.e());

            }

            @Override
            public void a(com.anythink.core.b.a_2 aTAdInfo) {
                AppSdkHelper.reportAdEvent(adTraceId,"9000000042","12","2",AdID,aTAdInfo.a()+"",aTAdInfo.b()+"","Banner");

                Log.d("广告_BANNER_TOPON", "点击");
            }

            @Override
            public void b(com.anythink.core.b.a_2 aTAdInfo) {
                Log.d("广告_BANNER_TOPON", "展示");
                AppSdkHelper.reportAdEvent(adTraceId,"9000000041","12","2",AdID,aTAdInfo.a()+"",aTAdInfo.b()+"","Banner");

                // From holds the id from the callback argument so the Runnable, which runs later
                // on the GL thread, can build the event name from it; e.g. 8 gives
                // "TOP_<AdID>_GDT".
                From = aTAdInfo.a();
                AppSdkHelper.activity.runOnGLThread (new Runnable () {
                    @Override
                    public void run () {
                        AppSdkHelper.activity.UmengOnEvent(EventKeys.bannerShow,"TOP_" + AdID + "_"+getADFrom(From));
                    }
                });

            }

            @Override
            public void c(com.anythink.core.b.a_2 aTAdInfo) {
                Log.d("广告_BANNER_TOPON", "关闭");
                AppSdkHelper.reportAdEvent(adTraceId,"9000000043","12","2",AdID,aTAdInfo.a()+"",aTAdInfo.b()+"","Banner");

            }

            @Override
            public void d(com.anythink.core.b.a_2 aTAdInfo) {
                Log.d("广告_BANNER_TOPON", "刷新");

            }

            @Override
            public void b(h adError) {
                Log.d("广告_BANNER_TOPON", "刷新失败");

            }
        });

    }


    /**
     * Maps 8 to "GDT", 15 to "CSJ" and 28 to "KS"; any other id yields "".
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
