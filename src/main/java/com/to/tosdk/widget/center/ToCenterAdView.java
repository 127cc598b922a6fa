/*
 * Frame view that hosts one center ad card style, chosen when the view is constructed. The
 * constructor reads a semicolon-separated weight list from config and picks a style by weight. It
 * picks evenly instead when the list can't be parsed, has a negative entry, or totals zero.
 * onFinishInflate then inflates that style's layout into this view and binds its views. bindAd,
 * updateExtra and hide pass on to the chosen style, and a click on the view goes to the listener.
 */
package com.to.tosdk.widget.center;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.config2.AdConfigManager;
import com.to.base.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ToCenterAdView extends FrameLayout implements View.OnClickListener {

    public interface OnAdClickListener {
        void onAdClick();
    }

    private OnAdClickListener listener;
    /**
     * Set in the constructor by createStyle on every path through loadConfig, so it is non-null
     * for all later calls.
     */
    private CenterAdStyle style;

    public ToCenterAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadConfig();
    }

    /**
     * Only the first four weights count, one per style in createStyle's order, and a shorter list
     * limits the choice: "3;1" picks only download or rating. Trace for "1;2;3;4": the sum is 10,
     * and a draw of 5 gives running sums 1, 3, 6. Since 6 > 5, index 2 is picked, which is the
     * light style.
     */
    private void pickWeightedStyle(List<Integer> weights) {
        //随机样式
        if (weights.size() > 4) {
            weights = weights.subList(0, 4);
            Logger.info("ToSdk_current", "配置数超过4获取前4个配置", weights);
        }
        int sum = 0;
        for (int weight : weights) {
            if (weight < 0) {
                Logger.info("ToSdk_current", "概率配置中含有负数，配置异常");
                pickRandomStyle();
                return;
            }
            sum += weight;
        }

        if (sum <= 0) {
            Logger.info("ToSdk_current", "概率总和为0，配置异常");
            pickRandomStyle();
            return;
        }

        Logger.info("ToSdk_current", "计算出随机总和", sum);
        // The draw falls in [0, sum), so index i wins with chance weight i / sum, and the last
        // running sum, equal to sum, always exceeds it.
        int randomResult = new Random().nextInt(sum);
        Logger.info("ToSdk_current", "随机结果", randomResult);

        int index = 0;
        int currentSum = 0;
        for (int i = 0; i < weights.size(); i++) {
            currentSum += weights.get(i);
            if (currentSum > randomResult) {
                index = i;
                break;
            }
        }

        Logger.info("ToSdk_current", "匹配样式结果", index + 1);
        createStyle(index);
    }

    private void loadConfig() {
        // Expected in a form like "1;2;3;4". A null value, or any part that isn't a plain integer
        // (for example one with spaces), lands in the catch and leads to an even pick.
        String config = AdConfigManager.getVideoCoinStyleRatio();
        boolean isError = false;
        List<Integer> integerList = new ArrayList<>();
        try {
            String[] split = config.split(";");
            for (String s : split) {
                integerList.add(Integer.valueOf(s));
            }

        } catch (Exception ex) {
            isError = true;
        }

        if (isError) {
            Logger.info("ToSdk_current", "配置格式异常，使用平均概率匹配");
            pickRandomStyle();
        } else {
            pickWeightedStyle(integerList);
        }
    }

    private void pickRandomStyle() {
        // An even choice among the four styles.
        int index = new Random().nextInt(4);
        Logger.info("ToSdk_current", "广告贴片随机样式结果", index + 1);
        createStyle(index);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The style must already be set when inflation finishes, which the constructor ensures.
        // The layout is added under this frame, and bindViews searches from here.
        inflate(getContext(), style.getLayoutRes(), this);
        style.bindViews(this);
        // The listener sits on the whole frame, so a tap anywhere on the card counts.
        setOnClickListener(this);
    }

    public void setOnAdClickListener(OnAdClickListener listener) {
        this.listener = listener;
    }

    /**
     * Indexes 0 to 3 map in order to download, rating, light and plain; anything else falls back
     * to download.
     */
    private void createStyle(int index) {
        switch (index) {
            case 0:
                style = new DownloadCenterAdStyle();
                break;
            case 1:
                style = new RatingCenterAdStyle();
                break;
            case 2:
                style = new LightCenterAdStyle();
                break;
            case 3:
                style = new PlainCenterAdStyle();
                break;
            default:
                style = new DownloadCenterAdStyle();
                break;
        }
    }

    public void bindAd(StyleAdEntity entity) {
        style.bind(entity);
    }

    public void updateExtra(int app, int other) {
        style.showExtraReward(app, other);
    }

    public void hide() {
        // The style is kept, so a later bindAd restarts its animations on the same views.
        setVisibility(GONE);
        style.stop();
    }

}
