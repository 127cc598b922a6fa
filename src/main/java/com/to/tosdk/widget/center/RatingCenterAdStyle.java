/*
 * Center card style showing a star image and a rater count. Both are picked at random once in
 * bindViews, so they stay the same across binds; bind adds a 5-degree button shake.
 */
package com.to.tosdk.widget.center;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.tosdk.R;
import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.util.RandomUtils;

import java.util.Random;

public class RatingCenterAdStyle extends BaseCenterAdStyle {

    private ImageView starsView;
    private TextView ratingText;

    @Override
    public int getLayoutRes() {
        return R.layout.to_ad_center_layout_2;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        starsView = view.findViewById(R.id.iv_starts);
        ratingText = view.findViewById(R.id.tv_peoples);

        // nextInt(2) gives 0 or 1, an even choice between the full-star and half-star image.
        int index = new Random().nextInt(2);
        starsView.setImageResource(index == 0?R.drawable.to_icon_all_start : R.drawable.to_icon_half_start);

        // Drawn once per view, between 10000 and 100000; the text is the number followed by a
        // fixed label.
        int people = RandomUtils.randomInRange(10000, 100000);

        ratingText.setText(people + "位用户评分");
    }

    @Override
    public void bind(StyleAdEntity entity) {
        super.bind(entity);
        startButtonRotation(5);
    }
}
