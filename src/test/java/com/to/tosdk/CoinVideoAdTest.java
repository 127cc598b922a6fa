package com.to.tosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.lib.tosdk.R;
import com.tmsdk.ManagerCreator;
import com.tmsdk.TMSDKContext;
import com.tmsdk.module.ad.AdManager;
import com.tmsdk.module.coin.Coin;
import com.tmsdk.module.coin.CoinManager;
import com.tmsdk.module.coin.CoinRequestInfo;
import com.tmsdk.module.coin.CoinTaskType;
import com.tmsdk.module.coin.SubmitResultItem;
import com.to.base.ActivityStackManager;
import com.to.base.activity.ToWebViewActivity;
import com.to.base.adconfig.AdConfigData;
import com.to.base.config2.AdConfigManager;
import com.to.base.codec.CoinRequester;
import com.to.base.model.SdkApi;
import com.to.base.util.CommonUtil;
import com.to.stub.backend.BackendStandIn;
import com.to.stub.backend.TestBackend;
import com.to.tosdk.activity.view.ToCoinVideoAdActivity;
import com.to.tosdk.ad.AdLoadCallback;
import com.to.tosdk.ad.coinvideo.CoinVideoAd;
import com.to.tosdk.widget.center.ToCenterAdView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The coin video ad as the host app runs it: loadSingleAd, show, the video screen, reward and close. */
@RunWith(RobolectricTestRunner.class)
public class CoinVideoAdTest {
    @Rule
    public TestBackend backend = new TestBackend();

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
    private CoinVideoAd ad;
    private Activity host;
    private ToCoinVideoAdActivity screen;
    private long downloadId;

    /** As SdkBootstrap and ToSdkAdInitializer start the SDK, with the com.tmsdk sample data. */
    @Before
    public void setUp() throws Exception {
        // The same order as app start: the stack manager, the coin requester and the API are set
        // up before ToSdkAd.init.
        ActivityStackManager.getInstance().setApplication(app);
        CoinRequester.init("app-key-1", true, "test_source");
        SdkApi.init("app-key-1", 1, "test_source");
        loadTmsdkData(null);
        SdkConfig config = new SdkConfig.SdkConfigBuilder().setAppKey("app-key-1").setDebugMode(true)
                .setSourceId("test_source").build();
        // The user id is set on the built config, since the builder is given none.
        config.userId = "user-1";
        ToSdkAd.getInstance().init(app, config);
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Animations advance with the clock that the test moves, not on their own.
        ShadowChoreographer.setPaused(true);
    }

    /** The sample data, with only the ads of the given types when types is not null. */
    private static void loadTmsdkData(String types) throws Exception {
        // A path relative to the working directory, which is the module root under Gradle.
        JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get("src/test/resources/tmsdk-data.json")), "UTF-8"));
        JSONArray ads = new JSONArray();
        for (int i = 0; i < json.getJSONArray("ads").length(); i++) {
            JSONObject one = json.getJSONArray("ads").getJSONObject(i);
            // A substring test on the given list: "H5" keeps only H5 ads, and a string that names
            // no type keeps none, so the load fails.
            if (types == null || types.contains(one.getString("adType"))) {
                ads.put(one);
            }
        }
        json.put("ads", ads);
        TMSDKContext.loadData(new ByteArrayInputStream(json.toString().getBytes("UTF-8")));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the loader's worker thread and runs what it posts. */
    private String load() throws Exception {
        ToSdkAd.getInstance().loadSingleAd(new AdLoadCallback<CoinVideoAd>() {
            @Override
            public void onLoaded(CoinVideoAd loaded) {
                ad = loaded;
                heard.add("loaded " + loaded.getTitle());
            }

            @Override
            public void onError(String msg) {
                // Records whether onError ran on the main thread, so a callback on the wrong
                // thread shows up in the asserted text.
                heard.add("error " + msg + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off the main thread"));
            }
        });
        // About 5 s at most. If nothing is heard by then, remove(0) throws and the test fails.
        for (int i = 0; i < 500 && heard.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return heard.remove(0);
    }

    /** Taps as a user does: the screens drop taps that come within 500 ms of the last one. */
    private static void tap(View view) throws InterruptedException {
        // Real sleep, because the guard counts wall-clock time; 510 ms clears the 500 ms with 10
        // to spare.
        Thread.sleep(510);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CoinVideoAd.CoinVideoAdListener listener() {
        return new CoinVideoAd.CoinVideoAdListener() {
            public void onShow(CoinVideoAd a) { heard.add("show"); }
            public void onReward(CoinVideoAd a, int coins, int radio) { heard.add("reward " + coins + " " + radio); }
            public void onClose(CoinVideoAd a) { heard.add("close"); }
            public void onClick(CoinVideoAd a) { heard.add("click"); }
            public void onDownloadStart(CoinVideoAd a, long id) { heard.add("download"); downloadId = id; }
            public void onDownloadComplete(CoinVideoAd a, String path, long id) { heard.add("downloaded"); }
            public void onInstall(CoinVideoAd a) { heard.add("install"); }
            public void onActivate(CoinVideoAd a) { heard.add("activate"); }
        };
    }

    /** Shows the loaded ad for 50 coins (app) or 20 (other ads) and plays its 10 s video to the end. */
    private void showAndPlay() throws Exception {
        // A 10 s video that is ready 500 ms after prepare. idle(1000) covers that delay, and
        // idle(10000) then plays it to the end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ad.getEntity().mVideoUrl),
                new ShadowMediaPlayer.MediaInfo(10000, 500));
        // show sits behind the same fast-tap guard as the views.
        Thread.sleep(510);
        ad.show(host, listener(), 50, 20);
        Intent intent = shadowOf(host).getNextStartedActivity();
        screen = Robolectric.buildActivity(ToCoinVideoAdActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.video_loading_view).getVisibility());
        idle(1000);
        assertEquals(View.GONE, screen.findViewById(R.id.video_loading_view).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_ad_icon).getVisibility());
        // The close button stays hidden until the video ends.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.iv_close).getVisibility());
        idle(10000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_close).getVisibility());
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theAppAdPlaysDownloadsInstallsOpensAndRewards() throws Exception {
        assertEquals("loaded Apple Farm", load());
        showAndPlay();
        assertEquals("[show]", heard.toString());
        assertEquals("下载额外获得50金币", text(R.id.center_check_btn));
        assertEquals("打开应用领取50金币", text(R.id.tv_action_sub_title));

        // The bottom action downloads the APK with the DownloadManager.
        tap(screen.findViewById(R.id.ll_ad_action));
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(downloads).getRequest(downloadId);
        assertEquals("http://localhost/tmsdk/apple.apk", shadowOf(request).getUri().toString());
        assertEquals("[show, download, click]", heard.toString());
        // The APK goes under external storage's Download dir, using the file name the request
        // asked for, which is where the loader looks for it.
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/"
                + new File(shadowOf(request).getDestination().getPath()).getName());
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
        // 600 ms lets the delayed work posted after the completion broadcast run.
        idle(600);
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("立即安装", text(R.id.tv_action_title));

        // The package-added broadcast makes it "open"; opening launches the app and rewards 50.
        ComponentName main = new ComponentName("com.example.applefarm", "com.example.applefarm.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.applefarm")));
        idle(100);
        assertEquals("立即打开", text(R.id.tv_action_title));
        tap(screen.findViewById(R.id.ll_ad_action));
        assertEquals(main, shadowOf(screen).getNextStartedActivity().getComponent());
        assertEquals("成功领取50金币", ShadowToast.getTextOfLatestToast());
        // The reward comes before activate, with 0 and then the 50 app coins.
        assertEquals("[show, download, click, downloaded, install, reward 0 50, activate]", heard.toString());

        // The SDK's reports: the com.tmsdk callbacks, one video task done, the dot events.
        AdManager tmsdkAds = ManagerCreator.getManager(AdManager.class);
        assertEquals("[onAdDisplay ad-apple, onAdAppDownloadStart ad-apple, onAdClick ad-apple, onAdAppDownloadSucceed ad-apple "
                + apk.getPath() + ", onAdAppInstall ad-apple, onAdAppActive ad-apple]", tmsdkAds.getReports().toString());
        ArrayList<CoinTaskType> tasks = new ArrayList<>();
        CoinRequestInfo account = new CoinRequestInfo();
        account.accountId = CommonUtil.getAccountId(app);
        ManagerCreator.getManager(CoinManager.class).GetTasks(account, null, new Coin(), tasks);
        // The video task is now marked done in the coin manager's task list.
        assertEquals(2, tasks.get(1).coinTasks.get(0).task_status);
        List<String> events = new ArrayList<>();
        // Events are sent asynchronously. Polls for up to 10 s until the last id arrives, then
        // checks that all seven came.
        for (int i = 0; i < 1000 && !events.contains("9000000007"); i++) {
            Thread.sleep(10);
            events.clear();
            for (BackendStandIn.Event event : backend.server.getEvents()) {
                events.add(event.eventId);
            }
        }
        for (String id : new String[]{"9000000001", "9000000002", "9000000003", "9000000004", "9000000005", "9000000006", "9000000007"}) {
            assertTrue(id + " in " + events, events.contains(id));
        }
    }

    @Test
    public void anH5AdOpensItsPageFromTheCentreCardAndRewardsAtOnce() throws Exception {
        loadTmsdkData("H5");
        assertEquals("loaded Daily News", load());
        showAndPlay();
        assertEquals("查看额外获得20金币", text(R.id.center_check_btn));
        tap(screen.findViewById(R.id.center_view));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("http://localhost/tmsdk/news.html", page.getStringExtra("key_url"));
        // An H5 click rewards at once with the 20 coins for non-app ads, and the centre card
        // hides.
        assertEquals("[show, click, reward 0 20]", heard.toString());
        assertEquals(View.GONE, screen.findViewById(R.id.center_view).getVisibility());

        ToWebViewActivity web = Robolectric.buildActivity(ToWebViewActivity.class, page).setup().get();
        assertEquals("Daily News", ((TextView) web.findViewById(com.to.base.R.id.tv_title)).getText().toString());
        WebView view = web.findViewById(com.to.base.R.id.web_view);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
        web.findViewById(com.to.base.R.id.iv_close).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void theDownloadStyleCentreCardBindsAgainAndStopsShakingWhenHidden() throws Exception {
        // This style ratio with the centre switch on selects the download-style card, which shows
        // the download-people line.
        JSONObject config = new JSONObject("{\"videoCoinStyleRatio\":\"1;0;0;0\",\"centerCoinSwitch\":1}");
        backend.setData("adConfig", config);
        // An array, so the anonymous callback can set the flag.
        final boolean[] fetched = new boolean[1];
        AdConfigManager.fetchConfig(new AdConfigManager.ConfigCallback() {
            public void onFailure() { }
            public void onSuccess(AdConfigData data) { fetched[0] = true; }
        });
        for (int i = 0; i < 500 && !fetched[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        load();
        showAndPlay();
        ToCenterAdView centre = screen.findViewById(R.id.center_view);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.center_download_people).getVisibility());
        centre.bindAd(ad.getEntity());
        // Binding null after a real ad keeps the earlier text, as checked below.
        centre.bindAd(null);
        assertEquals("Apple Farm", text(R.id.center_desc_tv));
        centre.hide();
        // 300 ms lets the hide finish. The shake stops with the button's rotation back at 0.
        idle(300);
        assertEquals(0f, screen.findViewById(R.id.center_check_btn).getRotation(), 0f);
    }

    private View retainDialog() {
        // Runs the pending commit so the dialog's fragment and its view exist before the lookup.
        screen.getSupportFragmentManager().executePendingTransactions();
        return screen.getSupportFragmentManager().findFragmentByTag("to_retain_dialog").getView();
    }

    @Test
    public void closingBeforeActingOffersTheRetainDialog() throws Exception {
        load();
        showAndPlay();
        tap(screen.findViewById(R.id.iv_close));
        // The positive choice keeps the screen open and runs the ad's action.
        tap(retainDialog().findViewById(R.id.tv_retain_positive));
        // "Keep watching" runs the ad's action: the download starts and the screen stays.
        assertEquals("[show, download, click]", heard.toString());
        assertTrue(!screen.isFinishing());

        tap(screen.findViewById(R.id.iv_close));
        tap(retainDialog().findViewById(R.id.tv_retain_negative));
        assertEquals("[show, download, click, close]", heard.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void badCoinsAndLoadErrorsGiveTheCodesMessages() throws Exception {
        load();
        Thread.sleep(510);
        // Negative coins are refused: no screen starts and no callback fires.
        ad.show(host, listener(), -1, 20);
        assertNull(shadowOf(host).getNextStartedActivity());
        assertTrue(heard.isEmpty());

        loadTmsdkData("");
        assertEquals("error 加载不到广告", load());

        // The day's two video tasks done: the loader stops before asking for ads.
        CoinRequestInfo account = new CoinRequestInfo();
        account.accountId = CommonUtil.getAccountId(app);
        ArrayList<CoinTaskType> tasks = new ArrayList<>();
        CoinManager coins = ManagerCreator.getManager(CoinManager.class);
        coins.GetTasks(account, null, new Coin(), tasks);
        // Submits all the tasks of the second task type, using up the day's two video tasks.
        coins.SubmitBatchTask(account, tasks.get(1).coinTasks, new Coin(), new ArrayList<SubmitResultItem>());
        assertEquals("error 当天任务已达上限#2", load());

        // With the ready flag off, the loader fails before anything else.
        ToSdkAd.sdkReady = false;
        assertEquals("error ToSdkAd初始化失败", load());
    }
}
