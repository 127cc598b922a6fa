/*
 * Parses an HTML string into a Spanned, passing FROM_HTML_MODE_LEGACY on API 24 and later and
 * using the one-argument call before that.
 */
package com.to.base.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class HtmlUtils {

    public static Spanned fromHtml(String code) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(code, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(code);
        }
    }
}
