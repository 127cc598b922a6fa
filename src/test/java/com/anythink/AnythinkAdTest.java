package com.anythink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.anythink.a.b.a_2;
import com.anythink.a.b.b_2;
import com.anythink.core.api.AdSourceConfig;
import com.anythink.core.b.h;
import com.anythink.core.common.base.SdkContext;
import com.anythink.core.setting.PlacementSettingManager;
import com.anythink.interstitial.adapter2.LoadListener;
import com.anythink.interstitial.api.InterstitialAd;
import com.anythink.interstitial.api.InterstitialAdListener;
import com.anythink.network.placeholder.PlaceholderInterstitialAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnythinkAdTest {
    private final List<String> heard = new ArrayList<>();
    private Activity activity;

    /** An ad network whose SDK throws while loading. */
    public static class ThrowingAdapter extends PlaceholderInterstitialAdapter {
        @Override
        public void loadInterstitialAd(Context context, Map<String, Object> serverExtra, AdSourceConfig config, LoadListener loadListener) {
            throw new IllegalStateException("network SDK broke");
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With an empty app id and key, ads still load but isReady stays false until a second init
        // with both, as the first test checks.
        SdkContext.getInstance().init(activity, "", "");
    }

    /**
     * This builds one unit group of network firm 8 with unit net-unit; loadTimeout is passed
     * through unchanged.
     */
    private static String placement(String adapter, long loadTimeout) {
        return "{\"unit_groups\":[{\"ad_source_id\":1,\"adapter\":\"" + adapter + "\",\"network_firm_id\":8,"
                + "\"unit_id\":\"net-unit\",\"load_timeout\":" + loadTimeout + "}]}";
    }

    /** A listener of the given interface that notes each callback as "name" or "name:what it was given". */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // Each call is recorded as the method name, plus a()/b() or a() of the argument types
        // checked here, as in onAdShown:8/net-unit. It returns null, so only void callbacks can be
        // recorded.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Object arg = args == null ? null : args[0];
            String what = arg instanceof com.anythink.core.b.a_2 ? ((com.anythink.core.b.a_2) arg).a() + "/" + ((com.anythink.core.b.a_2) arg).b()
                    : arg instanceof h ? ((h) arg).a() : null;
            heard.add(what == null ? method.getName() : method.getName() + ":" + what);
            return null;
        });
    }

    private void idleUntil(int callbacks) throws InterruptedException {
        // The SDK calls back from its own threads onto the main looper. This loop idles and sleeps
        // until enough callbacks came, giving up after 200 rounds of 5 ms, about a second; a short
        // list then fails the assert.
        for (int i = 0; i < 200 && heard.size() < callbacks; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private View find(String text, int flags) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, flags);
        // This throws when no view matches, so a missing ad view fails the test here.
        return found.get(0);
    }

    @Test
    public void interstitialLoadsThenShowsOnlyWithAppIdAndKeyAndCloses() throws Exception {
        PlacementSettingManager.getInstance(activity).setSettings("{\"inter-a\":" + placement(PlaceholderInterstitialAdapter.class.getName(), 5000) + "}");
        InterstitialAd ad = new InterstitialAd(activity, "inter-a");
        ad.setAdListener(recorder(InterstitialAdListener.class));
        ad.loadAd();
        idleUntil(1);
        assertEquals(Arrays.asList("onAdLoaded"), heard);
        // The ad is loaded but not ready, because setUp's empty app id and key hold readiness
        // back.
        assertFalse(ad.isReady());

        SdkContext.getInstance().init(activity, "app-id", "app-key");
        // A second init with both values makes the same loaded ad ready without reloading it.
        assertTrue(ad.isReady());
        ad.show(activity);
        idleUntil(2);
        find("Ad net-unit", View.FIND_VIEWS_WITH_TEXT).performClick();
        find("close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        idleUntil(4);
        assertEquals(Arrays.asList("onAdLoaded", "onAdShown:8/net-unit", "onAdClicked:8/net-unit", "onAdClosed:8/net-unit"), heard);
        // A shown ad is used up.
        assertFalse(ad.isReady());
    }

    @Test
    public void adapterThrowingWhileLoadingEndsInLoadFailure2006() throws Exception {
        // The adapter throws inside the load; the test expects this to come back as failure code
        // 2006 rather than escape loadAd.
        PlacementSettingManager.getInstance(activity).setSettings("{\"inter-b\":" + placement(ThrowingAdapter.class.getName(), 0) + "}");
        InterstitialAd ad = new InterstitialAd(activity, "inter-b");
        ad.setAdListener(recorder(InterstitialAdListener.class));
        ad.loadAd();
        idleUntil(1);
        assertEquals(Arrays.asList("onAdLoadFailed:2006"), heard);
    }

    @Test
    public void bannerViewShowsTheLoadedAdaptersView() throws Exception {
        PlacementSettingManager.getInstance(activity).setSettings("{\"banner-a\":" + placement("com.anythink.network.placeholder.PlaceholderBannerAdapter", 0) + "}");
        b_2 banner = new b_2(activity);
        banner.setUnitId("banner-a");
        banner.a();
        banner.setBannerAdListener(recorder(a_2.class));
        idleUntil(1);
        assertEquals(Arrays.asList("a"), heard);
        // The loaded view is the banner's only child before the banner is attached anywhere.
        assertEquals(1, banner.getChildCount());

        // Attaching the banner to the window is what brings the second callback.
        activity.setContentView(banner);
        idleUntil(2);
        // b(info) is the banner listener's "shown"
        assertEquals(Arrays.asList("a", "b:8/net-unit"), heard);
    }
}
