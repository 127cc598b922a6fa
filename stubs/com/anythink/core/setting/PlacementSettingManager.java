/* Stand-in for the com.anythink SDK's placement settings store (an ad service, not rebuilt): it holds the settings
   the app gives it with setSettings(json) instead of fetching them from the SDK's server. */
package com.anythink.core.setting;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PlacementSettingManager {
    private static final PlacementSettingManager INSTANCE = new PlacementSettingManager();
    private final Map<String, PlacementSetting> settings = new HashMap<>();

    public static PlacementSettingManager getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Takes {"placement id": {"auto_refresh": 0 or 1, "unit_groups": [{"ad_source_id": 1, "adapter": "network adapter
     * class", "network_firm_id": 8, "unit_id": "network ad unit id", "load_timeout": ms}, ...]}, ...}; a placement
     * given again replaces the one before.
     */
    public synchronized void setSettings(String json) throws JSONException {
        JSONObject placements = new JSONObject(json);
        for (Iterator<String> ids = placements.keys(); ids.hasNext(); ) {
            String id = ids.next();
            settings.put(id, new PlacementSetting(placements.getJSONObject(id)));
        }
    }

    public synchronized PlacementSetting getSetting(String placementId) {
        return settings.get(placementId);
    }
}
