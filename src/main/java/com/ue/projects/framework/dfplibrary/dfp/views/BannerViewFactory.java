/*
 * Picks the BannerView implementation for an ad item: two fixed ids yield a StaticAdsView, while
 * every other item, including null, yields a BannerDFPView.
 */
package com.ue.projects.framework.dfplibrary.dfp.views;

import android.content.Context;
import android.text.TextUtils;

import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;

public class BannerViewFactory {

    public static final BannerView newInstance(Context c, final UEAdItem adItem) {
        // TextUtils.equals accepts a null id without throwing, so such an item falls through to
        // the DFP branch.
        if (adItem != null && (TextUtils.equals(adItem.getId(),
                "static_no_dfp_list") ||
                TextUtils.equals(adItem.getId(),
                        "static_no_dfp_detail"))) {
            return new StaticAdsView(c);
        } else {
            return new BannerDFPView(c);
        }
    }
}
