/* Stand-in for the com.anythink SDK's native ad renderer under its obfuscated name (an ad service, not rebuilt),
   which the app implements: a(context, position) gives the view to fill, a(view, material) fills it. */
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

public interface b_2<T> {
    View a(Context context, int position);

    void a(View view, T material);
}
