/*
 * Shows a banner without an ad server: a fixed-size WebView loads an image URL taken from the
 * item's ad unit id, and a tap opens the item's destination URL through an ACTION_VIEW intent.
 * loadAd checks both URLs, creates the WebView on first use, and reloads only when the image URL
 * changed. The WebViewClient turns page results into isLoaded and listener calls. The hayError
 * flag carries a failure from onReceivedError through to onPageFinished, so a page that finished
 * after an error is not reported as loaded.
 */
package com.ue.projects.framework.dfplibrary.dfp.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;

public class StaticAdsView extends RelativeLayout implements BannerView {
    /**
     * Code passed to onBannerViewAdFailedToLoad for every WebView load error reported here.
     */
    public static final int ERROR_WEB_VIEW = -1;
    private boolean isLoaded = false;
    /**
     * Set by an error during the current load and reset just before each new loadUrl; read by
     * onPageFinished.
     */
    private boolean hayError = false;
    private OnBannerViewListener mListener;
    private WebView mWebView;
    private String urlDestino, urlImagen;
    /**
     * Fixed banner box size in dp, converted to pixels when the WebView's params are set.
     */
    private int widthInDp = 320, heightInDp = 50;

    public StaticAdsView(Context context) {
        super(context);
    }

    public StaticAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StaticAdsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadAd(final UEAdItem ueAdItem) throws IllegalStateException {
        if (ueAdItem == null || ueAdItem.getAdUnitId() == null) {
            throw new IllegalStateException("AdUnitId not set");
        }

        // Both checks throw before the WebView is created or reloaded.
        urlDestino = ueAdItem.getUrlAds();
        if (TextUtils.isEmpty(urlDestino)) {
            throw new IllegalStateException("url_destino from static_no_dfp not set");
        }

        // The ad unit id holds the URL of the static image
        urlImagen = ueAdItem.getAdUnitId();
        if (mWebView == null) {
            createNewWebAdView();
        }
        if (mWebView != null) {
            // If the image URL matches the page already shown there is no reload, so no new
            // finished or error callback and no listener call.
            if (!urlImagen.equals(mWebView.getUrl())) {
                hayError = false;
                mWebView.loadUrl(urlImagen);
            }
            // The listener reads urlDestino when the tap happens, so it opens the destination set
            // by the most recent loadAd call.
            mWebView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    boolean ret = false;
                    // Only the finger-up event opens the link and is consumed; other events return
                    // false and go on to the WebView.
                    if (event.getAction() == MotionEvent.ACTION_UP) {

                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlDestino)));

                        ret = true;
                    }

                    return ret;
                }
            });
        }


    }

    /**
     * Same replace-then-add pattern as the ad view: destroys any old WebView, empties the layout,
     * and adds a fresh one with a wide viewport and no zoom controls. The client is installed
     * after the view is added and sized.
     */
    private void createNewWebAdView() {
        if (getContext() != null) {
            if (mWebView != null) {
                mWebView.destroy();
            }
            removeAllViews();
            mWebView = new WebView(this.getContext());
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setBuiltInZoomControls(false);
            isLoaded = false;

            this.addView(mWebView);
            setViewParams();
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    isLoaded = false;
                    hayError = true;
                    if (mListener != null) {
                        mListener.onBannerViewAdFailedToLoad(ERROR_WEB_VIEW);
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Example: an error during a load sets hayError, and onPageFinished still
                    // fires afterwards. That leaves isLoaded false and skips onBannerViewAdLoaded,
                    // while a load without errors ends with isLoaded true.
                    isLoaded = !hayError;
                    if (mListener != null && !hayError) {
                        mListener.onBannerViewAdLoaded();
                    }
                }
            });
        }
    }


    /**
     * Gives the WebView the fixed 320 by 50 dp box in pixels, centred horizontally.
     */
    private void setViewParams() {
        ViewGroup.LayoutParams params = mWebView.getLayoutParams();
        if (params != null && params instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) params).width = convertDpToPixel(widthInDp, this.getContext());
            ((RelativeLayout.LayoutParams) params).height = convertDpToPixel(heightInDp, this.getContext());
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_HORIZONTAL);
            ((RelativeLayout.LayoutParams) params).alignWithParent = true;
        }
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline and rounds; on a 480 dpi screen 320 dp gives
     * 960 px and 50 dp gives 150 px.
     */
    public static int convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }


    /**
     * Empty: no pause or resume work is done for the WebView.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        if (mWebView != null) {
            mWebView.destroy();
            isLoaded = false;
        }
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setOnBannerViewListener(OnBannerViewListener listener) {
        mListener = listener;
    }
}
