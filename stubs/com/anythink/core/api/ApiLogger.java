/* Stand-in for the com.anythink SDK's API call log (an ad service, not rebuilt): writes each call to the Android log. */
package com.anythink.core.api;

import android.util.Log;

public class ApiLogger {
    public static void log(String placementId, String format, String action, String result, String extra) {
        Log.i("anythink", "placement " + placementId + " " + format + " " + action + ": " + result + " " + extra);
    }
}
