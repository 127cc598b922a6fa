// Stand-in for Apple of the TuringFD risk-control SDK (com.tencent.turingfd), which is not served: the holder of
// Apricot.INSTANCE, creating the Apricot with itself as the argument.
package com.tencent.turingfd.sdk.base;

public class Apple extends Singleton<Apricot> {

    @Override
    protected Apricot create() {
        return new Apricot(this);
    }
}
