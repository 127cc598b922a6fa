/*
 * Shows a pager of coin-earning download ads above a rotating reward message. The static start()
 * registers each ad with FullScreenAdManager and stores the ads and listener in static fields. It
 * then launches this activity with the three step coin amounts as Intent extras. initViews() reads
 * them back, builds one fragment page per ad (at most four) and starts the reward ticker. finish()
 * clears the static state and stops the ticker, and selectTab() marks a tab done.
 */
package com.to.tosdk.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lib.tosdk.R;
import com.to.base.util.CommonUtil;
import com.to.base.util.StatusBarHelper;
import com.to.tosdk.AdEventReporter;
import com.to.tosdk.CoinConfig;
import com.to.tosdk.ToSdkAd;
import com.to.tosdk.ad.fullscreen.FullScreenAd;
import com.to.tosdk.ad.fullscreen.callback.FullScreenAdCallbacks;
import com.to.tosdk.ad.fullscreen.callback.FullScreenAdManager;
import com.to.tosdk.ad.registry.AdEntry;
import com.to.tosdk.widget.AdTabLayout;

import java.util.ArrayList;
import java.util.List;

public class ToCoinDownloadAdActivity extends BaseAdActivity implements View.OnClickListener {
    /**
     * Static so start() can pass the list to the new instance without putting it in the Intent;
     * set in start() and cleared in finish().
     */
    public static List<FullScreenAd> adItems;
    public static FullScreenAdCallbacks.FullScreenAdListener adListener;
    private TextSwitcher rewardSwitcher;
    private CoinFragmentAdapter pagerAdapter;
    private AdTabLayout tabLayout;
    private ImageView coinImage;
    // Cycles a masked random reward message every 2 seconds
    private Runnable rewardTicker = new Runnable() {
        @Override
        public void run() {
            // The amount is the sum of the three step coins times the number of ads: counts 10, 20
            // and 30 with 2 ads give 120. The prefix and the four-digit suffix are random, with
            // the middle masked.
            rewardSwitcher.setText(CommonUtil.randomPhonePrefix() + "****" + CommonUtil
                    .randomInt(1000, 9999) + String.format("已获取%d" + CoinConfig.coinText,
                    (coinCounts.get(0) + coinCounts.get(1) + coinCounts.get(2)) * adItems.size()));
            try {
                // Reposting itself keeps the loop running until finish() removes this callback.
                rewardSwitcher.postDelayed(this, 2000);
            } catch (Exception ignored) {
            }
        }
    };
    private ArrayList<Integer> coinCounts;
    private boolean needCommitCoin;

    @Override
    protected int getLayoutId() {
        return R.layout.to_activity_coin_download_ad_activtiy;
    }

    private void setupRewardSwitcher() {
        Animation in = AnimationUtils.loadAnimation(this, R.anim.to_anim_ad_random_reward_in);
        Animation out = AnimationUtils.loadAnimation(this, R.anim.to_anim_ad_random_reward_out);
        // The animations and factory are set before the ticker is posted because setText on a
        // TextSwitcher needs the views made by the factory.
        rewardSwitcher.setInAnimation(in);
        rewardSwitcher.setOutAnimation(out);
        rewardSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            public View makeView() {
                TextView t = new TextView(ToCoinDownloadAdActivity.this);
                t.setGravity(Gravity.CENTER);
                t.setTextSize(10);
                t.setTextColor(Color.WHITE);
                return t;
            }
        });

        try {
            rewardSwitcher.post(rewardTicker);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void initViews() {
        View back = findViewById(R.id.iv_back);
        StatusBarHelper.setStatusBar(this,0, back);

        // Both extras are written by start(). needCommitCoin defaults to false when absent but is
        // forced to true while the SDK reports itself enabled.
        coinCounts = getIntent().getIntegerArrayListExtra("intent_key_coin_count");
        needCommitCoin = getIntent().getBooleanExtra("intent_key_need_commit_coin", false);

        if (ToSdkAd.getInstance().isEnabled()) {
            needCommitCoin = true;
        }

        // Both values come from start(). If the activity is created after finish() cleared the
        // static list, or without the extras, it closes at once.
        if (adItems == null || coinCounts == null) {
            finish();
            return;
        }

        ViewPager vpFragments = findViewById(R.id.view_pager);
        AdTabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupViewPager(vpFragments);
        // The adapter builds all its fragments in its constructor, so adItems must already be
        // non-null here.
        pagerAdapter = new CoinFragmentAdapter(getSupportFragmentManager(),
                coinCounts, needCommitCoin);
        vpFragments.setAdapter(pagerAdapter);
        tabLayout.bindTabs(adItems);

        rewardSwitcher = findViewById(R.id.tv_random_reward);
        // selectTab() reads this field rather than the local above, so it must be set before any
        // tab is marked done.
        this.tabLayout = findViewById(R.id.tab_layout);

        coinImage = findViewById(R.id.iv_coin);
        // A positive channel value is used as a drawable resource id for the coin image. Zero or a
        // negative value keeps the layout's own image.
        int channel = ToSdkAd.channel;
        if (channel > 0) {
            coinImage.setImageResource(channel);
        }

        TextView tryPlay = findViewById(R.id.tv_try_play);
        tryPlay.setText(getString(R.string.to_ad_download_tv_try_play,CoinConfig.coinText));

        back.setOnClickListener(this);
        setupRewardSwitcher();

        // Reported with ad type 4 through reportEvent().
        reportEvent("9000000014");
    }

    @Override
    protected void onPermissionsGranted() {
        // Each page re-attempts a download that was waiting for permissions.
        for (ToCoinAdFragment fragment : pagerAdapter.fragments) {
            fragment.retryPendingDownload();
        }
    }

    /**
     * Registers every ad with the listener, tells it the ads are ready and opens the screen.
     * coinCount holds the coins of the download, open and try-play steps, which the coin server
     * grants (CoinRequester, ad type 4).
     */
    public static void start(Activity context, List<FullScreenAd> ads,
                             FullScreenAdCallbacks.FullScreenAdListener listener, int[] coinCount) {
        for (FullScreenAd ad : ads) {
            FullScreenAdManager.getInstance().register(new AdEntry<>(ad, listener));
        }
        adItems = ads;
        adListener = listener;
        // Only the first ad is announced as ready, so ads must be non-empty.
        FullScreenAdManager.getInstance().notifyReady(ads.get(0));
        Intent intent = new Intent(context, ToCoinDownloadAdActivity.class);
        // coinCount must hold at least three entries, which travel as an Integer list extra.
        ArrayList<Integer> list = new ArrayList<>();
        list.add(coinCount[0]);
        list.add(coinCount[1]);
        list.add(coinCount[2]);
        intent.putIntegerArrayListExtra("intent_key_coin_count", list);
        // start() always asks for coins to be committed.
        intent.putExtra("intent_key_need_commit_coin", true);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing the statics after super.finish() lets a later start() supply fresh ones.
        // Removing the ticker stops it reposting after the screen closes.
        adItems = null;
        if (rewardSwitcher != null && rewardTicker != null)
            rewardSwitcher.removeCallbacks(rewardTicker);
        adListener = null;
        reportEvent("9000000008");
    }

    @Override
    public void onBackPressed() {
        // coin download ad can not be dismissed via back button
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the previous one are ignored.
        if (CommonUtil.isFastClick()) return;
        if (v.getId() == R.id.iv_back) {
            // Only the first non-null ad's listener hears that the screen was left, before the
            // screen closes.
            for (FullScreenAd ad : adItems) {
                if (ad != null) {
                    FullScreenAdManager.getInstance().notifyScreenLeft(ad);
                    break;
                }
            }
            finish();
        }
    }

    private void reportEvent(String event) {
        AdEventReporter.reportAdEvent(event, String.valueOf(4), null);
    }

    private class CoinFragmentAdapter extends FragmentPagerAdapter {
        private List<ToCoinAdFragment> fragments = new ArrayList<>();

        public CoinFragmentAdapter(FragmentManager fm, ArrayList<Integer> coinCounts,
                                   boolean needCommitCoin) {
            super(fm);
            // Caps the pages at four, one per ad. Each page gets its index and the full coin list.
            int min = Math.min(adItems.size(), 4);
            for (int i = 0; i < min; i++) {
                ToCoinAdFragment fragment = ToCoinAdFragment.newInstance(i, coinCounts, needCommitCoin);
                fragments.add(fragment);
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment built in the constructor instead of creating a new one.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    public void selectTab(int index) {
        // Expects index to match a tab bound from adItems in initViews().
        tabLayout.showDone(index);
    }

}
