package com.to.base.codec;

import android.util.Base64;

/**
 * The text form of bytes: Base64 without line breaks.
 */
public class BytesEncoder {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Throws IllegalArgumentException on malformed Base64 rather than returning null.
     */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
