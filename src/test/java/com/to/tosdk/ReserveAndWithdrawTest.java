package com.to.tosdk;

import static com.to.tosdk.ad.AdState.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.tosdk.R;
import com.tmsdk.ManagerCreator;
import com.tmsdk.TMSDKContext;
import com.tmsdk.module.ad.AdManager;
import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.config2.AdConfigManager;
import com.to.stub.backend.TestBackend;
import com.to.tosdk.ad.AdLoadCallback;
import com.to.tosdk.ad.AdState;
import com.to.tosdk.ad.item.StyleAdItem;
import com.to.tosdk.ad.registry.AdEntry;
import com.to.tosdk.ad.report.ReserveAdManager;
import com.to.tosdk.dialog.ReserveAdListActivity;
import com.to.tosdk.dialog.UnlockWithDrawDialog;
import com.to.tosdk.dialog.WithdrawUnlockRetainDialog;
import com.to.tosdk.event.download.DownloadTask;
import com.to.tosdk.event.download.DownloadTaskManager;
import com.to.tosdk.widget.reserve.ReserveFloatView;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The reserve-ad pool with its badge, floating button and list, and the withdraw unlock, as the game starts the SDK. */
@RunWith(RobolectricTestRunner.class)
public class ReserveAndWithdrawTest {
    @Rule
    public TestBackend backend = new TestBackend();

    private static final String APK_TYPE = "application/vnd.android.package-archive";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    private ReserveAdManager pool;
    private AppActivity game;

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The relative path only resolves when tests run from the module root.
        TMSDKContext.loadData(new FileInputStream("src/test/resources/tmsdk-data.json"));
        // floatView() looks for the button in this activity's content view, so the game is set up
        // before any item enters the pool.
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        pool = ReserveAdManager.getInstance();
        // ReserveAdManager is a singleton that outlives each test in this JVM, so both lists start
        // empty here and are emptied again afterwards.
        pool.getReadyList().clear();
        pool.getPendingList().clear();
        // Robolectric numbers downloads from 0, which the SDK (like the platform) never uses.
        downloads().enqueue(new DownloadManager.Request(Uri.parse("http://localhost/")));
    }

    @After
    public void restore() {
        pool.getReadyList().clear();
        pool.getPendingList().clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls at most 500 times with 10 ms between checks, about 5 s in all. It returns without
     * failing, so a timeout shows up in the next assertion.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    private static String apk(String name) {
        return Environment.getExternalStorageDirectory() + "/Download/" + name;
    }

    private DownloadManager downloads() {
        return (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /** An item as the SDK's screens hand it to the pool (scene 3): APK path, download id and coins. */
    private StyleAdItem item(String key, AdState state, int coins) {
        StyleAdEntity entity = new StyleAdEntity();
        entity.mAdType = StyleAdEntity.AD_TYPE.APP;
        entity.mUniqueKey = entity.mMainTitle = key;
        entity.mPkgName = "com.example." + key;
        // Each item gets its own download request, so finishDownload can look it up by id.
        long id = downloads().enqueue(new DownloadManager.Request(Uri.parse("http://localhost/" + key + ".apk")));
        return new StyleAdItem(entity, state, 3, apk(key + ".apk"), id, key, coins, false);
    }

    /** Writes the download's file where it has one, and broadcasts that it is complete. */
    private void finishDownload(long id) throws Exception {
        // Requests made by item() set no destination, so no file is written for them. The SDK's
        // own requests get an empty file named after their destination.
        DownloadManager.Request request = shadowOf(downloads()).getRequest(id);
        if (shadowOf(request).getDestination() != null) {
            File file = new File(apk(shadowOf(request).getDestination().getLastPathSegment()));
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        // The status is set before the broadcast, so it already reads successful when the
        // broadcast is handled.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
    }

    /**
     * Robolectric numbers requests from 0, and setUp enqueued one, so the newest id is the count
     * minus one. After setUp plus one request the count is 2 and the id is 1.
     */
    private long lastDownload() {
        return shadowOf(downloads()).getRequestCount() - 1;
    }

    private ComponentName install(String pkg) {
        // A launcher activity for the package lets the SDK resolve and start the app. The
        // component is returned so tests can match it against the started activity.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        idle();
        return main;
    }

    private ReserveFloatView floatView() {
        ViewGroup content = game.findViewById(android.R.id.content);
        // The button is taken to be the last child of the content. Null means it is gone, which is
        // how its removal is checked.
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof ReserveFloatView ? (ReserveFloatView) last : null;
    }

    private static void tap(View view, float x, float y) {
        // Coordinates are relative to the view. A down and an up at the same spot make a single
        // tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
        // The root is returned so a click can be chained into a further lookup.
        return root;
    }

    @Test
    public void poolFinishesAnUnfinishedDownloadAndOffersReadyAdsFirst() throws Exception {
        StyleAdItem apple = item("applefarm", AD_STATE_DOWNLOADING, 20);
        pool.addItem(apple);
        // A download still running is pooled but is not ready.
        assertNull(pool.peekReady());

        // Download complete: install started, the ad is ready and the badge shows.
        finishDownload(apple.getDownloadId());
        assertEquals(APK_TYPE, shadowOf(app).getNextStartedActivity().getType());
        assertEquals(AD_STATE_DOWNLOADED, apple.getState());
        assertSame(apple, pool.peekReady());
        assertEquals(View.VISIBLE, floatView().getVisibility());

        // Package added: installed and active reported, out of the ready list, the badge hides.
        install("com.example.applefarm");
        assertEquals(AD_STATE_INSTALLED, apple.getState());
        assertTrue(pool.getReadyList().isEmpty());
        assertEquals(View.INVISIBLE, floatView().getVisibility());
        List<String> reports = ManagerCreator.getManager(AdManager.class).getReports();
        // Only the last three reports are compared, because the report list may already hold
        // entries from before this step.
        assertEquals("[onAdAppDownloadSucceed applefarm " + apk("applefarm.apk") + ", onAdAppInstall applefarm, onAdAppActive applefarm]",
                reports.subList(reports.size() - 3, reports.size()).toString());

        // Installed ads come first; a key already ready and an ad never started are not taken.
        pool.addItem(item("brick", AD_STATE_DOWNLOADED, 20));
        StyleAdItem news = item("news", AD_STATE_INSTALLED, 30);
        pool.addItem(news);
        // The second "brick" repeats a key already ready, so it is dropped. The NORMAL ad is never
        // taken, which leaves two ready.
        pool.addItem(item("brick", AD_STATE_DOWNLOADED, 20));
        pool.addItem(item("fresh", AD_STATE_NORMAL, 20));
        assertEquals(2, pool.getReadyList().size());
        assertSame(news, pool.peekReady());
    }

    @Test
    public void floatingButtonOpensTheListWhoseRowOpensTheAdAndClaimsItsCoins() throws Exception {
        // The close spot tapped at the end of this test depends on this config value arriving
        // first.
        await(() -> AdConfigManager.getFloatingButtonCloseTiming() == 1);
        pool.addItem(item("brick", AD_STATE_DOWNLOADED, 20));
        StyleAdItem news = item("news", AD_STATE_INSTALLED, 30);
        pool.addItem(news);
        ReserveFloatView button = floatView();
        assertEquals(View.VISIBLE, button.getVisibility());

        tap(button, button.getWidth() / 3f, button.getHeight() - 2);
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(ReserveAdListActivity.class.getName(), next.getComponent().getClassName());
        ReserveAdListActivity screen = Robolectric.buildActivity(ReserveAdListActivity.class, next).setup().get();
        View list = screen.getSupportFragmentManager().findFragmentByTag("reserve_ad_list").getView();
        // 50 is the 30 of the installed ad plus the 20 of the downloaded one.
        assertEquals("50金币待领取", text(list, R.id.tv_title));
        ViewGroup rows = list.findViewById(R.id.rcv);
        assertEquals(2, rows.getChildCount());
        // Rows follow the pool's order: the installed ad (30) comes before the downloaded one
        // (20).
        assertEquals("领30|领20", text(rows.getChildAt(0), R.id.tv_ad_action) + "|" + text(rows.getChildAt(1), R.id.tv_ad_action));

        // The installed ad's dialog opens the app; the coin claim's answer refreshes the list.
        ComponentName main = install("com.example.news");
        rows.getChildAt(0).performClick();
        idle();
        View dialog = screen.getSupportFragmentManager().findFragmentByTag("BaseDialogFragment").getView();
        click(dialog, R.id.tv_ad_action);
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
        assertEquals(AD_STATE_ACTIVATED, news.getState());
        await(() -> "已领取".equals(text(rows.getChildAt(1), R.id.tv_ad_action)));
        // The claimed row moves to the end, so the 20-coin row is now first.
        assertEquals("领20|已领取", text(rows.getChildAt(0), R.id.tv_ad_action) + "|" + text(rows.getChildAt(1), R.id.tv_ad_action));
        click(list, R.id.v_close);
        assertTrue(screen.isFinishing());

        // The first tap showed the close spot; a tap on it takes the button away.
        View close = button.findViewById(R.id.iv_floating);
        tap(button, close.getX() + close.getWidth() / 2f, close.getY() + close.getHeight() / 2f);
        assertNull(floatView());
    }

    /** The host's way: load a task, register its listener, start it. */
    private DownloadTask startTask(AppCompatActivity host) throws Exception {
        // A one-element array lets the anonymous callback hand back the loaded task.
        final DownloadTask[] task = new DownloadTask[1];
        ToSdkAd.getInstance().loadWithdrawTask(host, "0.3", new AdLoadCallback<DownloadTask>() {
            public void onLoaded(DownloadTask loaded) { task[0] = loaded; }
            public void onError(String reason) { heard.add("error " + reason); }
        });
        // Either callback ends the wait. On error the method returns null.
        await(() -> task[0] != null || !heard.isEmpty());
        if (task[0] != null) {
            // Hears each callback by its name, with the progress value.
            DownloadTaskManager.getInstance().register(new AdEntry<>(task[0], (DownloadTask.DownloadTaskListener) Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class<?>[]{DownloadTask.DownloadTaskListener.class},
                    (proxy, method, args) -> {
                        heard.add(method.getName() + (args[0] instanceof Float ? " " + args[0] : ""));
                        return null;
                    })));
            // The listener is registered before start so that onShow and onDownloadStart are
            // heard.
            task[0].start();
            idle();
        }
        return task[0];
    }

    private static View dialog(AppCompatActivity host, String tag) {
        return host.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void withdrawTaskUnlocksAfterDownloadInstallAndOpen() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity host = controller.get();
        startTask(host);
        View dialog = dialog(host, "unlock_withdraw_dialog");
        assertEquals("解锁0.3元提现", text(dialog, R.id.tv_withdraw_title));

        click(dialog, R.id.ll_withdraw_ad_action_container);
        finishDownload(lastDownload());
        assertEquals(APK_TYPE, shadowOf(host).getNextStartedActivity().getType());
        ComponentName main = install("com.example.applefarm");
        assertEquals("最后一步：打开应用", text(dialog, R.id.tv_withdraw_ad_action));
        click(dialog, R.id.ll_withdraw_ad_action_container);
        assertEquals(main, shadowOf(host).getNextStartedActivity().getComponent());

        // Back from the app: the amount is reported and the dialog closes.
        controller.pause().resume();
        idle();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("unlock_withdraw_dialog"));
        assertEquals("[onShow, onDownloadStart, onClick, onDownloadComplete, onInstall, onActivate, onProgress 0.3]", heard.toString());
    }

    @Test
    public void aDialogAskedToWaitShowsWhenTheOneBeforeItClosesAndOneWithoutATaskCloses() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FragmentManager manager = host.getSupportFragmentManager();
        WithdrawUnlockRetainDialog first = new WithdrawUnlockRetainDialog();
        WithdrawUnlockRetainDialog second = new WithdrawUnlockRetainDialog();
        first.setArguments(new Bundle());
        second.setArguments(new Bundle());
        assertSame(first, first.show(manager, false));
        idle();
        // Asked to wait, the second dialog stays unadded while the first one is showing.
        assertSame(second, second.show(manager, true));
        idle();
        assertFalse(second.isAdded());
        first.dismiss();
        idle();
        assertTrue(second.isAdded());

        // Without a task the unlock dialog does not stay.
        UnlockWithDrawDialog.show(host, null, "0.3");
        idle();
        assertNull(manager.findFragmentByTag("unlock_withdraw_dialog"));
    }

    @Test
    public void leavingEarlyOffersTheRetainDialogAndHandsTheDownloadToThePool() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        startTask(host);
        View dialog = click(dialog(host, "unlock_withdraw_dialog"), R.id.iv_withdraw_close);
        View retain = dialog(host, "unlock_withdraw_retain_dialog");
        assertEquals("只差一步就能提现0.3元，确定放弃吗？", text(retain, R.id.tv_title));
        // The positive button keeps the task going, so no further callback is heard.
        click(retain, R.id.tv_retain_positive);
        assertEquals("[onShow, onDownloadStart, onClick]", heard.toString());

        click(dialog, R.id.iv_withdraw_close);
        // The negative button gives up: the dialog closes and onFinished is the last callback.
        click(dialog(host, "unlock_withdraw_retain_dialog"), R.id.tv_retain_negative);
        assertNull(host.getSupportFragmentManager().findFragmentByTag("unlock_withdraw_dialog"));
        assertEquals("[onShow, onDownloadStart, onClick, onFinished]", heard.toString());

        // The pool finishes the download the dialog left: install started, the ad waits as pending.
        finishDownload(lastDownload());
        assertEquals(APK_TYPE, shadowOf(app).getNextStartedActivity().getType());
        assertEquals(7, pool.getPendingList().get(0).getPosition());
        // The pool finishing the download sends nothing to the task's listener.
        assertEquals("[onShow, onDownloadStart, onClick, onFinished]", heard.toString());

        heard.clear();
        // With this task data loaded, no withdraw task loads and onError is heard instead.
        TMSDKContext.loadData(new ByteArrayInputStream("{\"tasks\":[{\"taskType\":103,\"dailyCap\":3}]}".getBytes("UTF-8")));
        assertNull(startTask(host));
        assertEquals("[error 加载不到广告]", heard.toString());
    }
}
