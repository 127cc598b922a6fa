/* Compile-level stand-in for the com.anythink SDK's obfuscated log keys (readable: Const.LogKey), used only by the obfuscated
   manager copy com.anythink.c.a.*, which nothing calls (the readable copy com.anythink.interstitial.* is the one run). */
package com.anythink.core.c.a.d;

import com.anythink.core.common.base.Const;

public class b_2 {
    public static String c = "show";
    public static String d = Const.LogKey.EVENT_VIDEO_START;
    public static String e = Const.LogKey.EVENT_CLOSE;
    public static String f = Const.LogKey.RESULT_SUCCESS;
    public static String g = "fail";
}
