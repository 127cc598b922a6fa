// Stand-in for Betelnut of the TuringFD risk-control SDK (com.tencent.turingfd), which is not served: the type of
// Berry's touch listeners (Apricot's per-activity touch sessions); it declares nothing.
package com.tencent.turingfd.sdk.base;

public interface Betelnut {
}
