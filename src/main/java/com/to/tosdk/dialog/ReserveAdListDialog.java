/*
 * Shows a full-screen list of ready reserve ads and offers the sum of their coins as a reward. The
 * list is capped at the configured daily count. show() fills the static adList shared by every
 * instance and then adds the fragment. onCreate sums the coins and registers with EventDispatcher,
 * onViewCreated binds the views and a ReserveAdAdapter over adList, and onDestroy unregisters.
 * Task results and installs come back through the two listener fields, which re-sort and redraw
 * the list, update the title and move or hide the finger guide.
 */
package com.to.tosdk.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.tosdk.R;
import com.to.base.config2.AdConfigManager;
import com.to.tosdk.AdEventReporter;
import com.to.tosdk.CoinConfig;
import com.to.tosdk.ad.AdItem;
import com.to.tosdk.ad.AdState;
import com.to.tosdk.ad.report.CoinTaskListener;
import com.to.tosdk.ad.report.EventDispatcher;
import com.to.tosdk.ad.report.ReserveAdManager;
import com.to.tosdk.activity.view.reserve.ReserveAdAdapter;
import com.to.tosdk.download.DownloadListener;
import com.to.tosdk.widget.RipperView;

import java.util.ArrayList;
import java.util.List;

public class ReserveAdListDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Filled only by show(), before the dialog is created. It is static, so every instance reads
     * the same list, and a later show() clears and refills it.
     */
    private static List<com.to.tosdk.ad.item.AdItem> adList = new ArrayList<>();

    private RecyclerView recyclerView;
    private ReserveAdAdapter adapter;
    private TextView switchPageView, titleView, subtitleView;
    private ImageView moreView;

    /**
     * Sum of getCoins() over the shown ads, filled once in onCreate and used as the first
     * format argument of the title.
     */
    private int coinSum;

    private ImageView fingerView;
    private FrameLayout fingerLayout;
    private RipperView ripper;
    /**
     * Built lazily by showFingerGuide and reused after that.
     */
    private ScaleAnimation pulseAnimation;

    /**
     * Optional. It is run from onDismiss when set.
     */
    private ReserveAdListDialog.DismissCallback dismissCallback;

    /**
     * Only onInstalled reacts. The start, progress, finish and failure callbacks are ignored here.
     */
    private DownloadListener adListener = new DownloadListener() {

        @Override
        public void onStart(long downloadId, AdItem adItem) {

        }

        @Override
        public void onProgress(long downloadId, float progress, AdItem adItem) {

        }

        @Override
        public void onFinish(long downloadId, AdItem adItem, String filePath) {

        }

        @Override
        public void onFailed(long downloadId, AdItem adItem) {

        }

        @Override
        public void onInstalled(AdItem adItem) {
            // Any install redraws the whole list, whichever ad it belongs to.
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Success and failure take the same path. refreshOnAdChange redraws only if the ad is one of
     * this dialog's ads.
     */
    private CoinTaskListener adChangeListener = new CoinTaskListener() {

        @Override
        public void onTaskSucceeded(AdItem item, int requestType, int eventType) {
            refreshOnAdChange(item);
        }

        @Override
        public void onTaskFailed(AdItem item, int requestType, int eventType) {
            refreshOnAdChange(item);
        }
    };

    /**
     * Pulses the finger between 110% and 90% of its size around its center. Each way takes 500 ms
     * and then reverses, so one shrink-and-grow cycle is 1000 ms, and it repeats until
     * hideFingerGuideIfDone clears it.
     */
    private void showFingerGuide() {
        if (pulseAnimation == null) {
            pulseAnimation = new ScaleAnimation(
                    1.1f, 0.9f,
                    1.1f, 0.9f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
            );
            pulseAnimation.setDuration(500);
            pulseAnimation.setRepeatMode(Animation.REVERSE);
            pulseAnimation.setRepeatCount(Animation.INFINITE);
        }
        fingerView.startAnimation(pulseAnimation);
        ripper.startRipple();
        fingerLayout.setVisibility(View.VISIBLE);
    }

    // Hides the finger guide once every ad is activated or empty
    private void hideFingerGuideIfDone() {
        // Starts true, so an empty list counts as done.
        boolean completed = true;
        for (com.to.tosdk.ad.item.AdItem adItem : adList) {
            if (adItem.getState() != AdState.AD_STATE_ACTIVATED && adItem.getState() != AdState.AD_STATE_EMPTY) {
                completed = false;
            }
        }
        if (completed) {
            fingerView.clearAnimation();
            ripper.stopRipple();
            fingerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The switch text and the arrow both page forward. The finger is then shown only if the ad
        // the adapter reports as current still needs action.
        if (view.getId() == R.id.tv_switch_page || view.getId() == R.id.iv_more) {
            adapter.nextPage();
            fingerLayout.setVisibility(shouldShowFinger() ? View.VISIBLE : View.INVISIBLE);
        }

        if (view.getId() == R.id.v_close) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so the two calls must stay paired.
        EventDispatcher.addTaskListener(adChangeListener);
        EventDispatcher.addDownloadListener(adListener);
        // show() creates a new instance each time, so coinSum starts at zero. For example, coins
        // of 10, 20 and 0 give 30.
        for (com.to.tosdk.ad.item.AdItem item : adList) {
            coinSum += item.getCoins();
        }
        AdEventReporter.reportAdEvent("9000000025", "3", null, "3");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_dialog_reserve_ad_list, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventDispatcher.removeTaskListener(adChangeListener);
        EventDispatcher.removeDownloadListener(adListener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissCallback != null) {
            dismissCallback.onDismissed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Window window = getDialog().getWindow();
        // The dialog window gets a transparent background and fills the screen in both directions,
        // so only the inflated layout shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = findView(R.id.rcv);
        switchPageView = findView(R.id.tv_switch_page);
        moreView = findView(R.id.iv_more);
        titleView = findView(R.id.tv_title);
        subtitleView = findView(R.id.tv_subtitle);
        fingerView = findView(R.id.iv_finger);
        fingerLayout = findView(R.id.fl_finger);
        ripper = findView(R.id.ripper);

        // With three or fewer ads, the page switch text and the arrow are hidden.
        if (adList.size() <= 3) {
            switchPageView.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built over the static adList.
        adapter = new ReserveAdAdapter(adList, getContext());
        recyclerView.setAdapter(adapter);
        adapter.setOnAdClickListener(new ReserveAdAdapter.ReserveAdClickListener() {
            @Override
            public void onAdClick(int position, com.to.tosdk.ad.item.AdItem ad) {
                // Tapping an activated ad does nothing. Any other ad opens the single-ad dialog
                // and reports the click.
                if (ad.getState() != AdState.AD_STATE_ACTIVATED) {
                    ReserveAdDialog.show(getActivity(), ad);
                    AdEventReporter.reportAdEvent("9000000026", "3", ad.getEntity(), "3");
                }
            }
        });
        switchPageView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        findView(R.id.v_close).setOnClickListener(this);

        // The configured title text must take an integer then a string, for example coinSum 30 and
        // the coin text.
        titleView.setText(String.format(AdConfigManager.getReserveAdListTitleText(), coinSum, CoinConfig.coinText));
        subtitleView.setText(AdConfigManager.getReserveAdListSubtitleText());

        // The finger guide starts only when the config enables it. shouldShowFinger checks the
        // same flag later.
        if (AdConfigManager.isVideoCoinGuideFingerEnabled()) {
            showFingerGuide();
        }
    }

    /**
     * Takes the manager's ready list and keeps at most getReserveAdCountPerDay of it, from the
     * front. If no ads remain, nothing is shown and the callback is never called. Otherwise the
     * fragment is added under the tag reserve_ad_list, with state loss allowed.
     */
    protected static void show(AppCompatActivity activity, ReserveAdListDialog.DismissCallback callback) {
        List<com.to.tosdk.ad.item.AdItem> tempList = ReserveAdManager.getInstance().getReadyList();
        adList.clear();
        int adCount = AdConfigManager.getReserveAdCountPerDay();
        // For example, 8 ready ads with a daily count of 3 keep the first 3. With 2 ready ads,
        // both are kept.
        if (tempList.size() > adCount) {
            adList.addAll(tempList.subList(0, adCount));
        } else {
            adList.addAll(tempList);
        }
        if (adList.size() == 0) {
            return;
        }
        ReserveAdListDialog dialog = new ReserveAdListDialog();
        if (callback != null) {
            dialog.setDismissCallback(callback);
        }
        activity.getSupportFragmentManager().beginTransaction().add(dialog, "reserve_ad_list").commitAllowingStateLoss();
    }

    /**
     * Returns early for ads not in adList. Otherwise it re-sorts by state and redraws, and it sets
     * a fixed completion title once every ad is activated (empty ones count as not done here,
     * unlike in hideFingerGuideIfDone). It then sets the finger by the current ad before
     * hideFingerGuideIfDone may hide it, so GONE wins over VISIBLE.
     */
    private void refreshOnAdChange(AdItem ad) {
        if (containsAd(ad)) {
            adapter.sortByState();
            adapter.notifyDataSetChanged();

            boolean isDone = true;

            for (com.to.tosdk.ad.item.AdItem item : adList) {
                if (item.getState() != AdState.AD_STATE_ACTIVATED) {
                    isDone = false;
                }
            }
            if (isDone) {
                titleView.setText("任务都完成了，下次再来哟~");
            }
            fingerLayout.setVisibility(shouldShowFinger() ? View.VISIBLE : View.INVISIBLE);

            hideFingerGuideIfDone();
        }
    }

    /**
     * False when the adapter has no current ad. Otherwise true only for an ad that is neither
     * activated nor empty, and only while the guide is enabled in config.
     */
    private boolean shouldShowFinger() {
        com.to.tosdk.ad.item.AdItem ad = adapter.getCurrentAd();
        if (ad == null) {
            return false;
        }
        return ad.getState() != AdState.AD_STATE_ACTIVATED
                && ad.getState() != AdState.AD_STATE_EMPTY
                && AdConfigManager.isVideoCoinGuideFingerEnabled();
    }

    /**
     * Told when the dialog is dismissed, if a callback was set through show() or
     * setDismissCallback.
     */
    public interface DismissCallback {
        void onDismissed();
    }

    /**
     * Scans adList linearly, comparing keys, and returns true at the first match.
     */
    private boolean containsAd(AdItem ad) {
        for (com.to.tosdk.ad.item.AdItem item : adList) {
            if (item.getKey() == ad.getKey()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up views in the fragment's root view, so it works only once onCreateView has returned.
     */
    private <T extends View> T findView(int id) {
        return getView().findViewById(id);
    }

    public void setDismissCallback(ReserveAdListDialog.DismissCallback callback) {
        this.dismissCallback = callback;
    }

}
