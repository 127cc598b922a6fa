package com.to.action;

public final class R {
    public static final class string {
        public static final int app_name = com.to.tosdk.R.string.app_name;
    }
}
