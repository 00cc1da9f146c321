/*
 * Exercises UEBannerView and BannerDFPFragment directly through the library's public calls. The
 * first test loads a static_no_dfp unit and drives its inner WebView client through a failed load.
 * It checks that the listener hears exactly one failure and that the banner is not loaded, then
 * reuses the same banner for a DFP unit and checks that the child view was swapped. The second
 * test asks the fragment for a background and an ad with no item before it has a view, then checks
 * that the background reaches the view.
 */
package com.ue.projects.framework.dfplibrary.dfp.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.ue.projects.framework.dfplibrary.dfp.BannerDFPFragment;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdUnitTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** La app solo pide unidades DFP; la estatica (static_no_dfp_) se prueba con las llamadas publicas de la libreria. */
@RunWith(RobolectricTestRunner.class)
public class UEBannerViewTest {

	@Test
	public void unaUnidadStaticNoDfpMuestraSuImagenYLasDemasUnBannerDFP() {
		UEBannerView banner = new UEBannerView(RuntimeEnvironment.getApplication());
		// Records callbacks in order, so one string comparison checks both which callbacks fired
		// and how many times.
		final List<String> oido = new ArrayList<String>();
		banner.setOnBannerViewListener(new OnBannerViewListener() {
			public void onBannerViewAdLoaded() {
				oido.add("cargado");
			}
			public void onBannerViewAdFailedToLoad(int errorCode) {
				oido.add("fallo " + errorCode);
			}
		});
		UEAdItem estatica = new UEAdItem();
		estatica.setId(UEAdUnitTypes.DFP_ADUNIT_STATIC_NODFP_LIST);
		// For a static unit, the ad unit id is the image URL the WebView loads, as the assertion
		// below shows.
		estatica.setAdUnitId("http://img.example/b.png");
		estatica.setUrlAds("http://www.example.com");
		banner.loadAd(estatica);
		// The static unit is shown as a StaticAdsView first child that holds a WebView.
		StaticAdsView vista = (StaticAdsView) banner.getChildAt(0);
		WebView web = (WebView) vista.getChildAt(0);
		assertEquals("http://img.example/b.png", shadowOf(web).getLastLoadedUrl());
		// la imagen no llega (error de red): el WebView avisa del error y después termina la página
		WebViewClient cliente = shadowOf(web).getWebViewClient();
		// A minimal main-frame request for the error callback.
		cliente.onReceivedError(web, new WebResourceRequest() {
			public Uri getUrl() {
				return Uri.parse("http://img.example/b.png");
			}
			public boolean isForMainFrame() {
				return true;
			}
			public boolean isRedirect() {
				return false;
			}
			public boolean hasGesture() {
				return false;
			}
			public String getMethod() {
				return "GET";
			}
			public Map<String, String> getRequestHeaders() {
				return null;
			}
		}, new WebResourceError() {
			public int getErrorCode() {
				return WebViewClient.ERROR_HOST_LOOKUP;
			}
			public CharSequence getDescription() {
				return "net::ERR_NAME_NOT_RESOLVED";
			}
		});
		cliente.onPageFinished(web, "http://img.example/b.png");
		// One failure with code -1, and no load callback even though onPageFinished ran after the
		// error.
		assertEquals("[fallo -1]", oido.toString());
		assertFalse(banner.isLoaded());

		UEAdItem dfp = new UEAdItem();
		dfp.setId(UEAdUnitTypes.DFP_ADUNIT_BANNER_LIST);
		dfp.setAdUnitId("/1234/futbol");
		// Reusing the banner: the DFP item replaces the static child.
		banner.loadAd(dfp);
		assertTrue(banner.getChildAt(0) instanceof BannerDFPView);
	}

	@Test
	public void elFragmentDeBannerPintaElFondoPedidoAntesDeTenerVistaYSinAnuncioNoCae() {
		BannerDFPFragment fragment = BannerDFPFragment.newInstance();
		// The background is set before the fragment has a view and is checked once the view
		// exists.
		fragment.setBackgroundResource(android.R.color.black);
		// Called without any UEAdItem; the test passes only if this call and the later lifecycle
		// do not throw.
		fragment.loadAd(); // sin UEAdItem
		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		// commitNow runs the fragment lifecycle at once, and idling the main looper then runs any
		// posted work before the view is read.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		shadowMainLooper().idle();
		assertEquals(Color.BLACK, ((ColorDrawable) fragment.getView().getBackground()).getColor());
	}
}
