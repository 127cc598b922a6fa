/*
 * Holds the channel string and answers case-insensitive substring tests on it.
 */
package com.to.base.config;

import android.text.TextUtils;

public class ChannelUtil {
    private static String channel;

    public static void setChannel(String channel) {
        ChannelUtil.channel = channel;
    }

    public static boolean isJrtt() {
        if (!TextUtils.isEmpty(channel)) {
            // Matching is a lowercase substring test, so "JRTT_01" or "myJrtt" both return true. A
            // null or empty channel returns false.
            return channel.toLowerCase().contains("jrtt");
        }
        return false;
    }

    public static boolean isKshou() {
        if (!TextUtils.isEmpty(channel)) {
            return channel.toLowerCase().contains("kshou");
        }
        return false;
    }

    public static boolean isGdt() {
        if (!TextUtils.isEmpty(channel)) {
            return channel.toLowerCase().contains("gdt");
        }
        return false;
    }
}
