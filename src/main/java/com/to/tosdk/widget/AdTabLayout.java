/*
 * Strip of up to four ad tabs linked to a ViewPager. Tapping a tab selects its page, selecting a
 * page selects its tab, and scrolling slides an indicator across equal-width slots. bindTabs fills
 * the icon and name for the first four ads and makes those tabs visible. showDone marks one tab as
 * completed. setupViewPager must be called before any tab is tapped.
 */
package com.to.tosdk.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.tosdk.R;
import com.to.base.util.ImageLoader;
import com.to.tosdk.ad.AdItem;
import com.to.tosdk.ad.fullscreen.FullScreenAd;

import java.util.ArrayList;
import java.util.List;

public class AdTabLayout extends FrameLayout implements View.OnClickListener {

    /**
     * onFinishInflate fills all four lists in the same order, so index i refers to the same tab in
     * each list.
     */
    private List<View> tabViews = new ArrayList<>();
    private List<ImageView> iconViews = new ArrayList<>();
    private List<TextView> nameViews = new ArrayList<>();
    private List<View> doneViews = new ArrayList<>();
    private View indicatorView;
    private ViewPager viewPager;

    public AdTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        // The tapped view's position in tabViews is used as the page index.
        viewPager.setCurrentItem(tabViews.indexOf(v));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.to_ad_list_tab_layout, this);
        indicatorView = findViewById(R.id.iv_indicator);
        tabViews.add(findViewById(R.id.fl_ad_1));
        tabViews.add(findViewById(R.id.fl_ad_2));
        tabViews.add(findViewById(R.id.fl_ad_3));
        tabViews.add(findViewById(R.id.fl_ad_4));

        iconViews.add(findViewById(R.id.iv_ad_icon_1));
        iconViews.add(findViewById(R.id.iv_ad_icon_2));
        iconViews.add(findViewById(R.id.iv_ad_icon_3));
        iconViews.add(findViewById(R.id.iv_ad_icon_4));
        nameViews.add(findViewById(R.id.tv_ad_name_1));
        nameViews.add(findViewById(R.id.tv_ad_name_2));
        nameViews.add(findViewById(R.id.tv_ad_name_3));
        nameViews.add(findViewById(R.id.tv_ad_name_4));
        doneViews.add(findViewById(R.id.iv_done_1));
        doneViews.add(findViewById(R.id.iv_done_2));
        doneViews.add(findViewById(R.id.iv_done_3));
        doneViews.add(findViewById(R.id.iv_done_4));

        for(View tab : tabViews) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Centre of the first slot: the width divided by twice the tab count, e.g. 1080 px with 4
        // tabs gives 135.
        int marginLeft = getMeasuredWidth() / (tabViews.size() * 2);
        int indicatorWidth = indicatorView.getMeasuredWidth();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)indicatorView.getLayoutParams();
        // Moves the indicator left by half its own width so its centre sits on that point, e.g.
        // 135 - 40/2 = 115 for a 40 px indicator. Later pages are reached through translationX.
        lp.leftMargin = marginLeft - indicatorWidth / 2;
        indicatorView.requestLayout();
    }

    public void setupViewPager(ViewPager pager) {
        this.viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Shifts the indicator one slot width per page, e.g. page 1 at offset 0.5, with
                // width 1080 and 4 tabs, gives 1.5 * 1080 / 4 = 405 px.
                indicatorView.setTranslationX((position + positionOffset) * getMeasuredWidth() / tabViews.size());
            }
        });
        // Selects the first tab at setup without reading the pager's current item.
        selectTab(0);
    }

    private void selectTab(int position) {
        for(View item : tabViews) {
            item.setSelected(tabViews.indexOf(item) == position);
        }
    }

    public void bindTabs(List<FullScreenAd> ads) {
        if(ads == null || ads.size() < 1) {
            return;
        }
        // Shows at most four ads and ignores the rest. Tabs past the ad count keep the visibility
        // set in the layout.
        int count = Math.min(ads.size(), 4);
        for(int i = 0; i < count; i++) {
            AdItem ad = ads.get(i);
            new ImageLoader().displayRounded(iconViews.get(i), ad.getIconUrl());
            // The tab label shows the ad's package name.
            nameViews.get(i).setText(ad.getPackageName());
            tabViews.get(i).setVisibility(VISIBLE);
        }
    }

    public void showDone(int index) {
        // An index beyond the last done view is ignored.
        if(index > doneViews.size() - 1) {
            return;
        }
        doneViews.get(index).setVisibility(VISIBLE);
    }

}
