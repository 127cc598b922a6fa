// Stand-in for Avocado of the TuringFD risk-control SDK (com.tencent.turingfd), which is not served: the listener
// that Berry tells of view events.
package com.tencent.turingfd.sdk.base;

import android.view.View;

public interface Avocado {

    void onViewEvent(String eventName, View view);
}
