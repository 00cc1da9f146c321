/*
 * Acts as a single shared entry point for ads. It builds the ad configuration through
 * UEDFPStructureContainer, answers per-section queries for ad items and positions, and displays
 * the results. Banners load into UEBannerView instances. Full-screen interstitials are wrapped in
 * a Runnable that the instance Handler posts after each item's delay, and the runnable field lets
 * cancelPendingFullAds drop a pending one. Native ads go through showNativeAds, which picks a
 * Google AdLoader by item id and, when the Google request fails, can fall back to a Facebook
 * native ad; results come back through OnNativeDFPViewListener, and callers then pass the loaded
 * ad to the matching fill method to bind it into a layout. The query methods read whatever
 * structure init or initWithJson built, and isDFPStructureAvailable reports whether one exists
 * yet.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.ue.projects.framework.dfplibrary.R;
import com.ue.projects.framework.dfplibrary.dfp.InterstitialDFPFragment;
import com.ue.projects.framework.dfplibrary.dfp.views.BannerView;
import com.ue.projects.framework.dfplibrary.dfp.views.BannerViewFactory;
import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;

import java.util.List;

public class UEDFPHelper {

    /**
     * Fragment tag used by showFullScreenAds to find an interstitial fragment already added to the
     * activity, so later calls reuse it instead of adding another.
     */
    static final String FULL_SCREEN_TAG = "uedfphelper_full_screen_ad";
    private static UEDFPHelper INSTANCE;

    /**
     * Receives the result of a native request started by showNativeAds: a content ad, an
     * app-install ad, or a failure with an error code.
     */
    public interface OnNativeDFPViewListener {

        void onNativeViewContentAdLoaded(NativeContentAd ad, UEAdItem adItem);

        void onNativeViewAppInstallAdLoaded(NativeAppInstallAd ad, UEAdItem adItem);

        void onNativeViewAdFailed(UEAdItem adItem, int errorCode);
    }
    /**
     * Adds the Facebook callback. The failure handlers use the Facebook fallback only when the
     * listener is an instance of this interface, so a plain OnNativeDFPViewListener never receives
     * Facebook ads.
     */
    public interface OnFacebookNativeDFPViewListener extends OnNativeDFPViewListener{

        void onFacebookNativeViewContentAdLoaded(com.facebook.ads.Ad ad, UEAdItem adItem);

    }


    /**
     * The full-screen show that is currently scheduled, or null when none is. showFullScreenAds
     * sets it and cancelPendingFullAds clears it. It is not reset after it runs, so it keeps
     * pointing at the last posted runnable until the next cancel.
     */
    private Runnable runnable;
    // Default padding top and padding bottom
    int default_margin_top = 0;
    /**
     * Both values are in pixels and are applied as top and bottom padding only when loadFooterAds
     * creates a new banner view.
     */
    int default_margin_bottom = 0;



    /**
     * Runs the delayed full-screen show on the looper of the thread that created this instance.
     */
    private Handler handler;

    /**
     * new Handler() binds to the current thread's Looper and throws if that thread has none. The
     * first getInstance call therefore has to happen on a thread with a Looper, normally the UI
     * thread.
     */
    protected UEDFPHelper() {
        super();
        this.handler = new Handler();
    }

    /**
     * Lazily creates the single instance on first use, and every later call returns that same
     * object along with its Handler, pending runnable and margins.
     */
    public static UEDFPHelper getInstance() {

        if (INSTANCE == null) {
            INSTANCE = new UEDFPHelper();
        }
        return INSTANCE;
    }

    protected Handler getHandler() {

        return handler;
    }

    protected Runnable getRunnable() {

        return runnable;
    }

    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    /**
     * Create AdsStructure singleton instance synchronous or asynchronous.
     *
     * @param context
     * @param urlDFP  The service url.
     * @param sync    Indicates if synchronous (true) or asynchronous (false)
     */
    public static void init(Context context, String urlDFP, boolean sync) {

        // With a null context, the call returns without building any structure, so
        // isDFPStructureAvailable keeps reporting whatever state existed before.
        if (context != null) {
            // true builds the structure before returning; false asks the container to build it in
            // the background, so it may not be available right after this call.
            if (sync) {

                UEDFPStructureContainer.getInstance().createSyncDFPStructure(context, urlDFP);
            } else {

                UEDFPStructureContainer.getInstance().createAsyncDFPStructure(context, urlDFP);
            }
        }
    }

    /**
     * Creates a structure from a json object passed as a {@code String}.
     *
     * @param context
     * @param json The {@code String} of json for which build the ads structure
     */
    public static void initWithJson(Context context, String json) {

        if (context != null) {

            // Builds the structure from the JSON text directly. This path does no network request,
            // and a null context is ignored as in init.
            UEDFPStructureContainer.getInstance().createDFPStructureFromJson(context, json);
        }
    }

    /**
     * Check if the structure has been created and can be used
     *
     * @return a boolean value indicating the availability of the structure
     */
    public static boolean isDFPStructureAvailable() {

        // Only reports availability. The query methods below can be called either way, but they
        // read whatever the container currently holds.
        return UEDFPStructureContainer.getInstance().isDFPStructureAvailable();
    }

    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    /**
     * Cancel the postponed show of a full screen ad
     */
    public void cancelPendingFullAds() {

        // The guard makes repeated cancels harmless. Removing a runnable that has already run is a
        // no-op, and clearing the field lets the next showFullScreenAds start fresh.
        if (runnable != null) {

            handler.removeCallbacks(runnable);
            runnable = null;
        }
    }

    /**
     * Get the default value for the margin top of footer ads
     *
     * @return The value of the default margin top (in pixels)
     */
    public int getDefault_margin_top() {

        return default_margin_top;
    }

    /**
     * This helper automatically sets a margin top on the footer ads (margins must we consider that in mobile development may change or be nonexistent).
     * Default value is 0.
     * This value can be different by each device, so it is appropriate, or set a value for each device, using the R.dimen parameter.
     *
     * @param default_margin_top The default margin top for this device
     */
    public void setDefault_margin_top(int default_margin_top) {

        this.default_margin_top = default_margin_top;
    }

    /**
     * Get the default value for the margin bottom of footer ads
     *
     * @return The value of the default margin bottom (in pixels)
     */
    public int getDefault_margin_bottom() {

        return default_margin_bottom;
    }
    /**
     * Gets the indices of the AdUnit type {@code contentTypes} for a given {@code sectionId}
     *
     * @param sectionId
     * @param contentTypes Different possible static types of ad AdUnit.

     * @return
     */
    public Integer[] getAdsPositions(String sectionId, String... contentTypes) {

        // Pure delegation. The varargs allow several content types in one query, for example a
        // single type or two types at once.
        return UEDFPStructureContainer.getInstance().getPositionsList(sectionId, contentTypes);
    }

    /**
     * Allows displaying a full screen medium for a given {@code ueAdItem}
     *
     * @param activity
     * @param ueAdItem
     * @param section
     * @param interstitialFragmentListener
     */
    public synchronized void showFullScreenAds(final FragmentActivity activity, final UEAdItem ueAdItem, final String section, final InterstitialDFPFragment.OnInterstitialDFPFragmentListener interstitialFragmentListener) {

        // A null item schedules nothing and, since the cancel below is skipped, also leaves any
        // earlier pending show in place.
        if (ueAdItem != null) {

            // Cancels any pending ad to avoid overlaps
            cancelPendingFullAds();

            // The runnable captures the activity, section, item and listener, so they stay
            // referenced until it runs or is removed from the Handler.
            runnable = new Runnable() {

                @Override
                public void run() {

                    // Checked when the runnable runs rather than when it is posted, because the
                    // activity may have been destroyed during the delay.
                    if (activity != null && !activity.getSupportFragmentManager().isDestroyed()) {

                        // Searches for an existing instance of the fragment
                        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(FULL_SCREEN_TAG);

                        InterstitialDFPFragment interstitialFragment;
                        // Reusing the tagged fragment keeps one interstitial fragment per
                        // activity. The new listener set below replaces the one given to that
                        // fragment before.
                        if (fragment == null) {

                            interstitialFragment = InterstitialDFPFragment.newInstance();
                            // The fragment is added without a container. commitAllowingStateLoss
                            // avoids the exception a plain commit throws after the activity's
                            // state has been saved, which can happen after a delay.
                            activity.getSupportFragmentManager().beginTransaction().add(interstitialFragment, FULL_SCREEN_TAG).commitAllowingStateLoss();
                        } else {

                            interstitialFragment = (InterstitialDFPFragment) fragment;
                        }

                        // Wraps the caller's listener so the container records the shown item on
                        // open and resets that record on failure before each event is forwarded.
                        // The caller's listener may be null.
                        interstitialFragment.setOnInterstitialDFPFragmentListener(new InterstitialDFPFragment.OnInterstitialDFPFragmentListener() {

                            public void onInterstitialOpened() {

                                // Records the item as shown for this section only once the
                                // interstitial actually opens, not when it is scheduled or loaded.
                                UEDFPStructureContainer.getInstance().setLastShowMedia(activity, section, ueAdItem);
                                if (interstitialFragmentListener != null) {
                                    interstitialFragmentListener.onInterstitialOpened();
                                }
                            }

                            public void onInterstitialLoaded() {

                                if (interstitialFragmentListener != null) {
                                    interstitialFragmentListener.onInterstitialLoaded();
                                }
                            }

                            public void onInterstitialLeftApplication() {

                                if (interstitialFragmentListener != null) {
                                    interstitialFragmentListener.onInterstitialLeftApplication();
                                }
                            }

                            public void onInterstitialFailedToLoad(int errorCode) {

                                // Undoes the shown record for this section and item, so a failed
                                // load is not counted as a display.
                                UEDFPStructureContainer.getInstance().resetLastShowMedia(activity, section, ueAdItem);
                                if (interstitialFragmentListener != null) {
                                    interstitialFragmentListener.onInterstitialFailedToLoad(errorCode);
                                }
                            }

                            public void onInterstitialClosed() {

                                if (interstitialFragmentListener != null) {
                                    interstitialFragmentListener.onInterstitialClosed();
                                }
                            }
                        });
                        // The ad unit id is set before loadAd so that the request targets this
                        // item's unit.
                        interstitialFragment.setAdUnitId(ueAdItem.getAdUnitId());
                        interstitialFragment.loadAd(ueAdItem.getParams(), true);
                    }
                }
            };

            // Set up the delay
            int delay = ueAdItem.getDelay() * 1000;
            // getDelay is in seconds and is converted to milliseconds. For example, a delay of 3
            // gives 3000 ms, and 0 posts the show for the next pass of the looper.
            handler.postDelayed(runnable, delay);
        }
    }

    /**
     * Gets a {@code list} of AdUnit type {@code contentTypes} for a given {@code sectionId}
     *
     * @param sectionId
     * @param contentTypes Different possible static types of ad AdUnit.

     * @return
     */

    public List<UEAdItem> getAdsItemsList(String sectionId, String... contentTypes) {

        // Returns the items of the given content types for the section, as the container builds
        // them.
        return UEDFPStructureContainer.getInstance().getUEAdItemsList(sectionId,contentTypes);
    }

    /**
     * Gets the indices of the list type AdUnit
     *
     * @param sectionId

     * @return
     */
    public Integer[] getAdsTypeListPositions(String sectionId) {

        // Positions of list-type items for the section, read from the container.
        return UEDFPStructureContainer.getInstance().getPositionsArrayTypeList(sectionId);
    }

    /**
     * Gets the indices of the detail type AdUnit
     *
     * @param sectionId

     * @return
     */

    public Integer[] getAdsTypeDetailPositions(String sectionId) {

        // Positions of detail-type items for the section, read from the container.
        return UEDFPStructureContainer.getInstance().getPositionsArrayTypeDetail(sectionId);
    }
    /**
     * Gets the array items of list type AdUnit
     *
     * @param sectionId

     * @return
     */


    public List<UEAdItem> getAdsListTypeList(String sectionId) {

        // List-type items for the section, read from the container.
        return UEDFPStructureContainer.getInstance().getUEAdItemsListTypeList(sectionId);
    }
    /**
     * Gets the array items of photo gallery type AdUnit
     *
     * @param sectionId

     * @return
     */


    public List<UEAdItem> getAdsListTypeFotogaleria(String sectionId) {

        // Photo-gallery-type items for the section, read from the container.
        return UEDFPStructureContainer.getInstance().getUEAdItemsListTypeFotogaleria(sectionId);
    }

    /**
     * Gets the array items of detail type AdUnit
     *
     * @param sectionId

     * @return
     */


    public List<UEAdItem> getAdsListTypeDetail(String sectionId) {

        // Detail-type items for the section, read from the container.
        return UEDFPStructureContainer.getInstance().getUEAdItemsListTypeDetail(sectionId);
    }
    /**
     * Gets the indices of the photo gallery type AdUnit
     *
     * @param sectionId

     * @return
     */


    public Integer[] getAdsTypeFotogaleriaPositions(String sectionId) {

        // Photo-gallery positions for the section, read from the container.
        return UEDFPStructureContainer.getInstance().getPositionsArrayTypeFotogaleria(sectionId);
    }

    /**
     * Query AdsStructure for a specific {@code sectionId} type {@code list} for custom position AdUnit.
     *
     * @param sectionId
     * @return Whether the list type AdUnit of the section has custom positions
     */
    public boolean hasTypeListCustomPosition(String sectionId) {

        // A list-type shortcut of hasCustomPosition below.
        return UEDFPStructureContainer.getInstance().hasListTypeCustomPosition(sectionId);
    }

    /**
     * The general form of hasTypeListCustomPosition, with the section type passed in.
     */
    public boolean hasCustomPosition(String sectionId, String sectionType) {

        return UEDFPStructureContainer.getInstance().hasCustomPosition(sectionId,sectionType);
    }
    /**
     * Query AdsStructure for a specific {@code sectionId} name and index {@code position}.
     *
     * @param sectionId
     * @param position
     * @return If the name does not exist or if the {@code position} value is incorrect, it will return {@code null}
     */
    public UEAdItem getCustomTypeListInOrder(String sectionId, int position) {

        // Returns the list-type custom item at the given index. The container returns null for an
        // unknown section or a bad index.
        return UEDFPStructureContainer.getInstance().getUEAdItemCustomTypeList(sectionId, position);
    }
    /**
     * Query AdsStructure for a specific {@code sectionId} name, type and index {@code position}.
     *
     * @return If name and type does not exist or if the {@code position} value is incorrect, it will return {@code null}
     * @param position
     */
    public UEAdItem getCustomInOrder(String sectionId, String sectionType, int position) {

        // The same lookup as getCustomTypeListInOrder, with an explicit section type.
        return UEDFPStructureContainer.getInstance().getUEAdItemCustomTypeList(sectionId, sectionType, position);
    }

    /**
     * Query AdsStructure for a specific {@code sectionId} name and type.
     *
     * @param sectionId
     * @param sectionType
     * @return The custom items of the AdUnit
     */
    public UEAdItem[] getCustomList(String sectionId, String sectionType) {

        // The ad unit returned by the container is dereferenced directly, so the section and type
        // must resolve to an existing unit when this is called.
        return UEDFPStructureContainer.getInstance().getAdUnit(sectionId,sectionType).getCustomItems();
    }



    /**
     * Customization of the default value for the margin bottom of footer ads.
     * This value can be different by each device, so it is appropriate, set a value with {@code marginBottom} for each device, using the R.dimen parameter.
     *
     * @param marginBottom The default margin bottom for this device
     */
    public void setDefault_margin_bottom(int marginBottom) {

        // Used as the bottom padding of banner views created by loadFooterAds.
        this.default_margin_bottom = marginBottom;
    }

    /**
     * Creates a new {@link UEBannerView} and loads the given ad into it.
     *
     * @param c
     * @param ueAdItem
     * @param onBannerDFPViewListener
     * @return The created banner view
     */
    public UEBannerView getAndShowAds(final Context c, UEAdItem ueAdItem, OnBannerViewListener onBannerDFPViewListener) {

        // The view starts loading right away and is not attached to any layout; the caller has to
        // add it.
        UEBannerView ueBannerView = new UEBannerView(c);

        if (ueBannerView != null) {


            showAds( ueBannerView, ueAdItem, onBannerDFPViewListener);
        }

        return ueBannerView;
    }

    public BannerView getNewBannerView(final Context c, UEAdItem aditem) {

        // Delegates the choice and creation of the BannerView to BannerViewFactory, based on the
        // item. Nothing is loaded here.
        return BannerViewFactory.newInstance(c, aditem);

    }

    /**
     * Sets the listener on the banner view and loads the given ad into it.
     *
     * @param ueBannerView
     * @param ueAdItem
     * @param onBannerDFPViewListener
     */

    public void showAds(UEBannerView ueBannerView, UEAdItem ueAdItem, OnBannerViewListener onBannerDFPViewListener) {


            // The listener is attached before loadAd so that callbacks fired during the load reach
            // it.
            ueBannerView.setOnBannerViewListener(onBannerDFPViewListener);
            ueBannerView.loadAd(ueAdItem);

    }

    // NATIVE ADS HELPERS...


    public void showNativeAds(Context c, UEAdItem ueAdItem, OnNativeDFPViewListener listener){
        // The item id must be non-null. "native_content" requests content ads only,
        // "native_appinstall" requests app-install ads only, and "native" requests both. Any other
        // id starts no request and never calls the listener.
        if(ueAdItem.getId().equals("native_content")){
            showNativeContentAds(c,ueAdItem,listener);
        }else if(ueAdItem.getId().equals("native_appinstall")){
            showNativeAppInstallAds(c,ueAdItem,listener);
        }else if( ueAdItem.getId().equals("native")){
            showNativeAd(c,ueAdItem,listener);
        }
    }

    /**
     * Binds the content ad into the given view by looking up child views by resource id; missing
     * children are skipped. The view is returned as passed, and it is left untouched when the ad
     * or the view is null.
     */
    public ViewGroup fillNativeContentView(NativeContentAd ad,NativeContentAdView nativeAdView){

            if(ad!=null) {
                if(nativeAdView!=null) {

                    TextView headLineView = (TextView) nativeAdView.findViewById(R.id.dfp_native_content_headline);
                    TextView bodyView = (TextView) nativeAdView.findViewById(R.id.dfp_native_content_body);
                    ImageView imageView = (ImageView) nativeAdView.findViewById(R.id.dfp_native_content_image);
                    // The optional block container is made visible only here, once there is an ad
                    // to show.
                    View nativeAdBlock = nativeAdView.findViewById(R.id.dfp_native_content_block);
                    if (nativeAdBlock != null) {
                        nativeAdBlock.setVisibility(View.VISIBLE);
                    }

                    //Content
                    if (bodyView != null) {
                        bodyView.setText(ad.getBody());
                    }

                    if (headLineView != null) {
                        // An empty or null headline hides the view so no blank line is left. The
                        // body, by contrast, is set even when empty.
                        if (!TextUtils.isEmpty(ad.getHeadline())) {
                            headLineView.setText(ad.getHeadline());
                            headLineView.setVisibility(View.VISIBLE);
                        } else {
                            headLineView.setVisibility(View.GONE);
                        }
                    }

                    if (imageView != null) {
                        // Only the first image is shown. With no images the view is collapsed with
                        // GONE.
                        if (ad.getImages() != null && ad.getImages().size() > 0) {
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageDrawable(ad.getImages().get(0).getDrawable());
                        } else {
                            imageView.setVisibility(View.GONE);
                        }
                    }

                    TextView advertiserView = (TextView) nativeAdView.findViewById(R.id.dfp_native_content_advertiser);
                    if (advertiserView != null) {
                        advertiserView.setText(ad.getAdvertiser());
                    }

                    // Registering the asset views and the ad with the ad view lets the SDK link
                    // the views to this ad, for example for clicks.
                    nativeAdView.setHeadlineView(headLineView);
                    nativeAdView.setBodyView(bodyView);
                    nativeAdView.setImageView(imageView);
                    nativeAdView.setNativeAd(ad);


                    nativeAdView.setAdvertiserView(advertiserView);

                }

            }
        return nativeAdView;
    }

    /**
     * Binds the app-install ad in the same way as fillNativeContentView, and also handles the
     * icon, price and rating. The image gets rounded corners on Lollipop and later.
     */
    public ViewGroup fillNativeAppInstallView(final Context c, NativeAppInstallAd ad, NativeAppInstallAdView nativeAdView){

        if(ad!=null) {
            if(nativeAdView!=null) {

                TextView headLineView = (TextView) nativeAdView.findViewById(R.id.dfp_native_app_install_headline);
                TextView bodyView = (TextView) nativeAdView.findViewById(R.id.dfp_native_app_install_body);
                ImageView imageView = (ImageView) nativeAdView.findViewById(R.id.dfp_native_app_install_image);
                ImageView iconView = (ImageView) nativeAdView.findViewById(R.id.dfp_native_app_install_icon);
                TextView priceView = (TextView) nativeAdView.findViewById(R.id.dfp_native_app_install_price);
                RatingBar rating = (RatingBar) nativeAdView.findViewById(R.id.dfp_native_app_install_rating);
                View nativeAdBlock = nativeAdView.findViewById(R.id.dfp_native_app_install_block);
                if (nativeAdBlock != null) {
                    nativeAdBlock.setVisibility(View.VISIBLE);
                }

                //Content
                if (bodyView != null) {
                    bodyView.setText(ad.getBody());
                }
                if (headLineView != null) {
                    // Unlike the content variant, this calls length() directly, so the ad's
                    // headline must be non-null.
                    if (ad.getHeadline().length() > 0) {
                        headLineView.setText(ad.getHeadline());
                        headLineView.setVisibility(View.VISIBLE);
                    } else {
                        headLineView.setVisibility(View.GONE);
                    }
                }

                if (imageView != null) {
                    // getImages is also used without a null check here, and only the first image
                    // is displayed.
                    if (ad.getImages().size() > 0) {
                        imageView.setVisibility(View.VISIBLE);
                        // Outline clipping exists only from Lollipop, so older devices show the
                        // image with square corners.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            ViewOutlineProvider op =new ViewOutlineProvider() {
                                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                                @Override
                                public void getOutline(View view, Outline outline) {
                                    // The corner radius is 4 dp converted to pixels, for example 8
                                    // px at a density of 2.0. With a null context the outline is
                                    // left unset.
                                    if(c!=null) {
                                        outline.setRoundRect(0, 0,view.getWidth(),view.getHeight(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, c.getResources().getDisplayMetrics()));
                                    }
                                }
                            };
                            imageView.setOutlineProvider(op);
                            imageView.setClipToOutline(true);
                        }
                        imageView.setImageDrawable(ad.getImages().get(0).getDrawable());


                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }

                if (iconView != null) {
                    // A missing icon hides the icon view. When there is an icon, the view keeps
                    // its current visibility.
                    if (ad.getIcon() != null) {

                        iconView.setImageDrawable(ad.getIcon().getDrawable());
                    }else{
                        iconView.setVisibility(View.GONE);
                    }
                }

                // The price text is set only when it is non-empty and not "0"; otherwise the view
                // keeps whatever text the layout gave it.
                if (priceView != null && !TextUtils.isEmpty(ad.getPrice()) && !"0".equals(ad.getPrice())) {
                    priceView.setText(ad.getPrice());
                }

                if (rating != null) {

                    // A null or zero rating hides the bar, so unrated apps show no empty stars.
                    if (ad.getStarRating() != null && ad.getStarRating() > 0) {

                        rating.setRating(ad.getStarRating().floatValue());
                    }else{
                        rating.setVisibility(View.GONE);
                    }
                }

                // Rating, price and icon are registered even if they were hidden above, and null
                // entries are passed when a view is absent from the layout.
                nativeAdView.setHeadlineView(headLineView);
                nativeAdView.setBodyView(bodyView);
                nativeAdView.setImageView(imageView);
                nativeAdView.setNativeAd(ad);
                nativeAdView.setStarRatingView(rating);

                nativeAdView.setPriceView(priceView);
                nativeAdView.setIconView(iconView);

            }

        }
        return nativeAdView;
    }

    /**
     * The ad is cast to com.facebook.ads.NativeAd, so any other Ad type throws ClassCastException.
     * When the view group or the ad is null, the view group is returned unchanged.
     */
    public ViewGroup fillFacebookNativeView(Context c, com.facebook.ads.Ad ad, ViewGroup viewGroup, boolean autoPlayVideo){

        com.facebook.ads.NativeAd nativeAd = (com.facebook.ads.NativeAd) ad;

        if (viewGroup != null && nativeAd != null) {
            // The view group is made visible before binding, so a layout that starts hidden
            // appears once it is filled.
            viewGroup.setVisibility(View.VISIBLE);


            // Create native UI using the ad metadata.
            ImageView nativeAdIcon =  (ImageView) viewGroup.findViewById(R.id.facebook_native_ad_icon);
            TextView nativeAdTitle = (TextView) viewGroup.findViewById(R.id.facebook_native_ad_title);
            TextView nativeAdSubtitle = (TextView) viewGroup.findViewById(R.id.facebook_native_ad_subtitle);
            TextView nativeAdBody = (TextView) viewGroup.findViewById(R.id.facebook_native_ad_body);
            MediaView nativeAdMedia = (MediaView) viewGroup.findViewById(R.id.facebook_native_ad_media);
            TextView nativeAdSocialContext = (TextView) viewGroup.findViewById(R.id.facebook_native_ad_social_context);
            TextView nativeAdCallToAction = (TextView) viewGroup.findViewById(R.id.facebook_native_ad_call_to_action);
            LinearLayout nativeAdchoicesIconContainer = (LinearLayout) viewGroup.findViewById(R.id.facebook_native_ad_choices_icon_container);

            RatingBar nativeAdRating = (RatingBar) viewGroup.findViewById(R.id.facebook_native_ad_rating_bar);

            // Setting the Text.
            if (nativeAdCallToAction != null) {
                // The call-to-action view is always shown. Its text is replaced only when the ad
                // provides one, otherwise the layout's own text stays.
                nativeAdCallToAction.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(nativeAd.getAdCallToAction())) {
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                }
            }
            // Social context is shown only when present. When it is absent the view's visibility
            // is not changed at all.
            if (nativeAdSocialContext != null && !TextUtils.isEmpty(nativeAd.getAdSocialContext())) {
                nativeAdSocialContext.setVisibility(View.VISIBLE);
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            }
            if (nativeAdSubtitle != null) {
                if (!TextUtils.isEmpty(nativeAd.getAdSubtitle())) {
                    nativeAdSubtitle.setVisibility(View.VISIBLE);
                    nativeAdSubtitle.setText(nativeAd.getAdSubtitle());
                }else{
                    // INVISIBLE, unlike GONE, keeps the view's space, so the layout does not shift
                    // when the subtitle is missing.
                    nativeAdSubtitle.setVisibility(View.INVISIBLE);
                }
            }

            if (nativeAdTitle != null) {
                if (!TextUtils.isEmpty(nativeAd.getAdTitle())) {
                    nativeAdTitle.setVisibility(View.VISIBLE);
                    nativeAdTitle.setText(nativeAd.getAdTitle());
                }else{
                    nativeAdTitle.setVisibility(View.INVISIBLE);
                }
            }
            if (nativeAdBody != null) {
                if (!TextUtils.isEmpty(nativeAd.getAdBody())) {
                    nativeAdBody.setVisibility(View.VISIBLE);
                    nativeAdBody.setText(nativeAd.getAdBody());
                }else{
                    nativeAdBody.setVisibility(View.INVISIBLE);
                }
            }

            // Downloading and setting the ad icon but only if it exists.
            if (nativeAd.getAdIcon() != null && nativeAdIcon!=null) {
                // The icon is shown only when both the ad icon and the view exist; otherwise the
                // view's visibility is not changed.
                nativeAdIcon.setVisibility(View.VISIBLE);
                com.facebook.ads.NativeAd.Image adIcon = nativeAd.getAdIcon();

                com.facebook.ads.NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
            }

            // Setting the MediaView. This is the source for the Video or Photo.
            if (nativeAdMedia != null) {
                // Autoplay comes from the caller. The media view is then bound to the ad, which
                // supplies its video or photo.
                nativeAdMedia.setAutoplay(autoPlayVideo);
                nativeAdMedia.setNativeAd(nativeAd);
            }

            // Rating.
            if (nativeAdRating != null) {

                // The bar is disabled so the user cannot change the rating it displays. A null or
                // zero rating hides it.
                if (nativeAd.getAdStarRating() != null && nativeAd.getAdStarRating().getValue() > 0) {
                    nativeAdRating.setEnabled(false);
                    nativeAdRating.setVisibility(View.VISIBLE);
                    nativeAdRating.setRating((float) nativeAd.getAdStarRating().getValue());
                }else{

                    nativeAdRating.setVisibility(View.GONE);
                }
            }

            // The container is emptied before adding, so filling the same view again does not
            // stack several AdChoices icons. A null context skips the icon.
            if (nativeAdchoicesIconContainer != null && c!=null) {
                // Add the AdChoices icon
                nativeAdchoicesIconContainer.removeAllViews();
                AdChoicesView adChoicesView = new AdChoicesView(c, nativeAd, true);
                nativeAdchoicesIconContainer.addView(adChoicesView);
            }


            // Register the view for interaction with the native ad
            nativeAd.registerViewForInteraction(viewGroup);
        }

        return viewGroup;
    }

    /**
     * Creates and loads a Facebook native ad for the item's Facebook id. With a null context
     * nothing is loaded and the listener is never called.
     */
    protected void showFacebookNativeAds(Context c, UEAdItem ueAdItem, final AdListener listener) {

        if (c != null) {


            com.facebook.ads.NativeAd nAd = new com.facebook.ads.NativeAd(c, ueAdItem.getAdUnitFacebookId());

            // The listener is attached before loadAd so that the load result is delivered to it.
            nAd.setAdListener(listener);
            nAd.loadAd();

        }
    }

    /**
     * Requests either a content or an app-install ad from one AdLoader; the listener gets
     * whichever type is delivered. The context and the item must be non-null.
     */
    protected void showNativeAd(final Context c,final UEAdItem ueAdItem, final OnNativeDFPViewListener listener){



        // The Google ad unit comes from the item; the Facebook id is used only in the failure
        // fallback.
        AdLoader.Builder builder = new AdLoader.Builder(c,ueAdItem.getAdUnitId());

        AdLoader adLoader = builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {

                if (listener != null) {
                    listener.onNativeViewContentAdLoaded(nativeContentAd, ueAdItem);


                }

            }
        }).forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {

            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {


                if (listener != null) {
                    listener.onNativeViewAppInstallAdLoaded(ad, ueAdItem);


                }
            }
        }).withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode ) {

                // Checks by reflection whether the Facebook SDK classes are present at runtime, so
                // the fallback is attempted only when that library is loadable.
                boolean hasFBLibrary = false;
                try{
                    Class.forName ("com.facebook.ads.AdListener");
                    hasFBLibrary = true;
                }
                catch(ClassNotFoundException e) {
                    hasFBLibrary = false;
                }



                // The fallback needs the Facebook SDK, a non-empty Facebook id, a Facebook-aware
                // listener and at least API level 11. If any of these is missing, the Google error
                // code is reported instead.
                if (hasFBLibrary && !TextUtils.isEmpty(ueAdItem.getAdUnitFacebookId()) && listener instanceof OnFacebookNativeDFPViewListener && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                    showFacebookNativeAds(c, ueAdItem, new com.facebook.ads.AdListener() {

                        @Override
                        public void onError(com.facebook.ads.Ad ad, AdError adError) {

                            // The listener is known to be non-null here because the instanceof
                            // check above is false for null. The code reported is Facebook's, not
                            // Google's.
                            listener.onNativeViewAdFailed( ueAdItem, adError.getErrorCode() );
                        }

                        @Override
                        public void onAdLoaded(com.facebook.ads.Ad ad) {

                            ((OnFacebookNativeDFPViewListener)listener).onFacebookNativeViewContentAdLoaded(ad,ueAdItem);
                        }

                        @Override
                        public void onAdClicked(com.facebook.ads.Ad ad) {

                        }
                    });
                } else {

                    if (listener != null) {
                        // Reports the original Google error code when no fallback is attempted.
                        listener.onNativeViewAdFailed( ueAdItem, errorCode );
                    }
                }
            }
        }).build();

        // When the item has parameters, they are attached to the request as AdMob network extras;
        // otherwise a plain request is sent.
        if (ueAdItem.getParams() != null) {

            // Load the ad with the AdRequest parameters
            adLoader.loadAd(new PublisherAdRequest.Builder().addNetworkExtras(new AdMobExtras(ueAdItem.getParams())).build());
        } else {

            // Load the ad with the AdRequest
            adLoader.loadAd(new PublisherAdRequest.Builder().build());
        }


    }

    /**
     * Same flow as showNativeAd, but the request accepts content ads only.
     */
    protected void showNativeContentAds(final Context c,final UEAdItem ueAdItem, final OnNativeDFPViewListener listener) {


        AdLoader.Builder builder = new AdLoader.Builder(c, ueAdItem.getAdUnitId());

        AdLoader adLoader = builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {

                if (listener != null) {
                    listener.onNativeViewContentAdLoaded(nativeContentAd, ueAdItem);


                }

            }
        }).withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

                boolean hasFBLibrary = false;
                try{
                    Class.forName ("com.facebook.ads.AdListener");
                    hasFBLibrary = true;
                }
                catch(ClassNotFoundException e) {
                    hasFBLibrary = false;
                }


                // Same fallback rules as showNativeAd, and a Facebook success is reported through
                // onFacebookNativeViewContentAdLoaded.
                if (hasFBLibrary && !TextUtils.isEmpty(ueAdItem.getAdUnitFacebookId()) && listener instanceof OnFacebookNativeDFPViewListener && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                    showFacebookNativeAds(c, ueAdItem, new com.facebook.ads.AdListener() {

                        @Override
                        public void onError(com.facebook.ads.Ad ad, AdError adError) {

                            listener.onNativeViewAdFailed( ueAdItem, adError.getErrorCode() );
                        }

                        @Override
                        public void onAdLoaded(com.facebook.ads.Ad ad) {

                            ((OnFacebookNativeDFPViewListener)listener).onFacebookNativeViewContentAdLoaded(ad,ueAdItem);
                        }

                        @Override
                        public void onAdClicked(com.facebook.ads.Ad ad) {

                        }
                    });
                } else {

                    if (listener != null) {
                        listener.onNativeViewAdFailed( ueAdItem, errorCode );
                    }
                }
            }
        }).build();

        if (ueAdItem.getParams() != null) {

            // Load the ad with the AdRequest parameters
            adLoader.loadAd(new PublisherAdRequest.Builder().addNetworkExtras(new AdMobExtras(ueAdItem.getParams())).build());
        } else {

            // Load the ad with the AdRequest
            adLoader.loadAd(new PublisherAdRequest.Builder().build());
        }


    }

    /**
     * Same flow as showNativeAd, but the request accepts app-install ads only.
     */
    protected void showNativeAppInstallAds(final Context c,final UEAdItem ueAdItem, final OnNativeDFPViewListener listener) {


        AdLoader.Builder builder = new AdLoader.Builder(c, ueAdItem.getAdUnitId());
        AdLoader adLoader = builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {

            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {

                if (listener != null) {
                    listener.onNativeViewAppInstallAdLoaded(ad, ueAdItem);


                }
            }
        }).withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

                boolean hasFBLibrary = false;
                try{
                    Class.forName ("com.facebook.ads.AdListener");
                    hasFBLibrary = true;
                }
                catch(ClassNotFoundException e) {
                    hasFBLibrary = false;
                }


                // Even though app-install ads were requested here, a Facebook success is still
                // delivered through onFacebookNativeViewContentAdLoaded.
                if (hasFBLibrary  && !TextUtils.isEmpty(ueAdItem.getAdUnitFacebookId()) && listener instanceof OnFacebookNativeDFPViewListener && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                    showFacebookNativeAds(c, ueAdItem, new com.facebook.ads.AdListener() {

                        @Override
                        public void onError(com.facebook.ads.Ad ad, AdError adError) {

                            listener.onNativeViewAdFailed( ueAdItem, adError.getErrorCode() );
                        }

                        @Override
                        public void onAdLoaded(com.facebook.ads.Ad ad) {

                            ((OnFacebookNativeDFPViewListener)listener).onFacebookNativeViewContentAdLoaded(ad,ueAdItem);
                        }

                        @Override
                        public void onAdClicked(com.facebook.ads.Ad ad) {

                        }
                    });
                } else {

                    if (listener != null) {
                        listener.onNativeViewAdFailed( ueAdItem, errorCode );
                    }
                }
            }
        }).build();

        // Parameters are attached as AdMob extras only when present, as in the other native
        // loaders.
        if (ueAdItem.getParams() != null) {

            // Load the ad with the AdRequest parameters
            adLoader.loadAd(new PublisherAdRequest.Builder().addNetworkExtras(new AdMobExtras(ueAdItem.getParams())).build());
        } else {

            // Load the ad with the AdRequest
            adLoader.loadAd(new PublisherAdRequest.Builder().build());
        }

    }

    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    @Deprecated
    public UEBannerView loadFooterAds(Context context, UEBannerView ueBannerView, UEAdItem ueAdItem, final ViewGroup viewGroup, final OnBannerViewListener onBannerDFPViewListener) {

        // Creates and attaches a footer banner only when none is passed in. The view group must be
        // non-null in that case, and the banner is added as a ListView footer or as a plain child.
        if (ueAdItem != null) {
            if (ueBannerView == null) {
                ueBannerView = new UEBannerView(context);
                ueBannerView.setPadding(0, default_margin_top, 0, default_margin_bottom);
                if (viewGroup instanceof ListView) {
                    ((ListView) viewGroup).addFooterView(ueBannerView);
                } else {
                    viewGroup.addView(ueBannerView);
                }
            }
            // Hidden before every load, including when a banner is reused; nothing in this method
            // makes it visible again.
            ueBannerView.setVisibility(View.GONE);
            showAds(ueBannerView,ueAdItem,onBannerDFPViewListener);
        } else {

            // A null item reports DFP_ERROR_NO_UEADITEM (-2) to the listener, which must then be
            // non-null, and the passed banner is returned unchanged, possibly null.
            onBannerDFPViewListener.onBannerViewAdFailedToLoad(UEDFPHelperError.DFP_ERROR_NO_UEADITEM.getValue());
        }

        return ueBannerView;
    }

    /**
     * Error codes delivered through the banner listener's failure callback. This class itself only
     * reports DFP_ERROR_NO_UEADITEM.
     */
    public enum UEDFPHelperError {
        DFP_ERROR_NO_UEADUNIT(-1),
        DFP_ERROR_NO_UEADITEM(-2);
        private int value;

        private UEDFPHelperError(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

}
