// Stand-in for Hickory of the TuringFD risk-control SDK (com.tencent.turingfd), which is not served: one touch sample
// of a report, with its action code.
package com.tencent.turingfd.sdk.base;

public class Hickory {

    public int action;
    public float x;
    public float y;
    public float pressure;
    public float radius;
}
