/* Stand-in for the com.anythink SDK's native ad material under its obfuscated name (an ad service, not rebuilt):
   a self-rendered placeholder ad whose title names the placement and whose text names the network's ad unit; its
   icon and media are plain solid views, so it has no image URLs. */
package com.anythink.nativead.b.a;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class a_2 {
    private final Context context;
    private final String placementId;
    private final String unitId;

    public a_2(Context context, String placementId, String unitId) {
        this.context = context;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public View getAdMediaView(Object... args) {
        TextView media = new TextView(context);
        media.setText(unitId);
        media.setTextColor(Color.WHITE);
        media.setBackgroundColor(Color.rgb(200, 110, 20));
        media.setGravity(Gravity.CENTER);
        media.setMinHeight(240);
        return media;
    }

    public View getAdIconView() {
        View icon = new View(context);
        icon.setBackgroundColor(Color.rgb(200, 110, 20));
        return icon;
    }

    public String getIconImageUrl() {
        return "";
    }

    public String getAdChoiceIconUrl() {
        return "";
    }

    public String getMainImageUrl() {
        return "";
    }

    public String getTitle() {
        return "广告 " + placementId;
    }

    public String getDescriptionText() {
        return "Ad unit " + unitId;
    }

    public String getCallToActionText() {
        return "查看";
    }

    public String getAdFrom() {
        return "";
    }
}
