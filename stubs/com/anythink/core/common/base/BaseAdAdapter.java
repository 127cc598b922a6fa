/* Stand-in for the com.anythink SDK's base of network adapters (an ad service, not rebuilt): each adapter is made
   for one unit group of a placement setting, by the class name the unit group gives. */
package com.anythink.core.common.base;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.common.entity.TrackingInfo;
import com.anythink.core.setting.PlacementSetting;

public abstract class BaseAdAdapter {
    private PlacementSetting.UnitGroupInfo unitGroupInfo;
    private TrackingInfo trackingInfo;
    /** The Activity the adapter was last handed, for a show given no Activity. */
    protected Activity activity;

    public static BaseAdAdapter create(PlacementSetting.UnitGroupInfo info, TrackingInfo trackingInfo) throws ReflectiveOperationException {
        BaseAdAdapter adapter = (BaseAdAdapter) Class.forName(info.adapterClass).newInstance();
        adapter.unitGroupInfo = info;
        adapter.trackingInfo = trackingInfo;
        return adapter;
    }

    public TrackingInfo getTrackingInfo() {
        return trackingInfo;
    }

    public PlacementSetting.UnitGroupInfo getmUnitgroupInfo() {
        return unitGroupInfo;
    }

    public void refreshActivityContext(Activity activity) {
        this.activity = activity;
    }

    public void log(String action, String result, String extra) {
        Log.i("anythink", action + ": " + result + " " + extra + " " + trackingInfo);
    }
}
