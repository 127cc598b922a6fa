/* Stand-in for the com.anythink SDK's ad info under its readable name (an ad service, not rebuilt); it is the
   obfuscated com.anythink.core.b.a_2, whose members it has. */
package com.anythink.core.api;

import com.anythink.core.b.a_2;
import com.anythink.core.common.base.BaseAdAdapter;
import com.anythink.core.setting.PlacementSetting;

public class AdInfo extends a_2 {
    AdInfo(int networkFirmId, String networkPlacementId) {
        super(networkFirmId, networkPlacementId);
    }

    /** Info of the unit group the adapter was loaded for; empty info for no adapter. */
    public static AdInfo fromAdapter(BaseAdAdapter adapter) {
        if (adapter == null || adapter.getmUnitgroupInfo() == null) {
            return new AdInfo(0, "");
        }
        PlacementSetting.UnitGroupInfo info = adapter.getmUnitgroupInfo();
        return new AdInfo(info.networkFirmId, info.unitId);
    }
}
