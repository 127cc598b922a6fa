package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.PlaceholderAdNative;
import com.to.tosdk.helper.SplashAdHelper;
import com.toponegames.ball.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    /**
     * Taken at construction, before a test changes them, so restore can put them back.
     */
    private final String idA = AdConfig.sdkIdA;
    private final String idB = AdConfig.sdkIdB;

    @After
    public void restore() {
        AdConfig.sdkIdA = idA;
        AdConfig.sdkIdB = idB;
        PlaceholderAdNative.answerDelayMillis = 0;
        // System properties outlive the test, and systemInfoRules sets these two.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Starts the game as the launcher does and then the splash it asks for. */
    private StartActiveAd launchSplash() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The started game must be the one AppSdkHelper holds, and its first started activity must
        // be the splash.
        assertEquals(game, AppSdkHelper.activity);
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(StartActiveAd.class.getName(), next.getComponent().getClassName());
        ActivityController<StartActiveAd> splash = Robolectric.buildActivity(StartActiveAd.class, next).setup();
        return splash.get();
    }

    private static FrameLayout container(StartActiveAd splash) {
        return splash.findViewById(R.id.splash_containers);
    }

    private static TextView findText(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void launchShowsTheSplashAdAndSkipClosesIt() {
        StartActiveAd splash = launchSplash();
        shadowOf(Looper.getMainLooper()).idle();
        TextView ad = findText(container(splash), "开屏广告 ");
        // Either id can be the one shown, so both are accepted.
        assertTrue(ad.getText().toString().endsWith(idA) || ad.getText().toString().endsWith(idB));
        assertFalse(splash.isFinishing());

        findText(container(splash), "跳过").performClick();
        assertTrue(splash.isFinishing());
        assertEquals(0, container(splash).getChildCount());
    }

    @Test
    public void aSecondLaunchInTheProcessShowsTheSplashButStartsTheSdkOnce() {
        ActivityController<AppActivity> first = Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals(StartActiveAd.class.getName(), shadowOf(first.get()).getNextStartedActivity().getComponent().getClassName());
        first.pause().stop().destroy();
        AppActivity second = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertEquals(second, AppSdkHelper.activity);
        assertEquals(StartActiveAd.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());

        // Two launches in one process must leave exactly one SystemDialogReceiver for
        // CLOSE_SYSTEM_DIALOGS.
        int answering = 0;
        for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))) {
            answering += receiver instanceof SplashAdHelper.SystemDialogReceiver ? 1 : 0;
        }
        assertEquals(1, answering);
    }

    @Test
    public void countdownEndClosesTheSplash() {
        StartActiveAd splash = launchSplash();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void fallbackClosesAfterThreeSecondsWithoutAnAnswer() {
        // The ad answers only after 10 s, so the fallback closes the splash: still open at 2.9 s,
        // closed by 3.1 s.
        PlaceholderAdNative.answerDelayMillis = 10_000;
        StartActiveAd splash = launchSplash();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loadErrorClosesTheSplash() {
        AdConfig.sdkIdA = "";
        AdConfig.sdkIdB = "";
        StartActiveAd splash = launchSplash();
        // One idle with no clock move is enough: the error closes the splash at once, without the
        // three-second fallback.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void systemInfoRules() {
        launchSplash();
        ConnectivityManager cm = (ConnectivityManager) AppSdkHelper.activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", SystemInfo.getNetWorkStates(AppSdkHelper.activity));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("NONE", SystemInfo.getNetWorkStates(AppSdkHelper.activity));

        // With no proxy properties the list is empty. With both host and port set, it names Proxy.
        assertEquals("[]", SystemInfo.NetConfig());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "8888");
        assertEquals("[Proxy]", SystemInfo.NetConfig());

        assertTrue(SystemInfo.getScreenInfo(AppSdkHelper.activity).matches("\\d+,\\d+"));
    }
}
