package com.anythink.b.c.a;

import com.anythink.core.b.h;

/**
 * Callbacks fired while an adapter is shown. The overload that takes h carries the failure.
 */
public interface b_2 {
    void a(a_2 interstitialAdapter);

    void a(a_2 interstitialAdapter, h error);

    void b(a_2 interstitialAdapter);

    void c(a_2 interstitialAdapter);

    void d(a_2 interstitialAdapter);

    void e(a_2 interstitialAdapter);
}
