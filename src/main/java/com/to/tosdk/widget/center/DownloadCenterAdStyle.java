/*
 * Center card style with a download tip and a switcher that cycles through six people images. bind
 * sets the tip from a random count, fills the switcher with image views once, shows the next image
 * and schedules cycleRunnable every 2500 ms. stop removes the pending callback as well as the base
 * animations. tickIndex is shared by bind and the runnable, and it picks which of the six images
 * comes next.
 */
package com.to.tosdk.widget.center;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lib.tosdk.R;
import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.util.CommonUtil;

public class DownloadCenterAdStyle extends BaseCenterAdStyle {

    private TextView tipsText;
    private ImageSwitcher peopleSwitcher;
    /**
     * Counts the images shown since this object was made. It is only ever incremented, so a later
     * bind continues from where the cycle stopped.
     */
    private int tickIndex;
    /**
     * Reposts itself only while tickIndex is below 6. Trace: bind shows image 0, tickIndex becomes
     * 1 and it posts. The runs show images 1 to 5, and the run that moves tickIndex to 6 stops
     * posting, so the first cycle ends on image 5. A second bind shows image 0 at tickIndex 6, and
     * its one run shows image 1 and stops.
     */
    private Runnable cycleRunnable = new Runnable() {
        @Override
        public void run() {
            if (peopleSwitcher != null) {
                peopleSwitcher.setImageResource(nextPeopleImage());
                if (tickIndex < 6) {
                    peopleSwitcher.postDelayed(this, 2500);
                }
            }
        }
    };

    @Override
    public void stop() {
        super.stop();
        // Removes only the pending run; the image on screen stays.
        if (peopleSwitcher != null) {
            peopleSwitcher.removeCallbacks(cycleRunnable);
        }
    }

    /**
     * Returns the drawable for tickIndex modulo 6, then advances the count. For example, tickIndex
     * 7 gives people1 and leaves 8.
     */
    private int nextPeopleImage() {
        int res = 0;
        switch (tickIndex % 6) {
            case 0: {
                res = R.drawable.to_image_download_people0;
                break;
            }
            case 1: {
                res = R.drawable.to_image_download_people1;
                break;
            }
            case 2: {
                res = R.drawable.to_image_download_people2;
                break;
            }
            case 3: {
                res = R.drawable.to_image_download_people3;
                break;
            }
            case 4: {
                res = R.drawable.to_image_download_people4;
                break;
            }
            case 5: {
                res = R.drawable.to_image_download_people5;
                break;
            }
            default:
                res = R.drawable.to_image_download_people0;
                break;
        }

        tickIndex++;
        return res;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.to_ad_center_layout;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        // These two views exist only in this style's layout and are found after the shared ones.
        tipsText = view.findViewById(R.id.center_download_tips_tv);
        peopleSwitcher = view.findViewById(R.id.center_download_people);
    }

    @Override
    public void bind(StyleAdEntity entity) {
        super.bind(entity);
        // Shows a random count between 10000 and 100000 in the tip; the text depends on whether
        // the ad is an app. A null entity leaves the old tip, as the base bind leaves the rest.
        if (entity != null) {
            tipsText.setText(tipsText.getContext().getString(entity.mAdType == StyleAdEntity.AD_TYPE.APP ? R.string.to_download_tips : R.string.to_download_tips2, CommonUtil.randomBetween(10000, 100000)));
        }
        // The factory makes the switcher's two image views, once; a second bind keeps them.
        if (peopleSwitcher.getChildCount() == 0) {
            peopleSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    return new ImageView(tipsText.getContext());
                }
            });
        }
        // The animations are loaded again on each bind and replace the earlier ones.
        peopleSwitcher.setInAnimation(AnimationUtils.loadAnimation(peopleSwitcher.getContext(), R.anim.to_anim_ad_center_people_in));
        peopleSwitcher.setOutAnimation(AnimationUtils.loadAnimation(peopleSwitcher.getContext(), R.anim.to_anim_ad_center_people_out));
        // Consumes one tick, so the runnable's first post shows the following image.
        peopleSwitcher.setImageResource(nextPeopleImage());
        peopleSwitcher.postDelayed(cycleRunnable, 2500);
        // A 5-degree shake, stronger than the plain style's 2.
        startButtonRotation(5);
    }
}
