/*
 * Outer banner container that callers use. Each loadAd asks BannerViewFactory for a BannerView for
 * the item, puts it in place of the previous child and forwards the load to it. The listener is
 * stored and lifecycle calls are forwarded so that whichever child is current receives them, and
 * isLoaded reports false while no child exists.
 */
package com.ue.projects.framework.dfplibrary.dfp.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;

public class UEBannerView extends RelativeLayout {
    private BannerView mAdView;
    private OnBannerViewListener mListener;
    /**
     * Holds the last value passed to setBackgroundResource, where BACKGROUND_COLOR_DEFAULT stands
     * for no background.
     */
    private int mBackgroundColorResource = BACKGROUND_COLOR_DEFAULT;
    private static final int BACKGROUND_INIT_COLOR = 0;
    public static final int BACKGROUND_COLOR_DEFAULT = -1;

    public UEBannerView(Context context) {
        super(context);
    }

    public UEBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UEBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UEBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * This check runs before any child is touched, so an invalid item throws while the current
     * child stays in place.
     */
    public void loadAd(final UEAdItem ueAdItem) throws IllegalStateException {
        if (ueAdItem == null || ueAdItem.getAdUnitId() == null) {
            throw new IllegalStateException("AdUnitId not set");
        }
        createAdView(ueAdItem);
        if (mAdView != null) {
            mAdView.loadAd(ueAdItem);
        }
    }

    /**
     * Runs on every loadAd, even for the same item, so each load gets a brand-new child, and the
     * old one is detached and destroyed first.
     */
    private void createAdView(UEAdItem ueAdItem) {
        if (getContext() != null) {
            removeAllViews();
            if (mAdView != null) {
                mAdView.destroy();
            }
            mAdView = BannerViewFactory.newInstance(getContext(), ueAdItem);
            this.addView((View) mAdView);
            setViewParam();
            // The stored listener is handed to every new child, so a listener set before the first
            // loadAd still receives its events.
            mAdView.setOnBannerViewListener(mListener);
        }
    }

    /**
     * Same child layout as the inner views use: wrap content, centred horizontally.
     */
    private void setViewParam() {
        ViewGroup.LayoutParams params = ((View) mAdView).getLayoutParams();
        if (params != null && params instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) params).height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            ((RelativeLayout.LayoutParams) params).width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_HORIZONTAL);
            ((RelativeLayout.LayoutParams) params).alignWithParent = true;
        }
    }

    @Override
    public void setBackgroundResource(int color) {
        mBackgroundColorResource = color;

        if (color != UEBannerView.BACKGROUND_COLOR_DEFAULT) {
            super.setBackgroundResource(color);
        } else {
            super.setBackgroundResource(BACKGROUND_INIT_COLOR);
        }
    }

    public void setOnBannerViewListener(OnBannerViewListener listener) {
        mListener = listener;
        // Also updates the current child, so a listener change takes effect without reloading.
        if (mAdView != null) mAdView.setOnBannerViewListener(listener);
    }

    public boolean isLoaded() {
        return mAdView != null && mAdView.isLoaded();
    }

    public void destroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    public void pause() {
        if (mAdView != null) mAdView.pause();
    }

    public void resume() {
        if (mAdView != null) mAdView.resume();
    }
}
