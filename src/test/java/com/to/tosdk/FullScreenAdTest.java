package com.to.tosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tmsdk.TMSDKContext;
import com.to.stub.backend.TestBackend;
import com.to.tosdk.activity.view.ToCoinAdFragment;
import com.to.tosdk.activity.view.ToCoinDownloadAdActivity;
import com.to.tosdk.ad.AdLoadCallback;
import com.to.tosdk.ad.fullscreen.FullScreenAd;
import com.to.tosdk.ad.fullscreen.callback.FullScreenAdCallbacks.FullScreenAdListener;
import com.toponegames.ball.R;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The host loads full-screen ads and opens the coin download screen; each step pays as the coin server grants. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenAdTest {
    @Rule
    public TestBackend backend = new TestBackend();

    private final List<String> heard = new ArrayList<>();
    private long downloadId;
    private AppActivity game;
    private List<FullScreenAd> ads;

    private final FullScreenAdListener listener = new FullScreenAdListener() {
        public void onReady() { heard.add("ready"); }
        public void onShow(FullScreenAd ad) { heard.add("show " + ad.getTitle()); }
        public void onReward(FullScreenAd ad, int score, int extra) { heard.add("reward " + ad.getTitle() + " " + score + " " + extra); }
        public void onClose(FullScreenAd ad) { heard.add("close " + ad.getTitle()); }
        public void onDownloadStart(FullScreenAd ad, long id) { downloadId = id; }
        public void onDownloadComplete(FullScreenAd ad, String path, long id) { }
        public void onClick(FullScreenAd ad) { }
        public void onInstall(FullScreenAd ad) { }
        public void onActivate(FullScreenAd ad) { }
    };

    @Before
    public void setUp() throws Exception {
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        TMSDKContext.loadData(getClass().getResourceAsStream("/tmsdk-data.json"));
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ToSdkAd.getInstance().loadFullScreenAds(new AdLoadCallback<List<FullScreenAd>>() {
            public void onLoaded(List<FullScreenAd> loaded) { ads = loaded; }
            // Any load error fails setUp.
            public void onError(String reason) { throw new AssertionError(reason); }
        });
        await(() -> ads != null);
    }

    /** Runs what other threads hand to the main thread until the condition holds, bounded. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Unlike the other waits, a timeout fails at the final assert.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /** Taps after the app's fast-tap guard (500 ms of wall-clock time) has passed. */
    private static void click(View view) throws InterruptedException {
        Thread.sleep(510);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown page of the pager. */
    private static View page(Activity screen) {
        // The pager keeps neighbouring pages as children, so the shown one is picked by
        // visibility.
        ViewGroup pager = screen.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getVisibility() == View.VISIBLE) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Step 1: the download finishes in the download manager and the system installs the app. */
    private void downloadAndInstall(Activity screen, String pkg) throws Exception {
        View page = page(screen);
        click(page.findViewById(R.id.ll_step_1_action));
        assertEquals("下载中", text(page, R.id.tv_step_1_action));
        DownloadManager manager = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(manager).getRequest(downloadId);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Where the app asked for it: Robolectric's public Downloads dir is elsewhere.
        File apk = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS),
                shadowOf(request).getDestination().getLastPathSegment());
        apk.getParentFile().mkdirs();
        // Fails if the file already exists, which would mean it was left over from another run.
        assertTrue(apk.createNewFile());
        screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("安装", text(page, R.id.tv_step_1_action));

        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(screen.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
        screen.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The package of the last activity started; the earlier ones are dropped. */
    private String lastStartedPackage() {
        String pkg = shadowOf(game).getNextStartedActivity().getPackage();
        // Drains the rest so the next call sees only new starts.
        while (shadowOf(game).getNextStartedActivity() != null) {
            continue;
        }
        return pkg;
    }

    @Test
    public void eachTabsStepsPayTheCoinsUntilTheDailyCapAndCloseTellsTheHost() throws Exception {
        // The first tab's steps pay 10 + 20 + 30 = 60, which reaches the cap, so the second tab's
        // first step goes over it.
        backend.setData("coinDailyCap", 60);
        // The coins for steps 1, 2 and 3 of each tab.
        ToCoinDownloadAdActivity.start(game, ads, listener, new int[]{10, 20, 30});
        assertEquals(Arrays.asList("ready"), heard);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(ToCoinDownloadAdActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ToCoinDownloadAdActivity> controller =
                Robolectric.buildActivity(ToCoinDownloadAdActivity.class, intent).setup();
        ToCoinDownloadAdActivity screen = controller.get();
        assertEquals(Arrays.asList("ready", "show Apple Farm"), heard);
        assertEquals("Break every brick", ((TextView) screen.findViewById(R.id.tv_ad_name_2)).getText().toString());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.fl_ad_4).getVisibility());
        View page = page(screen);
        assertEquals("+10金币", text(page, R.id.tv_coin_step_1));

        downloadAndInstall(screen, "com.example.applefarm");
        await(() -> heard.contains("reward Apple Farm 0 10"));
        assertEquals("com.example.applefarm", lastStartedPackage());
        assertEquals("成功领取10金币", ShadowToast.getTextOfLatestToast());

        click(page.findViewById(R.id.ll_step_2_action));
        await(() -> heard.contains("reward Apple Farm 1 20"));
        assertEquals("com.example.applefarm", lastStartedPackage());

        // Back from the try-play at once, then a minute away for another reason: no reward.
        click(page.findViewById(R.id.ll_step_3_action));
        // A pause and resume with no time passing: returning at once pays nothing.
        controller.pause().resume();
        controller.pause();
        // The minute away follows no step-3 tap, so it does not count.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        controller.resume();
        assertEquals("还差一步就能领取完奖励哦", text(page, R.id.tv_tips));

        click(page.findViewById(R.id.ll_step_3_action));
        assertEquals("com.example.applefarm", lastStartedPackage());
        controller.pause();
        // After a step-3 tap, more than 60 s away pays the 30 coins.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        controller.resume();
        await(() -> heard.contains("reward Apple Farm 2 30"));
        assertEquals("奖励已经领取完了", text(page, R.id.tv_tips));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_done_1).getVisibility());

        heard.clear();
        click(screen.findViewById(R.id.fl_ad_2));
        assertEquals(Arrays.asList("show Brick Breaker"), heard);
        downloadAndInstall(screen, "com.example.brick");
        // Over the cap, step 1 shows the over-cap label and a toast instead of paying.
        await(() -> "领取超额".equals(text(page(screen), R.id.tv_step_1_action)));
        assertEquals("今天金币已领取完，请明天再来", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("show Brick Breaker", "show Brick Breaker"), heard);

        click(screen.findViewById(R.id.iv_back));
        // The close names the first ad, not the tab shown at the time.
        assertEquals("close Apple Farm", heard.get(heard.size() - 1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedDownloadGoesBackToTheDownloadStepAndCanStartAgain() throws Exception {
        ToCoinDownloadAdActivity.start(game, ads, listener, new int[]{10, 20, 30});
        ToCoinDownloadAdActivity screen = Robolectric.buildActivity(ToCoinDownloadAdActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        View page = page(screen);
        click(page.findViewById(R.id.ll_step_1_action));
        // Kept to show that the retry makes a new request.
        long failed = downloadId;
        DownloadManager manager = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        shadowOf(shadowOf(manager).getRequest(failed)).setStatus(DownloadManager.STATUS_FAILED);
        screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, failed));
        shadowOf(Looper.getMainLooper()).idle();
        // A failed download resets the label and keeps the button visible for a retry.
        assertEquals("下载", text(page, R.id.tv_step_1_action));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_step_1_action).getVisibility());

        click(page.findViewById(R.id.ll_step_1_action));
        assertEquals("下载中", text(page, R.id.tv_step_1_action));
        assertTrue(downloadId != failed);
    }

    @Test
    public void withoutAdsOrCoinCountsTheScreenClosesAtOnce() {
        // Ads with no coin counts in the intent: the screen finishes in setup.
        ToCoinDownloadAdActivity.adItems = ads;
        assertTrue(Robolectric.buildActivity(ToCoinDownloadAdActivity.class).setup().get().isFinishing());
        ToCoinDownloadAdActivity.adItems = null;
        // Coin counts with no ads: it also finishes.
        Intent withCoins = new Intent(game, ToCoinDownloadAdActivity.class)
                .putIntegerArrayListExtra("intent_key_coin_count", new ArrayList<>(Arrays.asList(10, 20, 30)));
        assertTrue(Robolectric.buildActivity(ToCoinDownloadAdActivity.class, withCoins).setup().get().isFinishing());

        // A page whose ad is gone closes its screen and draws nothing.
        ToCoinDownloadAdActivity.adItems = ads;
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                ToCoinAdFragment.newInstance(ads.size(), new ArrayList<>(Arrays.asList(10, 20, 30)), true))
                .commitNowAllowingStateLoss();
        assertTrue(host.isFinishing());
    }
}
