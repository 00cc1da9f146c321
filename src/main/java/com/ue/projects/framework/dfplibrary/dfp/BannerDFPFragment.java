package com.ue.projects.framework.dfplibrary.dfp;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.ue.projects.framework.dfplibrary.dfp.views.BannerDFPView;
import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;

/**
 * Abstracción funcional del Fragment que gestiona el Banner de DFP. <br/>
 * <p>
 * Implementa accesadores para mejorar el funcionamiento del {@code BannerDFPView} con el ciclo de vida del Fragment.
 *
 */
@Deprecated
public class BannerDFPFragment extends Fragment {
    /**
     * ID de cuenta de DFP por defecto.
     */
    public static final String DEFAULT_UE_ACCOUNT_ID = "/YOUR_NETWORK_CODE/";

    /**
     * Color por defecto del fondo.
     */
    public static final int BACKGROUND_COLOR_DEFAULT = -1;

    /**
     * Variable de la vista que desplegará el banner de DFP.
     */
    private BannerDFPView mBannerView;

    /**
     * Event handler para cuando se hayan cargado los banners asíncronamente.
     */
    private OnBannerDFPFragmentListener mListener;

    private UEAdItem mUEAdItem;

    private boolean loadAdCalled = false;

    private int mBackgroundColorResource = BACKGROUND_COLOR_DEFAULT;

    private boolean mAdUnitIdCalled = false;

    public static BannerDFPFragment newInstance() {
        return new BannerDFPFragment();
    }

    public BannerDFPFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is rebuilt on every onCreateView, so the stored background and the listener
        // bridge are applied again each time.
        mBannerView = new BannerDFPView(getActivity());
        // BACKGROUND_COLOR_DEFAULT (-1) means no background was set, and the view keeps its own.
        if (mBackgroundColorResource != BACKGROUND_COLOR_DEFAULT)
            mBannerView.setBackgroundResource(mBackgroundColorResource);
        mBannerView.setOnBannerViewListener(new OnBannerViewListener() {
            @Override
            public void onBannerViewAdLoaded() {
                if (mListener != null)
                    mListener.onBannerFragmentAdLoaded();
            }

            @Override
            public void onBannerViewAdFailedToLoad(int errorCode) {
                if (mListener != null)
                    mListener.onBannerFragmentAdFailedToLoad(errorCode);
            }
        });
        return mBannerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // A loadAd call made before the view existed left loadAdCalled true. It is replayed here
        // once the view is created.
        if (loadAdCalled) {
            mBannerView.post(new Runnable() {
                @Override
                public void run() {
                    loadAd();
                }
            });
        }
        super.onActivityCreated(savedInstanceState);
    }

    public void setBackgroundResource(int resId) {
        // Stored so that a resource set before onCreateView is still applied when the view is
        // created.
        mBackgroundColorResource = resId;
        if (mBannerView != null)
            mBannerView.setBackgroundResource(resId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An attaching activity that implements the listener replaces any listener set through
        // setOnBannerDFPFragmentListener.
        if (activity instanceof OnBannerDFPFragmentListener)
            mListener = (OnBannerDFPFragmentListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // The view is destroyed on detach, so a later load needs a new onCreateView.
        if (mBannerView != null)
            mBannerView.destroy();
    }

    public void setOnBannerDFPFragmentListener(OnBannerDFPFragmentListener listener) {
        mListener = listener;
    }

    /**
     * Cambia el {@code UEAdItem} usado para obtener el ID de cuenta, configuraciones de tamaño y otras preferencias para DFP.
     *
     * @param adItem UEAdItem con todas las configuraciones necesarias del ID que se desea utilizar.
     */
    public void setAdUnitItem(UEAdItem adItem) {
        if (adItem != null) {
            mUEAdItem = adItem;
            if (mBannerView != null)
                mAdUnitIdCalled = false;
            else
                mAdUnitIdCalled = true;
        }
    }

    /**
     * Carga el pedido de anuncio al {@code BannerDFPView} que contiene la vista DFP.
     * @param options Las opciones que se desean para el pedido del anuncio.
     */
    public void loadAd(Bundle options) {
        // If the view does not exist yet, the flag stays true and onActivityCreated repeats the
        // load.
        loadAdCalled = true;
        if (mBannerView != null) {
            mBannerView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The options bundle is not passed on; only mUEAdItem reaches the view.
                        mBannerView.loadAd(mUEAdItem);
                    } catch (IllegalStateException e) {
                        // An IllegalStateException from the view is reported to the listener as an
                        // invalid request instead of escaping the posted runnable.
                        e.printStackTrace();
                        if (mListener != null)
                            mListener.onBannerFragmentAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                    }
                    // The flag is cleared even after a failure, so onActivityCreated does not
                    // retry it.
                    loadAdCalled = false;
                }
            });
        }
    }

    /**
     * Carga el pedido de anuncio al {@code BannerDFPView} que contiene la vista DFP.
     */
    public void loadAd() {
        loadAd(null);
    }

    /**
     * @return Todos los posibles tamaños que son posibles ser desplegados.
     */
    private AdSize[] getCurrentAdSizes() {
        AdSize[] adSizes = null;
        if (getActivity() != null && mBannerView != null) {
            DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
            float adWidthPixels = mBannerView.getWidth();
            float density = displayMetrics.density;
            int adWidth = (int) (adWidthPixels / density);

            adSizes = getCurrentAdSizes(adWidth);
        }
        return adSizes;
    }

    /**
     * Checa si el {@code BannerDFPView} tiene un anuncio cargado.
     * @return True si existe la vista y tiene un anuncio cargado; false en cualquier otro caso.
     */
    public boolean isLoaded() {
        return mBannerView != null && mBannerView.isLoaded();
    }

    /**
     * Llama al método pause del {@code BannerDFPView}.
     */
    public void pause() {
        if (mBannerView != null)
            mBannerView.pause();
    }

    /**
     * Llama al método resume del {@code BannerDFPView}.
     */
    public void resume() {
        if (mBannerView != null)
            mBannerView.resume();
    }

    /**
     * Event handler para cuando los recursos del DFP hayan cargado adecuadamente o hayan fallado.
     */
    public interface OnBannerDFPFragmentListener {
        void onBannerFragmentAdLoaded();
        void onBannerFragmentAdFailedToLoad(int errorCode);
    }

    /**
     * @return Los tamaños posibles de los banners.
     */
    protected AdSize[] getCurrentAdSizes(int adWidth) {
        // Widths are in dp, and sizes are listed from largest to smallest. For example, a width of
        // 800 gives four sizes, 500 gives three and 360 gives two.
        if (adWidth >= 768) {
            return new AdSize[]{new AdSize(768, 90), new AdSize(468, 60), new AdSize(320, 53), new AdSize(320, 50)};
        } else if (adWidth >= 468) {
            return new AdSize[]{new AdSize(468, 60), new AdSize(320, 53), new AdSize(320, 50)};
        } else {
            return new AdSize[]{new AdSize(320, 53), new AdSize(320, 50)};
        }
    }
}
