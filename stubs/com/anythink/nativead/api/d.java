/* Stand-in for the com.anythink SDK's native ad event listener under its obfuscated name (an ad service, not
   rebuilt): a(view, info) impression, b(view, info) click, a(view) video start, a(view, percent) video progress,
   b(view) video end. */
package com.anythink.nativead.api;

import com.anythink.core.b.a_2;

public interface d {
    void a(ATNativeAdView view, a_2 info);

    void b(ATNativeAdView view, a_2 info);

    void a(ATNativeAdView view);

    void a(ATNativeAdView view, int progress);

    void b(ATNativeAdView view);
}
