/* Compile-level stand-in for the com.anythink SDK's obfuscated interstitial adapter base (readable: InterstitialAdapter), used only by the obfuscated
   manager copy com.anythink.c.a.*, which nothing calls (the readable copy com.anythink.interstitial.* is the one run). */
package com.anythink.c.c.a;

import android.app.Activity;

public abstract class a_2 extends com.anythink.core.c.a.b_2 {
    public abstract void refreshActivityContext(Activity activity);

    public abstract void setUserId(String userId);

    public abstract void setUserData(String userData);

    public abstract void setAdImpressionListener(c listener);

    public abstract void show(Activity activity);

    public abstract void clearLoadListener();
}
