// Stand-in for Singleton of the TuringFD risk-control SDK (com.tencent.turingfd), which is not served: a lazy holder
// whose subclass creates the one instance on the first get().
package com.tencent.turingfd.sdk.base;

public abstract class Singleton<T> {

    private T instance;

    protected abstract T create();

    public final synchronized T get() {
        if (instance == null) {
            instance = create();
        }
        return instance;
    }
}
