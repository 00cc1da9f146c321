/*
 * Wraps a Google Ad Manager PublisherAdView inside a RelativeLayout so it can be driven through
 * the BannerView interface. loadAd builds a request from a UEAdItem, creates the inner ad view on
 * first use, and swaps it for a fresh one when a different ad unit id is asked for. It starts the
 * load only when sizes are given. The AdListener installed on each inner view keeps isLoaded in
 * step with load results and relays them to the registered OnBannerViewListener, while pause,
 * resume and destroy pass straight through to the inner view when one exists.
 */
package com.ue.projects.framework.dfplibrary.dfp.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;

public class BannerDFPView extends RelativeLayout implements BannerView {
    public static final String GOOGLE_ADUNITID_EXAMPLE = "/6499/example/banner";

    /**
     * True only between a successful load callback and the next failure, recreation or destroy.
     */
    private boolean isLoaded = false;
    private OnBannerViewListener mListener;
    protected PublisherAdView mPublisherAdView;

    public BannerDFPView(Context context) {
        super(context);
    }

    public BannerDFPView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerDFPView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BannerDFPView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Releases the inner ad view and clears the loaded flag; does nothing if no ad has been
     * requested yet.
     */
    public void destroy() {
        if (mPublisherAdView != null) {
            mPublisherAdView.destroy();
            isLoaded = false;
        }
    }

    /**
     * Replaces any current inner view: the old one is destroyed and detached before the new one is
     * added, so this layout holds one ad view at a time. Without a context nothing happens and
     * mPublisherAdView keeps its previous value.
     */
    private void createNewPublisherAdView() {
        if (getContext() != null) {
            if(mPublisherAdView!=null){
                mPublisherAdView.destroy();
            }
            removeAllViews();
            mPublisherAdView = new PublisherAdView(getContext());
            isLoaded = false;
            this.addView(mPublisherAdView);
            // Must follow addView, because only then does the child carry the RelativeLayout
            // params that get adjusted.
            setViewParams();
            mPublisherAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The flag changes before the listener runs, so a listener that calls isLoaded
                    // sees the new state.
                    isLoaded = true;
                    if (mListener != null) {
                        mListener.onBannerViewAdLoaded();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    isLoaded = false;
                    if (mListener != null) {
                        mListener.onBannerViewAdFailedToLoad(errorCode);
                    }
                }
            });
        }
    }

    /**
     * Adjusts the child's params in place: wrap content in both directions, centred horizontally.
     */
    private void setViewParams() {
        ViewGroup.LayoutParams params = mPublisherAdView.getLayoutParams();
        if (params != null && params instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) params).height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            ((RelativeLayout.LayoutParams) params).width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_HORIZONTAL);
            ((RelativeLayout.LayoutParams) params).alignWithParent = true;
        }
    }

    /**
     * Worked flow: the first call with unit id "A" creates a view whose id is null, so "A" is
     * simply set. A later call with "B" finds "A" already set, builds a fresh view and sets "B" on
     * it. A repeat call with "A" on an "A" view reuses it and just reloads.
     */
    public void loadAd(final UEAdItem ueAdItem) throws IllegalStateException {
        if (ueAdItem == null || ueAdItem.getAdUnitId() == null) {
            throw new IllegalStateException("AdUnitId not set");
        }
        if (mPublisherAdView == null) {
            createNewPublisherAdView();
        }
        if (mPublisherAdView != null) {
            final PublisherAdRequest par;
            // Extra key/value params in the item travel with the request as AdMob network extras;
            // without them a plain request is sent.
            if (ueAdItem.getParams() != null) {
                par = new PublisherAdRequest.Builder().addNetworkExtras(new AdMobExtras(ueAdItem.getParams())).build();
            } else {
                par = new PublisherAdRequest.Builder().build();
            }

            if (mPublisherAdView != null) {
                if (!ueAdItem.getAdUnitId().equals(mPublisherAdView.getAdUnitId())) {
                    // A view with no unit id yet takes the new id directly; only a view already
                    // bound to another id is replaced.
                    if (mPublisherAdView.getAdUnitId() != null) {
                        createNewPublisherAdView();
                    }
                    mPublisherAdView.setAdUnitId(ueAdItem.getAdUnitId());
                }
                // With null or empty sizes no request is made at all, so neither listener callback
                // fires and isLoaded keeps its current value.
                if (ueAdItem.getSizes() != null && ueAdItem.getSizes().length > 0) {
                    mPublisherAdView.setAdSizes(ueAdItem.getSizes());
                    mPublisherAdView.loadAd(par);
                }
            }
        }
    }

    public void pause() {
        if (mPublisherAdView != null) {
            mPublisherAdView.pause();
        }
    }

    public void resume() {
        if (mPublisherAdView != null) {
            mPublisherAdView.resume();
        }
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setOnBannerViewListener(OnBannerViewListener listener) {
        mListener = listener;
    }
}
