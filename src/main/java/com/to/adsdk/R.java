package com.to.adsdk;

public final class R {


    public final static class layout {
        public final static int to_at_native_ad_item = com.to.tosdk.R.layout.to_at_native_ad_item;
    }

    public final static class id {
        public final static int native_ad_content_image_area = com.to.tosdk.R.id.native_ad_content_image_area;
        public final static int native_ad_desc = com.to.tosdk.R.id.native_ad_desc;
        public final static int native_ad_from = com.to.tosdk.R.id.native_ad_from;
        public final static int native_ad_image = com.to.tosdk.R.id.native_ad_image;
        public final static int native_ad_install_btn = com.to.tosdk.R.id.native_ad_install_btn;
        public final static int native_ad_logo = com.to.tosdk.R.id.native_ad_logo;
        public final static int native_ad_title = com.to.tosdk.R.id.native_ad_title;
        public final static int native_self_adlogo = com.to.tosdk.R.id.native_self_adlogo;
    }

    public final static class drawable {
        public final static int ad_logo = com.to.tosdk.R.drawable.ad_logo;
    }
}
