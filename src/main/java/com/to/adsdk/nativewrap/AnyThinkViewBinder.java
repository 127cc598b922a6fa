/*
 * Fills one cached ad layout with an AnyThink ad's content. The first method inflates the layout
 * once, keeps it for later calls, and detaches it from any previous parent so it can be attached
 * again. The second method clears the old content, shows or hides the text and icon views
 * depending on whether the ad is native express, then fills the icon, the AdChoice logo, the media
 * or main image, and the texts. Both methods work on the same adView.
 */
package com.to.adsdk.nativewrap;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.nativead.api.b_2;
import com.anythink.nativead.b.a.a_2;
import com.to.adsdk.R;
import com.to.base.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AnyThinkViewBinder implements b_2<a_2> {
    Context context;
    View adView;
    /**
     * This list is rebuilt on each bind to hold only the call-to-action view.
     */
    List<View> childViews = new ArrayList<>();

    public AnyThinkViewBinder(Context context) {
        this.context = context;
    }

    int position;

    @Override
    public View a(Context context, int position) {
        if (adView == null) {
            // The layout is inflated without a parent, so its root layout params are not applied.
            // Later calls return this same view.
            adView = LayoutInflater.from(context).inflate(R.layout.to_at_native_ad_item, null);
        }
        this.position = position;

        // A reused view may still sit in the container of an earlier show, and addView throws if a
        // view already has a parent.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        return adView;
    }

    @Override
    public void a(View view, a_2 entity) {

        TextView tvTitle = view.findViewById(R.id.native_ad_title);
        TextView tvDesc = view.findViewById(R.id.native_ad_desc);
        TextView tvCTA = view.findViewById(R.id.native_ad_install_btn);
        TextView tvSource = view.findViewById(R.id.native_ad_from);
        FrameLayout middleLayout = view.findViewById(R.id.native_ad_content_image_area);
        FrameLayout iconView = view.findViewById(R.id.native_ad_image);
        ImageView logoView = view.findViewById(R.id.native_ad_logo);

        // Clearing first keeps a reused layout from showing text, images or a logo left by the
        // previous ad, because the fills below are conditional.
        tvTitle.setText("");
        tvDesc.setText("");
        tvCTA.setText("");
        tvSource.setText("");
        tvTitle.setText("");
        middleLayout.removeAllViews();
        iconView.removeAllViews();
        logoView.setImageDrawable(null);

        // Express ads hide the title, description, button, logo and icon. tvSource's visibility is
        // decided separately at the end from getAdFrom().
        if (entity.isNativeExpress()) {
            tvTitle.setVisibility(View.GONE);
            tvDesc.setVisibility(View.GONE);
            tvCTA.setVisibility(View.GONE);
            logoView.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvDesc.setVisibility(View.VISIBLE);
            tvCTA.setVisibility(View.VISIBLE);
            logoView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
        }

        // getWidth() is 0 if middleLayout has not been laid out yet, and that value is passed on
        // as the media width.
        View mediaView = entity.getAdMediaView(middleLayout, middleLayout.getWidth());
        View iconAdView = entity.getAdIconView();

        // This fallback ImageView is created on every bind but attached only when the ad gives no
        // icon view; it then loads getIconImageUrl().
        ImageView mIconView = new ImageView(context);
        if (iconAdView == null) {
            iconView.addView(mIconView);
            new ImageLoader().displayImage(mIconView, entity.getIconImageUrl());
        } else {
            iconView.addView(iconAdView);
        }

        // With no AdChoice URL, the logo stays empty from the reset above, though it remains
        // visible for non-express ads.
        if (!TextUtils.isEmpty(entity.getAdChoiceIconUrl())) {
            new ImageLoader().displayImage(logoView, entity.getAdChoiceIconUrl());
        }

        // Either the ad's media view or a main-image ImageView fills the content area at full
        // width and wrapped height.
        if (mediaView != null) {
            middleLayout.addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            ImageView adImageView = new ImageView(context);

            new ImageLoader().displayImage(adImageView, entity.getMainImageUrl());
            FrameLayout.LayoutParams mainImageViewLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adImageView.setLayoutParams(mainImageViewLP);
            middleLayout.addView(adImageView, mainImageViewLP);
        }

        tvTitle.setText(entity.getTitle());
        tvDesc.setText(entity.getDescriptionText());
        tvCTA.setText(entity.getCallToActionText());
        // A null or empty source hides the label for both express and normal ads.
        if (!TextUtils.isEmpty(entity.getAdFrom())) {
            tvSource.setText(entity.getAdFrom() != null ? entity.getAdFrom() : "");
            tvSource.setVisibility(View.VISIBLE);
        } else {
            tvSource.setVisibility(View.GONE);
        }

        childViews.clear();
        childViews.add(tvCTA);
    }
}
