package com.toponegames.ball;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tmsdk.TMSDKContext;
import com.to.tosdk.ToSdkAd;
import com.to.tosdk.activity.InternalSplashAdActivity;
import com.to.tosdk.activity.view.ToCoinVideoAdActivity;
import com.to.tosdk.ad.AdLoadCallback;
import com.to.tosdk.ad.coinvideo.CoinVideoAd;
import com.to.stub.backend.BackendStandIn;
import com.to.stub.backend.TestBackend;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppSdkHelper;
import org.cocos2dx.javascript.StartActiveAd;
import org.cocos2dx.javascript.SystemInfo;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): runs the app in Robolectric against the backend stand-in, with a
 * short example in the game script's part, and prints the log, what is on screen and the events
 * the stand-in received; screenshots go to target/. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Runs the main looper and then sleeps for real, 20 ms a round, so work that SDK threads post
     * gets run. 1500 gives 75 rounds, and anything under 20 runs nothing.
     */
    private static void idle(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Appends each shown TextView's text, depth first. A view that is not shown is skipped
     * together with all its children, and empty texts are left out.
     */
    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Prints the screen's texts and saves it to target/screen-<name>.png. The target folder must
     * exist, and the root must be laid out, because a zero width or height makes createBitmap
     * throw.
     */
    private static void screen(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder out = new StringBuilder();
        texts(root, out);
        System.out.println("== screen " + name + " (" + activity.getClass().getSimpleName() + "):" + out);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/screen-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    @Test
    public void run() throws Exception {
        // Set before the activity is built so the app's startup log is printed too.
        ShadowLog.stream = System.out;
        TMSDKContext.loadData(getClass().getResourceAsStream("/tmsdk-data.json"));

        // the launcher starts: the SDK initialises and the game asks for its splash
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity game = controller.get();
        // Robolectric records the activity the game starts but does not run it, so the splash is
        // built here from that intent.
        StartActiveAd splash = Robolectric.buildActivity(StartActiveAd.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        idle(1000);
        screen(splash, "1-splash");
        // Moves the looper clock 6 s on, past the splash countdown (as in
        // countdownEndClosesTheSplash), without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        System.out.println("== splash closed: " + splash.isFinishing());
        screen(game, "2-game");

        // the game script's part
        System.out.println("== script: SystemInfo " + SystemInfo.getScreenInfo(game) + " " + SystemInfo.SystemModel()
                + " " + SystemInfo.SystemLanguge() + " SDK " + SystemInfo.SystemSDK() + " net "
                + SystemInfo.getNetWorkStates(game) + " " + SystemInfo.NetConfig() + " id " + SystemInfo.AndtioID());
        AppActivity.loadBannerAd("b_ball_banner", 60);
        idle(1500);
        screen(game, "3-banner");
        AppActivity.showIntersAd("b_ball_inter");
        idle(1500);
        screen(game, "4-interstitial");
        // Null when no shown view has that description, as when the interstitial did not appear.
        // The run then goes on.
        View close = findByDescription(game.getWindow().getDecorView(), "close");
        if (close != null) {
            close.performClick();
        }
        idle(1500);
        screen(game, "5-after-interstitial");

        // the user goes home and comes back: the SDK's internal splash
        controller.pause().stop();
        game.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS").putExtra("reason", "homekey"));
        game.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        idle(200);
        controller.start().resume();
        // Null when nothing was started on return, and the internal splash part is then skipped.
        Intent next = shadowOf(game).getNextStartedActivity();
        if (next != null) {
            Activity internalSplash = Robolectric.buildActivity(InternalSplashAdActivity.class, next).setup().get();
            idle(1500);
            screen(internalSplash, "6-internal-splash");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            System.out.println("== internal splash closed: " + internalSplash.isFinishing());
        }

        // the host shows one coin video ad
        ShadowChoreographer.setPaused(true);
        // A one-slot array, because the anonymous callback can only write through a final local.
        final CoinVideoAd[] video = new CoinVideoAd[1];
        ToSdkAd.getInstance().loadSingleAd(new AdLoadCallback<CoinVideoAd>() {
            @Override
            public void onLoaded(CoinVideoAd ad) {
                video[0] = ad;
            }

            @Override
            public void onError(String msg) {
                System.out.println("== coin video: " + msg);
            }
        });
        idle(1500);
        if (video[0] != null) {
            // Robolectric's media player needs media info for the URL before the player is given
            // it: 10000 ms long, and ready 500 ms after prepare.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video[0].getEntity().mVideoUrl),
                    new ShadowMediaPlayer.MediaInfo(10000, 500));
            video[0].show(game, new CoinVideoAd.CoinVideoAdListener() {
                public void onShow(CoinVideoAd a) { System.out.println("== coin video: shown " + a.getTitle()); }
                public void onReward(CoinVideoAd a, int coins, int radio) { System.out.println("== coin video: reward " + coins + " " + radio); }
                public void onClose(CoinVideoAd a) { System.out.println("== coin video: closed"); }
                public void onClick(CoinVideoAd a) { System.out.println("== coin video: clicked"); }
                public void onDownloadStart(CoinVideoAd a, long id) { }
                public void onDownloadComplete(CoinVideoAd a, String path, long id) { }
                public void onInstall(CoinVideoAd a) { }
                public void onActivate(CoinVideoAd a) { }
            }, 50, 20);
            Activity coinVideo = Robolectric.buildActivity(ToCoinVideoAdActivity.class,
                    shadowOf(game).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            screen(coinVideo, "7-coin-video");
            // 2 s plus 10 s passes the 10000 ms video, so this screen shows its end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            screen(coinVideo, "8-coin-video-end");
        }

        idle(2000);
        System.out.println("== events the backend stand-in received:");
        for (BackendStandIn.Event event : backend.server.getEvents()) {
            System.out.println("   " + event.eventId + " " + event.params);
        }
        System.out.println("== game script lines: " + org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.evaluated);
        System.out.println("== analytics events: " + com.umeng.analytics.MobclickAgent.events);
        AppSdkHelper.activity.finish();
    }

    private static View findByDescription(View view, String description) {
        // A view without a description is compared as the text "null".
        if (view.isShown() && description.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // the newest child first: the interstitial lies over the banner
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = findByDescription(((ViewGroup) view).getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
