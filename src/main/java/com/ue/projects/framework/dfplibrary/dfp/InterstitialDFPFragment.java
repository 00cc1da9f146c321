/*
 * Manages one interstitial ad inside a fragment that is retained across Activity recreation.
 * onActivityCreated builds the InterstitialAd with a listener that forwards each ad event to
 * mListener and, when autoShow is set, shows the ad once it loads while the fragment is added.
 * loadAd stores its options and autoShow; if no interstitial exists yet it sets loadCalled, so
 * onActivityCreated replays the request later. setAdUnitId must come before any load that reaches
 * an interstitial. onDetach and onDestroy drop the interstitial.
 */
package com.ue.projects.framework.dfplibrary.dfp;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

/**
 * Fragment que gestiona un anuncio intersticial de DFP.
 */
public class InterstitialDFPFragment extends Fragment {

    public static final String DEFAULT_UE_ACCOUNT_ID = "/YOUR_NETWORK_CODE/";
    /**
     * Set when loadAd runs before the interstitial exists; cleared once a request is actually
     * sent.
     */
    private boolean loadCalled = false;
    private boolean autoShow = false;
    /**
     * Kept so a deferred load can reuse the same options; cleared after they are sent.
     */
    private Bundle mOptions = null;

    public static final String GOOGLE_ADUNITID_EXAMPLE = "/6499/example/interstitial";

    public static InterstitialDFPFragment newInstance() {
        return new InterstitialDFPFragment();
    }

    private InterstitialAd interstitial;
    private OnInterstitialDFPFragmentListener mListener;
    private String mAdUnitId;

    public InterstitialDFPFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps mAdUnitId, autoShow, mOptions and loadCalled when the Activity is
        // recreated.
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built only when absent, so calling this again keeps the current ad and its listener.
        if (interstitial == null) {
            interstitial = new InterstitialAd(getActivity());
            interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (mListener != null)
                        mListener.onInterstitialLoaded();

                    // autoShow holds the value from the most recent loadAd call.
                    if (autoShow) {
                        if (isAdded())
                            interstitial.show();
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    if (mListener != null)
                        mListener.onInterstitialOpened();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    if (mListener != null)
                        mListener.onInterstitialLeftApplication();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (mListener != null)
                        mListener.onInterstitialFailedToLoad(errorCode);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (mListener != null)
                        mListener.onInterstitialClosed();
                }


            });
        }

        // Replays a request deferred by loadAd, using the stored options and autoShow.
        if (loadCalled) {
            loadAd(mOptions, autoShow);
        }
    }

    public void setAdUnitId(String adUnitId) {
        // A null id is ignored and the previous id stays.
        if (adUnitId != null) {
            mAdUnitId = adUnitId;
        }
    }

    public void loadAd(boolean autoShow) {
        loadAd(null, autoShow);
    }

    public void loadAd(Bundle options, boolean autoShow) {
        this.autoShow = autoShow;
        mOptions = options;
        if (interstitial != null) {
            // Checked only when an interstitial exists, so a deferred load throws only when it is
            // replayed from onActivityCreated.
            if (mAdUnitId == null)
                throw new IllegalStateException("AdUnitId not set");
            if (interstitial.getAdUnitId() != null && !interstitial.getAdUnitId().equals(mAdUnitId)) {
                // El ad unit id solo se fija una vez: otro id pide un intersticial nuevo
                AdListener listener = interstitial.getAdListener();
                // Reusing the old listener keeps event forwarding and autoShow working on the new
                // instance.
                interstitial = new InterstitialAd(getActivity());
                interstitial.setAdListener(listener);
            }
            // True only for a fresh instance, so an existing instance keeps its id.
            if (interstitial.getAdUnitId() == null)
                interstitial.setAdUnitId(mAdUnitId);

            AdRequest adRequest;
            if (options != null) {
                // Options travel as AdMob network extras, and clearing mOptions stops a later
                // replay from sending them again.
                adRequest = new AdRequest.Builder().addNetworkExtras(new AdMobExtras(options)).build();
                mOptions = null;
            } else
                adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
            loadCalled = false;
        } else
            loadCalled = true;
    }

    public void showInterstitial() {
        // Does nothing if the ad has not finished loading; no show is queued for later.
        if (interstitial != null && interstitial.isLoaded())
            interstitial.show();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A listener set through the setter before attach takes precedence over the Activity.
        if (mListener == null && activity instanceof OnInterstitialDFPFragmentListener)
            mListener = (OnInterstitialDFPFragmentListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Retenido entre rotaciones: el intersticial se rehace con la nueva Activity en onActivityCreated
        interstitial = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        interstitial = null;
    }

    public void setOnInterstitialDFPFragmentListener(OnInterstitialDFPFragmentListener listener) {
        mListener = listener;
    }

    /**
     * Event handler para cuando los recursos del DFP hayan cargado adecuadamente o hayan fallado.
     */
    public interface OnInterstitialDFPFragmentListener {
        void onInterstitialLoaded();
        void onInterstitialFailedToLoad(int errorCode);
        void onInterstitialOpened();
        void onInterstitialClosed();
        void onInterstitialLeftApplication();
    }

}
