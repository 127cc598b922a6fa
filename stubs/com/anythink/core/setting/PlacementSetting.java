/* Stand-in for the com.anythink SDK's placement setting (an ad service, not rebuilt): auto refresh and the unit
   groups (the waterfall) of one placement, read from the JSON the app gives PlacementSettingManager. */
package com.anythink.core.setting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlacementSetting {
    private final int autoRefresh;
    private final List<UnitGroupInfo> unitGroups = new ArrayList<>();

    PlacementSetting(JSONObject json) throws JSONException {
        autoRefresh = json.optInt("auto_refresh");
        JSONArray groups = json.getJSONArray("unit_groups");
        for (int i = 0; i < groups.length(); i++) {
            unitGroups.add(new UnitGroupInfo(groups.getJSONObject(i)));
        }
    }

    /** 1: reload after each close. */
    public int getAutoRefresh() {
        return autoRefresh;
    }

    /** In waterfall order. */
    public List<UnitGroupInfo> getUnitGroups() {
        return unitGroups;
    }

    /** What a network adapter is given to load: the placement and the network's ad unit id. */
    public static Map<String, Object> buildServerExtras(String placementId, UnitGroupInfo info, String extra) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("placement_id", placementId);
        extras.put("unit_id", info.unitId);
        return extras;
    }

    /** One ad source of the waterfall: the network adapter class, its network and ad unit, its load timeout. */
    public static class UnitGroupInfo {
        public int adSourceId;
        public final String adapterClass;
        public final int networkFirmId;
        public final String unitId;
        private final long loadTimeout;

        UnitGroupInfo(JSONObject json) throws JSONException {
            adSourceId = json.getInt("ad_source_id");
            adapterClass = json.getString("adapter");
            networkFirmId = json.optInt("network_firm_id");
            unitId = json.getString("unit_id");
            loadTimeout = json.optLong("load_timeout");
        }

        /** Milliseconds; 0 means no limit. */
        public long getLoadTimeout() {
            return loadTimeout;
        }
    }
}
