package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.to.stub.backend.TestBackend;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The game script's banner and interstitial calls, through the com.anythink code. */
@RunWith(RobolectricTestRunner.class)
public class GameAdsTest {
    @Rule
    public TestBackend backend = new TestBackend();

    private AppActivity game;

    @Before
    public void setUp() {
        // These statics outlive a test. They are cleared so each test sees only its own events and
        // script lines.
        MobclickAgent.events.clear();
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        // Cleared so a ready interstitial from an earlier test is not reused.
        TOPONIntersAd.mInterstitialAd = null;
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Runs what the SDK threads hand to the main thread until the view appears, bounded. */
    private View await(String description) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View view = find(game.getWindow().getDecorView(), description);
            if (view != null) {
                return view;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /**
     * Checks this view before its children, and the children in order. A missing description is
     * compared as an empty one.
     */
    private static View find(View view, String description) {
        if (description.contentEquals(view.getContentDescription() == null ? "" : view.getContentDescription())
                && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The HTTP posts run in parallel, so events arrive in any order. */
    private static List<String> sorted(List<String> ids) {
        Collections.sort(ids);
        return ids;
    }

    /**
     * ms / 10 rounds of a run and a 10 ms sleep, so anything under 10 runs nothing.
     */
    private void idleFor(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void bannerLoadsIntoOneBottomContainerAndReportsEachStep() throws Exception {
        ViewGroup content = game.findViewById(android.R.id.content);
        int before = content.getChildCount();
        AppActivity.loadBannerAd("b_ball_banner", 60);
        View close = await("close");
        assertNotNull(close);
        ViewGroup strip = (ViewGroup) close.getParent();
        strip.getChildAt(0).performClick();
        close.performClick();
        idleFor(50);

        assertEquals(Arrays.asList("9000000038", "9000000039", "9000000041", "9000000042", "9000000043"),
                sorted(backend.awaitEventIds(5, "param3=12")));
        assertEquals(Arrays.asList("9000000041", "9000000042", "9000000043"),
                sorted(backend.eventIds("param3=12", "param2=15")));
        assertTrue(MobclickAgent.events.contains("banner_apply=TOP_b_ball_banner"));
        assertTrue(MobclickAgent.events.contains("banner_show=TOP_b_ball_banner_CSJ"));

        // A second load must reuse the one container: content ends with exactly one child more
        // than at the start.
        AppActivity.loadBannerAd("b_ball_banner", 60);
        idleFor(100);
        assertEquals(before + 1, content.getChildCount());
    }

    @Test
    public void bannerLoadFailureReportsAndShowsNothing() throws Exception {
        AppActivity.loadBannerAd("b_no_such_banner", 60);
        idleFor(100);
        assertNull(find(game.getWindow().getDecorView(), "close"));
        assertEquals(Arrays.asList("9000000038", "9000000040"), sorted(backend.awaitEventIds(2, "param3=12")));
    }

    @Test
    public void interstitialShowsOnLoadThenAtOnceAndTellsTheScript() throws Exception {
        AppActivity.showIntersAd("b_ball_inter");
        View close = await("close");
        assertNotNull(close);
        ((ViewGroup) close.getParent()).getChildAt(0).performClick();
        close.performClick();
        idleFor(100);
        assertEquals(Arrays.asList("FNative.intersShow()", "FNative.intersClick()", "FNative.intersClose( false);"),
                Cocos2dxJavascriptJavaBridge.evaluated);
        assertTrue(MobclickAgent.events.contains("inter_show=TOP_b_ball_inter_GDT"));
        // auto refresh 1: the placement reloads after the close (the second 039), so the next show is at once
        assertEquals(Arrays.asList("9000000038", "9000000039", "9000000039", "9000000041", "9000000042", "9000000043"),
                sorted(backend.awaitEventIds(6, "param3=13")));
        assertTrue(TOPONIntersAd.mInterstitialAd.isReady());
        // After the reload no load is needed, so the show is the script's fourth line.
        AppActivity.showIntersAd("b_ball_inter");
        assertNotNull(await("close"));
        assertEquals("FNative.intersShow()", Cocos2dxJavascriptJavaBridge.evaluated.get(3));
    }

    @Test
    public void interstitialLoadFailureTellsTheScript() throws Exception {
        AppActivity.showIntersAd("b_no_such_inter");
        idleFor(200);
        assertEquals(Arrays.asList("FNative.intersFail()"), Cocos2dxJavascriptJavaBridge.evaluated);
        assertEquals(Arrays.asList("9000000038", "9000000040"), sorted(backend.awaitEventIds(2, "param3=13")));
    }
}
