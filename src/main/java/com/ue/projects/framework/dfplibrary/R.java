package com.ue.projects.framework.dfplibrary;

/**
 * Clase que redirige a los recursos de la librería.
 */
public final class R {

    public static final class id {
        //UNIFIED NATIVE APP INSTALL
        public static final int dfp_native_app_install_block = 0x7f0c0004;
        public static final int dfp_native_app_install_headline = 0x7f0c0006;
        public static final int dfp_native_app_install_body = 0x7f0c0005;
        public static final int dfp_native_app_install_image = 0x7f0c0008;
        public static final int dfp_native_app_install_icon = 0x7f0c0007;
        public static final int dfp_native_app_install_price = 0x7f0c0009;
        public static final int dfp_native_app_install_rating = 0x7f0c000a;

        //UNIFIED NATIVE CONTENT APP
        public static final int dfp_native_content_block = 0x7f0c000c;
        public static final int dfp_native_content_advertiser = 0x7f0c000b;
        public static final int dfp_native_content_headline = 0x7f0c000e;
        public static final int dfp_native_content_body = 0x7f0c000d;
        public static final int dfp_native_content_image = 0x7f0c000f;

        //MORE AD SIZES
        public static final int bannerview = 0x7f0c00f7;

        //FACEBOOK NATIVE AD
        public static final int facebook_native_ad_choices_icon_container = 0x7f0c0012;
        public static final int facebook_native_ad_icon = 0x7f0c0013;
        public static final int facebook_native_ad_title = 0x7f0c0018;
        public static final int facebook_native_ad_body = 0x7f0c0010;
        public static final int facebook_native_ad_media = 0x7f0c0014;
        public static final int facebook_native_ad_call_to_action = 0x7f0c0011;
        public static final int facebook_native_ad_social_context = 0x7f0c0016;
        public static final int facebook_native_ad_subtitle = 0x7f0c0017;
        public static final int facebook_native_ad_rating_bar = 0x7f0c0015;
    }

    public static final class layout {
        public static final int dfp_item = 0x7f030037;
    }

    public static final class string {
        public static final int icon_desc = 0x7f0600d3;
        public static final int image_desc = 0x7f0600d4;
    }

    public static final class styleable {
        public static final int[] DFPDefault = { 0x7f01009f, 0x7f0100a0 };
        public static final int DFPDefault_dfp_marginBottom = 1;
        public static final int DFPDefault_dfp_marginTop = 0;
    }

    public static final class attr {
        public static final int dfp_marginTop = 0x7f01009f;
        public static final int dfp_marginBottom = 0x7f0100a0;
    }

    public static final class raw {
        public static final int gtm_analytics = 0x7f050000;
    }
}
