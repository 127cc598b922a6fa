/* Stand-in for the com.anythink SDK's native ad loader under its obfuscated name (an ad service, not rebuilt).
   a() loads on the main thread from the placement setting the app gave PlacementSettingManager: no setting (an
   empty placement id has none) fails with 4002, else the first unit group's ad unit is the loaded ad, b(). */
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.AdErrorFactory;
import com.anythink.core.setting.PlacementSetting;
import com.anythink.core.setting.PlacementSettingManager;

import java.util.Map;

public class a_2 {
    private final Context context;
    private final String placementId;
    private final e listener;
    private g ad;

    public a_2(Context context, String placementId, e listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    /** The app's local settings (image sizes); the placeholder ad does not use them. */
    public void a(Map<String, Object> localExtra) {
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PlacementSetting setting = PlacementSettingManager.getInstance(context).getSetting(placementId);
                if (setting == null || setting.getUnitGroups().isEmpty()) {
                    listener.a(AdErrorFactory.create("4002", "", "No setting for placement " + placementId));
                    return;
                }
                PlacementSetting.UnitGroupInfo unit = setting.getUnitGroups().get(0);
                ad = new g(new com.anythink.nativead.b.a.a_2(context, placementId, unit.unitId),
                        new com.anythink.core.b.a_2(unit.networkFirmId, unit.unitId));
                listener.a();
            }
        });
    }

    /** The loaded ad, null before a load succeeds. */
    public g b() {
        return ad;
    }
}
