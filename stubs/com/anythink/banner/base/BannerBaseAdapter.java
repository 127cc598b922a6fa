/* Stand-in for the com.anythink SDK's base of banner network adapters (an ad service, not rebuilt). */
package com.anythink.banner.base;

import android.view.View;

import com.anythink.core.common.base.BaseAdAdapter;

public abstract class BannerBaseAdapter extends BaseAdAdapter {
    public abstract View getBannerView();

    public abstract boolean isAdReady();
}
