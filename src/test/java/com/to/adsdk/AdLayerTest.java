package com.to.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.anythink.core.common.base.SdkContext;
import com.anythink.core.setting.PlacementSettingManager;
import com.anythink.network.placeholder.PlaceholderInterstitialAdapter;
import com.to.ad.ErrorInfo;
import com.to.adsdk.callback.InterstitialCallback;
import com.to.adsdk.callback.LoadCallback;
import com.to.adsdk.nativewrap.AdInteractionListener;
import com.to.adsdk.nativewrap.NativeAdWrap;
import com.to.adsdk.wrap.AdDisplay;
import com.to.base.ActivityStackManager;
import com.to.base.config.AdConfigHelper;
import com.to.base.config.WithdrawConfigStore;
import com.to.base.model.SdkApi;
import com.to.base.model.WithdrawConfig;
import com.to.stub.backend.BackendStandIn;
import com.to.stub.backend.TestBackend;
import com.to.tosdk.R;
import com.to.tosdk.activity.InternalSplashAdActivity;
import com.to.tosdk.helper.SplashAdHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The com.to.adsdk jobs (internal splash, native, interstitial) over the ad SDK stand-ins and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdLayerTest {
    /**
     * The placement key the internal splash reads its config items from.
     */
    private static final String SPLASH_TAG = "6adc94a835bb";

    @Rule
    public TestBackend backend = new TestBackend();

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    private final List<Object> got = new ArrayList<>();

    @Before
    public void setUp() {
        ActivityStackManager.getInstance().setApplication(app);
        SdkApi.init("app-key-1", 1, "test_source");
        // lastSplashTime is static and outlives a test; 0 lets the first return from home show a
        // splash.
        SplashAdHelper.lastSplashTime = 0;
    }

    private static String item(String type, String adId) {
        // This is one config item: adType picks the network and adId its ad unit. Item types 1, 2
        // and 3 map to the AnyThink, Gdt and Tt wraps, as the native test shows; an item with an
        // empty adId passes the request to the next item.
        return "{\"appId\":\"app-" + type + "\",\"desc\":\"network " + type + "\",\"adType\":\"" + type
                + "\",\"adId\":\"" + adId + "\"}";
    }

    /** Serves the placements' config items (planScene) and lets AdConfigHelper fetch them, as the SDK does at start. */
    private void givePlans(String planScene) throws Exception {
        backend.setData("planScene", new JSONObject(planScene));
        AdConfigHelper.getInstance().requestConfig();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // requestConfig answers on another thread. This waits up to 1000 × 10 ms for a task to
        // reach the main looper, then runs it.
        for (int i = 0; i < 1000 && main.isIdle(); i++) {
            Thread.sleep(10);
        }
        main.idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The com.anythink SDK works on its own threads too: idles until as many callbacks came. */
    private void idleUntil(int callbacks) throws InterruptedException {
        // Up to 200 rounds of 5 ms, about one second, before the caller's assert sees a short
        // list.
        for (int i = 0; i < 200 && heard.size() < callbacks; i++) {
            idle();
            Thread.sleep(5);
        }
    }

    private static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private static View find(Activity activity, String text, int flags) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, flags);
        return found.get(0);
    }

    /** "event id/ad source" of each event the backend got, once it has at least the given number. */
    private Set<String> events(int atLeast) throws InterruptedException {
        // This blocks until the backend has at least that many events. The set may hold more, so
        // callers use containsAll.
        backend.awaitEventIds(atLeast);
        Set<String> events = new HashSet<>();
        for (BackendStandIn.Event event : backend.server.getEvents()) {
            // param2 is the ad source, 8 or 15 in the splash test.
            events.add(event.eventId + "/" + event.params.get("param2"));
        }
        return events;
    }

    private static void leaveWithHomeKey(Application app, ActivityController<?> controller) {
        // Stop, the home-key broadcast and TRIM_MEMORY_UI_HIDDEN together make the app count as
        // left by home. The idle in between delivers the broadcast before the trim call.
        controller.pause().stop();
        app.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS").putExtra("reason", "homekey"));
        idle();
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
    }

    @Test
    public void backFromHomeTheInternalSplashTriesTheItemsInOrderAndClosesWhenTheCountdownEnds() throws Exception {
        // com.anythink has no splash, the GDT item has no ad unit id: the TT item is shown
        givePlans("{\"" + SPLASH_TAG + "\":[" + item("1", "at-splash") + "," + item("2", "") + ","
                + item("3", "887000001") + "]}");
        // With the switch on and interval 60, the immediate second return in this test falls
        // within the interval.
        WithdrawConfigStore.setWithdrawConfig(WithdrawConfig.fromJson("{\"internalSplashAdSwitch\":1,\"internalSplashAdInterval\":60}"));
        SplashAdHelper.init(app);
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();

        leaveWithHomeKey(app, game);
        game.start();
        Intent started = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(InternalSplashAdActivity.class.getName(), started.getComponent().getClassName());

        InternalSplashAdActivity splash = Robolectric.buildActivity(InternalSplashAdActivity.class, started).setup().get();
        idle();
        View countDown = splash.findViewById(R.id.count_down_view);
        assertEquals(View.VISIBLE, countDown.getVisibility());
        assertTrue(shows(splash.findViewById(R.id.splash_container), "887000001"));
        // The splash stays open at 4500 ms and is closing at 5100 ms, so the countdown ends
        // between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(splash.isFinishing());
        // request and no ad from GDT (8), request, loaded and shown from TT (15)
        assertTrue(events(5).containsAll(Arrays.asList("9000000038/8", "9000000040/8", "9000000038/15",
                "9000000039/15", "9000000041/15")));

        // within the interval no splash again
        leaveWithHomeKey(app, game);
        game.start();
        // No activity is started, because this return falls within the splash interval.
        assertNull(shadowOf(game.get()).getNextStartedActivity());
    }

    @Test
    public void internalSplashClosesOnSkip() throws Exception {
        givePlans("{\"" + SPLASH_TAG + "\":[" + item("2", "4000000001") + "]}");
        InternalSplashAdActivity splash = Robolectric.buildActivity(InternalSplashAdActivity.class).setup().get();
        idle();
        assertTrue(shows(splash.findViewById(R.id.splash_container), "4000000001"));
        assertFalse(splash.isFinishing());
        // The countdown view also serves as the skip button.
        splash.findViewById(R.id.count_down_view).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void internalSplashClosesWhenEveryItemFails() throws Exception {
        givePlans("{\"" + SPLASH_TAG + "\":[" + item("2", "") + "," + item("3", "") + "]}");
        InternalSplashAdActivity splash = Robolectric.buildActivity(InternalSplashAdActivity.class).setup().get();
        idle();
        // When every item fails, the splash finishes within one idle and the countdown stays
        // hidden.
        assertTrue(splash.isFinishing());
        assertEquals(View.GONE, splash.findViewById(R.id.count_down_view).getVisibility());
    }

    private LoadCallback loadRecorder() {
        return new LoadCallback() {
            @Override
            public void onError(ErrorInfo error) {
                heard.add("error " + error);
            }

            @Override
            public void onSuccess(NativeAdWrap nativeAdWrap) {
                heard.add("success " + nativeAdWrap.getClass().getSimpleName());
                got.add(nativeAdWrap);
            }
        };
    }

    @Test
    public void nativeAdOfEachNetworkGivesItsViewAndItsClicks() throws Exception {
        PlacementSettingManager.getInstance(app).setSettings("{\"at-native\":{\"unit_groups\":[{\"ad_source_id\":1,"
                + "\"adapter\":\"none\",\"network_firm_id\":8,\"unit_id\":\"net-native\"}]}}");
        // the TT placement starts with a GDT item without ad unit id, which passes the request on
        givePlans("{\"n1\":[" + item("1", "at-native") + "],\"n2\":[" + item("2", "4000000002") + "],\"n3\":["
                + item("2", "") + "," + item("3", "887000002") + "]}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[][] cases = {{"n1", "AnyThinkNativeWrap", "at-native"}, {"n2", "GdtNativeWrap", "4000000002"},
                {"n3", "TtNativeWrap", "887000002"}};
        for (String[] c : cases) {
            heard.clear();
            got.clear();
            AdManager.getInstance().load(activity, new AdSlot.AdSlotBuilder().setChannel(c[0]).build(), loadRecorder());
            idle();
            ((NativeAdWrap) got.get(0)).setListener(new AdInteractionListener() {
                @Override
                public void onViewReady(View view) {
                    heard.add("ready " + shows(view, c[2]));
                    got.add(view);
                }

                @Override
                public void onViewClicked(View view) {
                    heard.add("clicked");
                }
            });
            idle();
            View view = (View) got.get(1);
            activity.setContentView(view);
            view.performClick();
            // For each network: success with its own wrap class, a view showing that placement's
            // ad id, and one click.
            assertEquals(Arrays.asList("success " + c[1], "ready true", "clicked"), heard);
        }
    }

    @Test
    public void nativeAdOfAnUnknownNetworkOrAnEmptyPlacementIsAnError() throws Exception {
        givePlans("{\"n9\":[" + item("9", "x1") + "]}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.getInstance().load(activity, new AdSlot.AdSlotBuilder().setChannel("n9").build(), loadRecorder());
        AdManager.getInstance().load(activity, new AdSlot.AdSlotBuilder().setChannel("none").build(), loadRecorder());
        // An unknown adType 9 and a channel absent from the plans give the same error, code -9998.
        String error = "error errorCode: -9998 errorMsg: no or wrong ad config";
        assertEquals(Arrays.asList(error, error), heard);
    }

    @Test
    public void interstitialOfAnythinkAndTtShowsOnTheActivity() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Interstitials need the com.anythink app id and key to become ready, as AnythinkAdTest
        // shows.
        SdkContext.getInstance().init(activity, "app-id", "app-key");
        PlacementSettingManager.getInstance(app).setSettings("{\"at-inter\":{\"unit_groups\":[{\"ad_source_id\":1,"
                + "\"adapter\":\"" + PlaceholderInterstitialAdapter.class.getName() + "\",\"network_firm_id\":8,"
                + "\"unit_id\":\"net-inter\"}]}}");
        // the GDT item has no interstitial and passes the request on
        givePlans("{\"i1\":[" + item("1", "at-inter") + "],\"i3\":[" + item("2", "4000000003") + ","
                + item("3", "887000003") + "]}");
        InterstitialCallback callback = new InterstitialCallback() {
            @Override
            public void onAdLoaded() {
                // onAdLoaded arrives only after show(), in the place a shown callback would have,
                // so it is recorded as "shown".
                heard.add("shown");
            }

            @Override
            public void onAdReady(AdDisplay adDisplay) {
                heard.add("ready");
                got.add(adDisplay);
            }

            @Override
            public void onAdRequest(String msg) {
                heard.add("requested " + msg);
            }

            @Override
            public void onAdFailedWithCode(String code, String msg) {
                heard.add("failed " + code);
            }

            @Override
            public void onAdClosed() {
                heard.add("closed");
            }

            @Override
            public void onAdClicked() {
                heard.add("clicked");
            }
        };

        AdManager.getInstance().loadInterstitial(activity, new AdSlot.AdSlotBuilder().setChannel("i1").build(), callback);
        // requested and ready must both arrive before show can be called on the AdDisplay.
        idleUntil(2);
        ((AdDisplay) got.get(0)).show(activity);
        idleUntil(3);
        find(activity, "Ad net-inter", View.FIND_VIEWS_WITH_TEXT).performClick();
        find(activity, "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        idleUntil(5);
        assertEquals(Arrays.asList("requested at-inter", "ready", "shown", "clicked", "closed"), heard);

        heard.clear();
        AdManager.getInstance().loadInterstitial(activity, new AdSlot.AdSlotBuilder().setChannel("i3").build(), callback);
        idle();
        ((AdDisplay) got.get(1)).show(activity);
        // The type-2 item passes the request on, so it goes to 887000003. That interstitial shows
        // at once, with no further callback heard.
        assertEquals(Arrays.asList("requested 887000003", "ready"), heard);
        assertTrue(find(activity, "887000003", View.FIND_VIEWS_WITH_TEXT).isShown());
    }
}
