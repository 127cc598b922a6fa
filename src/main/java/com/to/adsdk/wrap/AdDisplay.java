/*
 * Common contract for wrappers that show an already loaded ad on an Activity.
 */
package com.to.adsdk.wrap;

import android.app.Activity;

public interface AdDisplay {

  void show(Activity activity);
}
