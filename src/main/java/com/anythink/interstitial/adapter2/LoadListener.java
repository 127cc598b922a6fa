package com.anythink.b.c.a;

import com.anythink.core.b.h;

/**
 * Callbacks for the outcome of a load. The overload that takes h carries the load error.
 */
public interface c {
    void a(a_2 interstitialAdapter);

    void a(a_2 interstitialAdapter, h error);

    void b(a_2 interstitialAdapter);
}
