// Stand-in for Herbaceous of the TuringFD risk-control SDK (com.tencent.turingfd), which is not served: a touch
// report, its start time, duration and samples.
package com.tencent.turingfd.sdk.base;

import java.util.ArrayList;

public class Herbaceous {

    public int duration;
    public long startTime;
    public ArrayList<Hickory> touchEvents;
}
