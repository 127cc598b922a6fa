/*
 * Lists downloadable ad items in pages of five; start() hands the list in through a static field
 * before the activity is launched. initViews builds the adapter, counts items that are already
 * activated, attaches one download listener to every item and can open the first item
 * automatically. Tapping an item opens a download dialog, whose commit callbacks resort the list
 * and update the finished count. Loader callbacks find the matching item by its entity and forward
 * download, install and completion events to the registry, the event dispatcher and the event
 * reporter. finish() moves still-downloading items to the reserve manager, releases every item and
 * clears the static list.
 */
package com.to.tosdk.activity.view.coin_download;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.tosdk.R;
import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.config2.AdConfigManager;
import com.to.base.util.StatusBarHelper;
import com.to.tosdk.AdEventReporter;
import com.to.tosdk.CoinConfig;
import com.to.tosdk.ToSdkAd;
import com.to.tosdk.activity.callback.AdController;
import com.to.tosdk.activity.view.BaseAdActivity;
import com.to.tosdk.ad.AdState;
import com.to.tosdk.reserve.item.AdItem;
import com.to.tosdk.reserve.item.AdItemRegistry;
import com.to.tosdk.reserve.item.AdItemSource;
import com.to.tosdk.ad.item.StyleAdItem;
import com.to.tosdk.ad.report.EventDispatcher;
import com.to.tosdk.ad.report.ReserveAdManager;
import com.to.tosdk.dialog.DownloadAdNewDialog;
import com.to.tosdk.dialog.TopStackRequestDialog;
import com.to.tosdk.widget.RipperView;
import com.to.tosdk.widget.drag.DraggableViewHub;

import java.util.ArrayList;
import java.util.List;

public class ToCoinDownloadNewActivity extends BaseAdActivity implements View.OnClickListener {

    /**
     * Set by start() and read by initViews and every callback. It is static, so it carries the
     * list from the caller into the new instance; finish() clears it.
     */
    private static AdItemSource sharedAdList;

    private ImageView coinView;
    private TextView titleView;
    private TextView subBannerView;
    private TextView adCountView;
    private RecyclerView recyclerView;
    private CoinAdAdapter adapter;
    private TextView changeListView;
    private ImageView fingerView;
    private FrameLayout fingerLayout;
    private RipperView ripperView;
    private ScaleAnimation fingerAnimation;
    private RelativeLayout topStackLayout;
    private boolean autoGuide = false;
    /**
     * Read from the launch intent; the top stack row is shown only when this value is above zero.
     */
    private int topStackCoins;
    /**
     * totalAdCount is the list size at init. finishedAdCount counts the items already activated at
     * init, plus one for each commit callback.
     */
    private int totalAdCount, finishedAdCount;

    private AdItemRegistry adManager = AdItemRegistry.getInstance();

    private void startFingerAnimation() {
        if (this.fingerAnimation == null) {
            // Built once and then reused: it scales between 1.1 and 0.9 about the view's centre,
            // 500 ms each way, reversing forever.
            fingerAnimation = new ScaleAnimation(1.1f, 0.9f, 1.1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            fingerAnimation.setDuration(500);
            fingerAnimation.setRepeatMode(Animation.REVERSE);
            fingerAnimation.setRepeatCount(Animation.INFINITE);
        }
        fingerView.startAnimation(fingerAnimation);
        ripperView.startRipple();
        fingerLayout.setVisibility(View.VISIBLE);
    }

    private void stopFingerAnimation() {
        // Stops the hint only when every item in the whole list, not just the current page, is
        // activated or empty; otherwise nothing changes.
        List<AdItem> adItems = sharedAdList.getItems();
        boolean allFinished = true;
        for (AdItem adItem : adItems) {
            if (adItem.getState() != AdState.AD_STATE_ACTIVATED && adItem.getState() != AdState.AD_STATE_EMPTY) {
                allFinished = false;
            }
        }
        if (allFinished) {
            fingerView.clearAnimation();
            ripperView.stopRipple();
            this.fingerLayout.setVisibility(View.GONE);
        }
    }

    private void refreshFinishTipsIfDone() {
        // The tip appears only on exact equality. For example, with 4 items and 1 activated at
        // start, three commit callbacks bring finishedAdCount to 4 and show the tip.
        if (totalAdCount == finishedAdCount) {
            adCountView.setText(getString(R.string.to_coin_download_ad_finish_tips));
        }
    }

    @Override
    public void finish() {
        // The parent finish runs first, and the hand-over and release below still run in the same
        // call. The null guards cover the early exit from initViews, which also calls finish.
        super.finish();
        if (sharedAdList != null && sharedAdList.getItems() != null) {
            for (AdItem item : sharedAdList.getItems()) {
                // Hand unfinished downloads over to the reserve list
                if (item.getState() == AdState.AD_STATE_DOWNLOADING) {
                    // The copy carries the entity, state, source id, the loader's file path and
                    // download id, the key and the delay, so the reserve list can take over the
                    // download after this screen closes.
                    ReserveAdManager.getInstance().addItem(new StyleAdItem(item.getEntity(),
                            item.getState(), getAdSourceId(), item.getLoader().getFilePath(),
                            item.getLoader().getDownloadId(), item.getKey(), item.getDelay(), false));
                }
                // Each item is released before it is reported complete, and only items with an entity
                // are reported.
                item.release();
                if (item.getEntity() != null) {
                    adManager.notifyComplete(item);
                }
            }
        }
        // Cleared so that a later launch without start() finds no list and closes at once.
        sharedAdList = null;
    }

    @Override
    protected boolean shouldInterceptBack() {
        return false;
    }

    @Override
    protected void initViews() {
        StatusBarHelper.applyToHeader(this, 0, findViewById(R.id.ll_header));
        // Without a non-empty list there is nothing to show, so the screen closes before any view
        // is looked up.
        if (sharedAdList == null || sharedAdList.getItems() == null || sharedAdList.getItems().size() == 0) {
            finish();
            return;
        }
        this.autoGuide = getIntent().getBooleanExtra("intent_key_auto_guide", false);
        this.topStackCoins = getIntent().getIntExtra("intent_key_top_stack_coin_count", 0);
        // Taken before the adapter is built, so any fillers the adapter appends to this list are
        // not counted.
        this.totalAdCount = sharedAdList.getItems().size();
        findViewById(R.id.iv_back).setOnClickListener(this);
        coinView = findViewById(R.id.iv_coin);
        titleView = findViewById(R.id.tv_title);
        subBannerView = findViewById(R.id.tv_sub_banner);
        adCountView = findViewById(R.id.tv_ad_count);
        recyclerView = findViewById(R.id.recycler_view);
        changeListView = findViewById(R.id.tv_change_ad_list);
        fingerView = findViewById(R.id.iv_finger);
        fingerLayout = findViewById(R.id.fl_finger);
        ripperView = findViewById(R.id.ripper);
        topStackLayout = findViewById(R.id.rl_top_stack);
        changeListView.setOnClickListener(this);
        adapter = new CoinAdAdapter(sharedAdList.getItems(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        titleView.setText(getString(R.string.to_coin_download_title, CoinConfig.coinText));
        subBannerView.setText(getString(R.string.to_coin_download_sub_banner, CoinConfig.coinText));
        adCountView.setText(getString(R.string.to_coin_download_ad_count));
        adapter.setOnAdClickListener(new CoinAdAdapter.CoinAdClickListener() {
            @Override
            public void onAdClick(int position, AdItem adItem) {
                onAdItemClick(position, adItem);
            }
        });
        // The hint starts only when the video guide is enabled and the first row of page one is
        // still playable.
        if (AdConfigManager.isVideoCoinGuideEnabled() && hasPlayableAd()) {
            startFingerAnimation();
        }
        boolean allFinished = true;
        // Registers the download listener on every item and counts the activated ones. allFinished
        // stays true only when each state is null or activated; for example, states activated,
        // null, null give finishedAdCount 1 and still show the finish tip.
        for (AdItem adItem : sharedAdList.getItems()) {
            adItem.addCallback(downloadListener);
            if (adItem.getState() == null || adItem.getState() == AdState.AD_STATE_ACTIVATED) {
                if (adItem.getState() != null && adItem.getState() == AdState.AD_STATE_ACTIVATED) {
                    finishedAdCount++;
                }
            } else {
                allFinished = false;
            }
        }
        if (allFinished) {
            adCountView.setText(getString(R.string.to_coin_download_ad_finish_tips));
        }
        // Five or fewer items fit on one page, so the change-list control is hidden.
        if (totalAdCount <= 5) {
            changeListView.setVisibility(View.GONE);
        }

        reportAdEvent("9000000033", null);
        if (autoGuide) {
            // The auto guide acts as a tap on the first list item, at position 0.
            onAdItemClick(0, sharedAdList.getItems().get(0));
        }
        if (ToSdkAd.channel > 0) {
            coinView.setImageResource(ToSdkAd.channel);
            ImageView adCoin = findViewById(R.id.iv_top_stack_icon);
            ImageView topAction = findViewById(R.id.iv_top_stack_action);
            adCoin.setImageResource(ToSdkAd.channel);
            topAction.setImageResource(ToSdkAd.channel);

        }
        // The action text below is set even when the row is hidden.
        topStackLayout.setVisibility(topStackCoins > 0 ? View.VISIBLE : View.GONE);
        topStackLayout.setOnClickListener(this);
        TextView topStackCoinView = findViewById(R.id.tv_top_stack_action);
        topStackCoinView.setText(getString(R.string.to_cpa_top_stack_action, topStackCoins));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_activity_coin_download_new;
    }

    @Override
    protected void onPermissionsGranted() {

    }


    private boolean hasPlayableAd() {
        // Looks only at the first row of the current page.
        AdItem adItem = adapter.getCurrentAd();
        return adItem != null && adItem.getState() != AdState.AD_STATE_ACTIVATED && adItem.getState() != AdState.AD_STATE_EMPTY && AdConfigManager.isVideoCoinGuideEnabled();
    }

    /**
     * Both outcomes set the selected flag, resort the list so pending items lead, update the
     * finger hint for the new first row and count one more finished ad. They differ only in the
     * value of the selected flag.
     */
    private DownloadAdNewDialog.CoinCommitListener dialogListener = new DownloadAdNewDialog.CoinCommitListener() {
        @Override
        public void onCommitSuccess(AdItem adItem) {
            adItem.setSelected(true);
            adapter.sortByState();
            adapter.notifyDataSetChanged();
            // Visibility follows the new first row; stopFingerAnimation may then hide the hint
            // entirely once every item is done.
            fingerLayout.setVisibility(hasPlayableAd() ? View.VISIBLE : View.INVISIBLE);
            stopFingerAnimation();
            finishedAdCount++;
            refreshFinishTipsIfDone();
        }

        @Override
        public void onCommitFailure(AdItem adItem) {
            adItem.setSelected(false);
            adapter.sortByState();
            adapter.notifyDataSetChanged();
            fingerLayout.setVisibility(hasPlayableAd() ? View.VISIBLE : View.INVISIBLE);
            stopFingerAnimation();
            finishedAdCount++;
            refreshFinishTipsIfDone();
        }
    };

    // ========= AD Loader Callbacks ========= //

    private AdController.Listener<StyleAdEntity> downloadListener = new AdController.Listener<StyleAdEntity>() {
        @Override
        public void onApkReady(StyleAdEntity entity) {

        }

        @Override
        public void onAlreadyInstalled(StyleAdEntity entity) {

        }

        @Override
        public void onDownloadStart(long downloadId, StyleAdEntity entity) {
            // Each loader callback maps the entity back to an item through findAdItem and does
            // nothing when no item matches.
            AdItem adItem = findAdItem(entity);
            if (adItem != null) {
                reportAdEvent("9000000003", entity);
                adManager.notifyDownloadStart(adItem, downloadId);
                EventDispatcher.notifyDownloadStart(downloadId, adItem);
            }
        }

        @Override
        public void onDownloadProgress(long downloadId, StyleAdEntity entity, float progress) {
            AdItem adItem = findAdItem(entity);
            if (adItem != null) {
                EventDispatcher.notifyDownloadProgress(downloadId, progress, adItem);
            }
        }

        @Override
        public void onDownloadFailed(long downloadId, StyleAdEntity entity) {
        }

        @Override
        public void onDownloadComplete(long downloadId, StyleAdEntity entity, String filePath) {
            AdItem adItem = findAdItem(entity);
            if (adItem != null) {
                // Install is requested and reported before the download-complete report and
                // notifications; the item is looked up again before the second block.
                adItem.getLoader().install(entity);
                reportAdEvent("9000000005", entity);
            }
            adItem = findAdItem(entity);
            if (adItem != null) {
                reportAdEvent("9000000004", entity);
                adManager.notifyDownloadComplete(adItem, filePath, downloadId);
                EventDispatcher.notifyDownloadFinished(downloadId, adItem, filePath);
            }
        }

        @Override
        public void onInstalled(StyleAdEntity entity) {
            AdItem adItem = findAdItem(entity);
            if (adItem != null) {
                reportAdEvent("9000000006", entity);
                adManager.notifyInstall(adItem);
                EventDispatcher.notifyInstalled(adItem);
            }
        }
    };

    public static void start(Activity activity, AdItemSource adList, boolean autoGuide, int topStack) {
        // The static list is replaced before the activity starts, so initViews in the new instance
        // reads this list; the extra keys match the ones read there.
        sharedAdList = null;
        sharedAdList = adList;
        Intent intent = new Intent(activity, ToCoinDownloadNewActivity.class);
        intent.putExtra("intent_key_auto_guide", autoGuide);
        intent.putExtra("intent_key_top_stack_coin_count", topStack);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            // Only the first non-null item is reported complete, and the hub refresh and event report
            // run once, then the loop ends.
            for (AdItem adItem : sharedAdList.getItems()) {
                if (adItem == null) {
                    continue;
                }
                adManager.notifyComplete(adItem);
                DraggableViewHub.getInstance().refreshAll();
                reportAdEvent("9000000008", null);
                break;
            }
            finish();
        } else if (v.getId() == R.id.tv_change_ad_list) {
            // Moves to the next page, wrapping back to the first, then shows the hint only if the
            // new page's first row is playable.
            adapter.nextPage();
            this.fingerLayout.setVisibility(hasPlayableAd() ? View.VISIBLE : View.INVISIBLE);
            reportAdEvent("9000000034", null);
            reportAdEvent("9000000035", null);
        } else if (v.getId() == R.id.rl_top_stack) {
            TopStackRequestDialog.show(this, topStackCoins);
        }
    }

    private boolean checkStoragePermission() {
        // Runtime permission checks apply from API 23 on; earlier versions grant permissions at
        // install, so the check passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> list = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            list.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (list.size() == 0) return true;
        String[] params = new String[list.size()];
        list.toArray(params);
        // When the permission is missing, it is requested with code 999 and false is returned, so
        // the tap that asked is dropped. onPermissionsGranted here is empty, and nothing in this
        // class replays the tap after a grant.
        requestPermissions(params, 999);
        return false;
    }

    private void reportAdEvent(String eventId, StyleAdEntity entity) {
        // Tags every report with this screen's source id, which is 6 unless a subclass overrides
        // getAdSourceId.
        AdEventReporter.reportAdEvent(eventId, String.valueOf(getAdSourceId()), entity);
    }

    private void onAdItemClick(int position, AdItem adItem) {
        // Activated items are already claimed, so taps on them are ignored.
        if (adItem.getState() == AdState.AD_STATE_ACTIVATED) {
            return;
        }
        if (!checkStoragePermission()) {
            return;
        }
        adItem.getLoader().clickAd(adItem.getEntity());
        DownloadAdNewDialog.showDownloadDialog(this, adItem, dialogListener);
        // The state is read after clickAd and the dialog, so any change they make is seen; only
        // items still in the normal state count as a new click.
        if (adItem.getState() == AdState.AD_STATE_NORMAL) {
            adManager.notifyClick(adItem);
            reportAdEvent("9000000002", adItem.getEntity());
        }
        reportAdEvent("9000000036", adItem.getEntity());
    }

    protected int getAdSourceId() {
        // The same value, 6, is passed directly in CoinAdAdapter's bind report.
        return 6;
    }

    private AdItem findAdItem(StyleAdEntity entity) {
        for (AdItem adItem : sharedAdList.getItems()) {
            // Matches on hashCode only and skips fillers that have no entity. The first match
            // wins, and null means no item owns this entity.
            if (adItem.getEntity() != null && adItem.getEntity().hashCode() == entity.hashCode()) {
                return adItem;
            }
        }
        return null;
    }

}
