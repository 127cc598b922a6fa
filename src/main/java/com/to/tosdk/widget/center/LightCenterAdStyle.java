/*
 * Center card style whose layout has a light image spinning behind the card. bindViews starts an
 * endless 3500 ms rotation of the light as soon as the views are found, before any ad is bound.
 * bind adds a 5-degree button shake, and stop clears the light's animation after the base stop.
 */
package com.to.tosdk.widget.center;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.lib.tosdk.R;
import com.tmsdk.module.ad.StyleAdEntity;

public class LightCenterAdStyle extends BaseCenterAdStyle {

    private ImageView lightView;

    @Override
    public void stop() {
        super.stop();
        lightView.clearAnimation();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.to_ad_center_layout_3;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        lightView = view.findViewById(R.id.iv_light);

        // A full turn about the light's center with a linear interpolator, so the speed stays even
        // at about 103 degrees per second (360 / 3.5).
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(3500);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        lightView.startAnimation(rotateAnimation);
    }

    @Override
    public void bind(StyleAdEntity entity) {
        super.bind(entity);
        startButtonRotation(5);
    }
}
