/* Stand-in for the com.anythink SDK's ad info under its obfuscated name (an ad service, not rebuilt): which network
   and which of its ad units an event is about. The readable com.anythink.core.api.AdInfo extends it. */
package com.anythink.core.b;

public class a_2 {
    private final int networkFirmId;
    private final String networkPlacementId;

    public a_2(int networkFirmId, String networkPlacementId) {
        this.networkFirmId = networkFirmId;
        this.networkPlacementId = networkPlacementId;
    }

    /** Compile-level only: called by the obfuscated manager copy com.anythink.c.a.*, which nothing calls. */
    public static a_2 a(com.anythink.core.c.a.b_2 adapter) {
        return null;
    }

    /** Network firm id (8, 15, 28, ...). */
    public int a() {
        return networkFirmId;
    }

    /** The network's ad unit id. */
    public String b() {
        return networkPlacementId;
    }

    @Override
    public String toString() {
        return "{\"network_firm_id\":" + networkFirmId + ",\"network_placement_id\":\"" + networkPlacementId + "\"}";
    }
}
