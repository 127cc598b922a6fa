package com.to.tosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tmsdk.TMSDKContext;
import com.to.stub.backend.TestBackend;
import com.to.tosdk.activity.view.coin_download.ToCoinDownloadNewActivity;
import com.to.tosdk.activity.view.topstack.TopStackGuideActivity;
import com.to.tosdk.ad.AdLoadCallback;
import com.to.tosdk.ad.AdState;
import com.to.tosdk.reserve.item.AdItem;
import com.to.tosdk.reserve.item.AdItemSource;
import com.to.tosdk.reserve.item.CoinAdLauncher;
import com.to.tosdk.widget.drag.DraggableAdView;
import com.toponegames.ball.R;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The coin download list as the game's host joins it: loadAds, CoinAdLauncher.launch, the list and its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class CoinDownloadListTest {
    /**
     * The runtime permission the list checks before a row's tap may open its dialog. setUp grants
     * it, and one test takes it away for a single tap.
     */
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    @Rule
    public TestBackend backend = new TestBackend();

    private HttpServer apks;
    private AppActivity game;
    private CoinAdLauncher launcher;
    private long downloadId;
    /**
     * Every callback appends here in call order, so the tests compare whole sequences as one
     * string.
     */
    private final List<String> heard = new ArrayList<>();

    private final AdItemSource.AdItemCallback callback = new AdItemSource.AdItemCallback() {
        public void onComplete() { heard.add("complete"); }
        public void onItemLoaded(AdItem ad) { heard.add("ready " + ad.getTitle()); }
        public void onItemUpdated(AdItem ad, int fresh, int stale) { heard.add("updated " + ad.getTitle()); }
        public void onShow(AdItem ad) { heard.add("show " + ad.getTitle()); }
        // The id is kept so the test can find this DownloadManager request and mark it finished.
        public void onDownloadStart(AdItem ad, long id) { heard.add("download " + ad.getTitle()); downloadId = id; }
        public void onDownloadComplete(AdItem ad, String path, long id) { heard.add("done " + ad.getTitle()); }
        public void onClick(AdItem ad) { heard.add("click " + ad.getTitle()); }
        public void onInstall(AdItem ad) { heard.add("install " + ad.getTitle()); }
        public void onActivate(AdItem ad) { heard.add("open " + ad.getTitle()); }
    };

    /** Twelve app ads, titled by number; ad i's APK, served here for AdSizeSorter, is 100 - i bytes. */
    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the ad URLs read it back through getAddress.
        apks = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        apks.createContext("/", exchange -> {
            // The path's digits give the body length: "/97.apk" answers with 97 bytes. Non-digits
            // are stripped, so the ".apk" suffix is ignored.
            int size = Integer.parseInt(exchange.getRequestURI().getPath().replaceAll("\\D", ""));
            // A positive length fixes the body size. The sizes here run from 89 to 100, never 0,
            // which this server would take to mean a chunked body.
            exchange.sendResponseHeaders(200, size);
            exchange.getResponseBody().write(new byte[size]);
            exchange.close();
        });
        apks.start();
        JSONArray ads = new JSONArray();
        // Ad i gets title "i" and a 100 - i byte APK, so ad 11 is the smallest (89) and ad 0 the
        // largest (100).
        for (int i = 0; i < 12; i++) {
            ads.put(new JSONObject().put("uniqueKey", "ad" + i).put("title", "" + i).put("pkgName", "com.example.app" + i)
                    .put("downloadUrl", "http://127.0.0.1:" + apks.getAddress().getPort() + "/" + (100 - i) + ".apk"));
        }
        JSONObject data = new JSONObject().put("productId", 1).put("ads", ads)
                .put("tasks", new JSONArray().put(new JSONObject().put("taskType", 103).put("dailyCap", 3).put("coin", 10)));
        TMSDKContext.loadData(new ByteArrayInputStream(data.toString().getBytes("UTF-8")));
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Drains the started activities, so later getNextStartedActivity calls see only what a
        // test triggers.
        while (shadowOf(game).getNextStartedActivity() != null) {
            // the game's splash
        }
        shadowOf(game.getApplication()).grantPermissions(STORAGE);
    }

    @After
    public void tearDown() {
        apks.stop(0);
    }

    /**
     * Polls for about 5 s (500 × 10 ms), idling the main looper so posts from worker threads run.
     * It returns quietly on timeout, so callers assert afterwards.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity screen, int id) {
        click(screen.getWindow().getDecorView(), id);
    }

    /**
     * Raw DOWN and UP at the same point rather than performClick, so a view that reads its own
     * touch stream sees a tap with no movement.
     */
    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /**
     * Gives null when nothing loads within await's bound, as for n = 0. Errors are recorded in
     * heard instead.
     */
    private CoinAdLauncher load(int n) throws InterruptedException {
        List<AdItemSource> loaded = new ArrayList<>();
        ToSdkAd.getInstance().loadAds(new AdLoadCallback<AdItemSource>() {
            public void onLoaded(AdItemSource source) { loaded.add(source); }
            public void onError(String reason) { heard.add("error " + reason); }
        }, n);
        await(() -> !loaded.isEmpty());
        return loaded.isEmpty() ? null : (CoinAdLauncher) loaded.get(0);
    }

    /**
     * The first ten titles are single digits, so the joined string reads as the list order, e.g.
     * "210".
     */
    private static String titles(AdItemSource source) {
        String titles = "";
        for (AdItem item : source.getItems()) {
            titles += item.getTitle();
        }
        return titles;
    }

    private ToCoinDownloadNewActivity list() {
        return Robolectric.buildActivity(ToCoinDownloadNewActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    private static View row(ToCoinDownloadNewActivity list, int row) {
        return ((ViewGroup) list.findViewById(R.id.recycler_view)).getChildAt(row);
    }

    private static View dialog(ToCoinDownloadNewActivity list, String tag) {
        Fragment dialog = list.getSupportFragmentManager().findFragmentByTag(tag);
        // Null both when no dialog has this tag and when it was removed, so tests can assert that
        // it closed.
        return dialog == null || !dialog.isAdded() ? null : dialog.getView();
    }

    /** Taps the row and the dialog's action, finishes the download and installs the app; gives the dialog. */
    private View downloadAndInstall(ToCoinDownloadNewActivity list, AdItem item) throws Exception {
        row(list, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = dialog(list, "BaseDialogFragment");
        assertEquals(item.getTitle(), text(dialog, R.id.tv_ad_title));
        click(dialog, R.id.tv_ad_action);
        // The status is set before the completion broadcast, because the receiver reads the status
        // of the request with this id.
        shadowOf(shadowOf(game.getSystemService(DownloadManager.class)).getRequest(downloadId)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Creates the file the loader points at, as a finished download would.
        File apk = new File(item.getLoader().getFilePath());
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        game.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("application/vnd.android.package-archive", shadowOf(game).getNextStartedActivity().getType());

        // Makes the launcher intent for the package resolve, so the dialog's "open" step can start
        // the app. The item's description holds the package name.
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = item.getDescription();
        main.activityInfo.name = "Main";
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(item.getDescription()), main);
        game.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + item.getDescription())));
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void loadAdsGivesAtMostTenSortedBySizeAndNothingForNone() throws Exception {
        // Asking for none gives no source and no error callback.
        assertNull(load(0));
        assertTrue(heard.isEmpty());
        // Three ads come back ordered by APK size, smallest first: ad 2 (98 bytes), then 1, then
        // 0.
        assertEquals("210", titles(load(3)));
        // Asking for 25 is capped at ten. Ads 10 and 11 would sort first, yet they never appear,
        // so the cap applies before the size sort.
        assertEquals("9876543210", titles(load(25)));
    }

    @Test
    public void aRowDownloadsInstallsOpensAndCommitsItsCoins() throws Exception {
        launcher = load(10);
        // Zero coins starts no list.
        launcher.launch(game, 0, 0, callback, false);
        assertNull(shadowOf(game).getNextStartedActivity());
        launcher.launch(game, 30, 0, callback, false);
        ToCoinDownloadNewActivity list = list();
        // The list shows five items at a time, and each one shown is reported as ready.
        assertEquals("[ready 9, ready 8, ready 7, ready 6, ready 5]", heard.toString());
        heard.clear();
        click(list, R.id.tv_change_ad_list);
        assertEquals("[ready 4, ready 3, ready 2, ready 1, ready 0]", heard.toString());
        // A second change wraps back to the first five, so row 0 is ad 9 again.
        click(list, R.id.tv_change_ad_list);
        assertEquals("9", text(row(list, 0), R.id.tv_ad_title));
        heard.clear();

        // Without the storage permission a tap only asks for it.
        shadowOf(game.getApplication()).denyPermissions(STORAGE);
        row(list, 0).performClick();
        assertNull(dialog(list, "BaseDialogFragment"));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(game).getNextStartedActivity().getAction());
        shadowOf(game.getApplication()).grantPermissions(STORAGE);

        AdItem first = launcher.getItems().get(0);
        click(downloadAndInstall(list, first), R.id.tv_ad_action);
        assertEquals("[click 9, download 9, done 9, install 9, open 9]", heard.toString());
        assertEquals("com.example.app9", shadowOf(game).getNextStartedActivity().getComponent().getPackageName());
        // The coin commit finishes off the main thread; waits until the action text changes.
        await(() -> text(dialog(list, "BaseDialogFragment"), R.id.tv_ad_action).equals("继续赚钱"));
        // The 30 coins given to launch.
        assertEquals("+30" + CoinConfig.coinText, text(dialog(list, "BaseDialogFragment"), R.id.tv_ad_coin));
        // The done item sinks below the open ones.
        assertEquals(AdState.AD_STATE_ACTIVATED, first.getState());
        assertEquals("8", text(row(list, 0), R.id.tv_ad_title));
        click(dialog(list, "BaseDialogFragment"), R.id.tv_ad_action);
        assertNull(dialog(list, "BaseDialogFragment"));

        // Past the day's coin cap the commit fails: a toast, and the dialog closes.
        backend.setData("coinDailyCap", 30);
        click(downloadAndInstall(list, launcher.getItems().get(0)), R.id.tv_ad_action);
        await(() -> dialog(list, "BaseDialogFragment") == null);
        assertEquals("领取失败，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    /** The button's loads, as the loader reports each to the backend (9000000018). */
    private int loads() {
        return Collections.frequency(backend.eventIds("param2=6"), "9000000018");
    }

    @Test
    public void theFloatingButtonLaunchesTheListAndReloadsWhenItCloses() throws Exception {
        DraggableAdView button = new DraggableAdView(game, 30, 0, callback);
        game.addContentView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Before loadAd the button has nothing to list, and a tap starts nothing.
        tap(button);
        assertNull(shadowOf(game).getNextStartedActivity());
        button.loadAd();
        await(() -> loads() == 1);
        tap(button);
        ToCoinDownloadNewActivity list = list();
        // Its list guides at once: the first item is clicked and its dialog opens.
        assertEquals("click 9", heard.get(5));
        assertNotNull(dialog(list, "BaseDialogFragment"));

        // Back closes the list and the hub reloads the button, whose next tap lists fresh items.
        heard.clear();
        click(list, R.id.iv_back);
        assertTrue(list.isFinishing());
        assertTrue(heard.contains("complete"));
        // A second load shows that the close triggered a reload.
        await(() -> loads() == 2);
        heard.clear();
        tap(button);
        list();
        // Only the first five are checked, because the guide's click follows them.
        assertEquals("[ready 9, ready 8, ready 7, ready 6, ready 5]", heard.subList(0, 5).toString());
    }

    @Test
    public void topStackTaskOpensTheGuideAndGivingUpClosesTheRequest() throws Exception {
        // 30 coins per download and 50 for the top-stack task, which is shown as "+50".
        load(10).launch(game, 30, 50, callback, false);
        ToCoinDownloadNewActivity list = list();
        View task = list.findViewById(R.id.rl_top_stack);
        assertEquals(View.VISIBLE, task.getVisibility());
        assertEquals("+50", text(task, R.id.tv_top_stack_action));

        click(list, R.id.rl_top_stack);
        click(dialog(list, "top_stack_request_dialog"), R.id.tv_give_up);
        assertNull(dialog(list, "top_stack_request_dialog"));

        click(list, R.id.rl_top_stack);
        click(dialog(list, "top_stack_request_dialog"), R.id.ll_action);
        // This tap starts two activities: the guide and the usage-access settings screen.
        Intent guideIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(list).getNextStartedActivity().getAction());
        TopStackGuideActivity guide = Robolectric.buildActivity(TopStackGuideActivity.class, guideIntent).setup().get();
        String appName = game.getApplicationInfo().loadLabel(game.getPackageManager()).toString();
        assertEquals(appName, text(guide.getWindow().getDecorView(), R.id.tv_app_name));
        // The tips name the app and the 50 coins given to launch.
        assertTrue(text(guide.getWindow().getDecorView(), R.id.tv_tips).contains(appName + "”并打开开关，即可领取50"));
        assertNotNull(((ImageView) guide.findViewById(R.id.iv_app_icon)).getDrawable());
        // A tap anywhere on the root closes the guide.
        click(guide, R.id.rl_root);
        assertTrue(guide.isFinishing());
    }
}
