/*
 * Robolectric tests of advertising on CompeticionesActivity, opened with a configuration that
 * carries DFP ids at the general, interstitial, sport, competition and live levels. abrirLiga
 * builds that configuration, a one-matchday league with a single finished match, and launches the
 * activity, keeping its controller in a field so the rotation test can recreate the same screen.
 * The tests check that list banners request the competition's ad unit and hide themselves when no
 * ad arrives. They also check that the interstitial fragment is attached without finishing the
 * activity, and that after a rotation the retained interstitial lets the old activity be
 * collected. Two recursive helpers walk the view tree to collect banners and find visible text.
 */
package com.ue.projects.deportes.lite.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.ue.projects.deportes.lite.Feed;
import com.ue.projects.deportes.lite.connections.GekaServer;
import com.ue.projects.framework.dfplibrary.dfp.InterstitialDFPFragment;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CompeticionesActivityPublicidadTest {

	@Rule
	public Feed feed = new Feed();

	/**
	 * Only set by abrirLiga, so it is valid in a test only after that call.
	 */
	private ActivityController<CompeticionesActivity> controlador;

	@Test
	public void losBannersDeLaListaPidenElAdunitDeLaCompeticionYSinAnuncioSeOcultan() throws Exception {
		CompeticionesActivity activity = abrirLiga();
		List<UEBannerView> banners = new ArrayList<UEBannerView>();
		// Starting from the decor view covers every banner in the window, not just those inside
		// the content layout.
		buscarBanners(activity.getWindow().getDecorView(), banners);
		assertFalse(banners.isEmpty());
		for (UEBannerView banner : banners) {
			// The ad view is expected two levels down: the first child of the banner's first
			// child.
			PublisherAdView pedido = (PublisherAdView) ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
			// The unit ends in the competition's DFP id "futbol_liga", not the sport's "futbol"
			// nor the live "futbol_liga_directo".
			assertEquals("/YOUR_DFP_NETWORK_CODE/futbol_liga", pedido.getAdUnitId());
			// No ad loads in the test, so every banner must end up GONE rather than leave an empty
			// gap.
			assertEquals(View.GONE, banner.getVisibility());
		}
		// The match row is still shown, so hiding banners and failing ads leave the list content
		// in place.
		assertTrue(visible(activity.getWindow().getDecorView(), "Real Norte"));
	}

	@Test
	public void elIntersticialSinAnuncioDejaSeguirALaActividad() throws Exception {
		CompeticionesActivity activity = abrirLiga();
		// The interstitial is looked up by its tag in the support fragment manager.
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("interstitialFragmentTag") instanceof InterstitialDFPFragment);
		assertFalse(activity.isFinishing());
		assertTrue(visible(activity.getWindow().getDecorView(), "Real Norte"));
	}

	@Test
	public void alGirarLaPantallaElIntersticialRetenidoSueltaLaActividadAnterior() throws Exception {
		// A weak reference keeps the test itself from holding the first activity reachable.
		WeakReference<CompeticionesActivity> anterior = new WeakReference<CompeticionesActivity>(abrirLiga());
		controlador.recreate();
		Feed.settle();
		// System.gc only asks for a collection, so it is retried up to 20 times with 10 ms pauses,
		// about 200 ms in all, and stops as soon as the reference clears.
		for (int i = 0; i < 20 && anterior.get() != null; i++) {
			System.gc();
			Thread.sleep(10);
		}
		// A cleared reference means nothing left after recreate, including the retained
		// interstitial fragment, still points to the old activity.
		assertNull(anterior.get());
	}

	/** La pantalla principal con la configuración, como la abre InitAppActivity, en una liga de una jornada. */
	private CompeticionesActivity abrirLiga() throws Exception {
		String conf = "{\"version_datos\":1,\"version_datos_minima\":1,\"publicidad_general_android_dfp\":\"deportes_general\","
				+ "\"publicidad_interstitial_android_dfp\":\"deportes_interstitial\",\"deportes\":[{\"id\":\"futbol\",\"nombre\":\"Fútbol\","
				+ "\"publicidad_deporte_android_dfp\":\"futbol\",\"competiciones\":[{\"id\":\"liga\",\"codigo\":\"5\",\"nombre\":\"Liga\","
				+ "\"ruta_base\":\"futbol/liga/\",\"descriptor\":\"json/competicion.json\",\"info_competicion\":\"json/info_competicion.json\","
				+ "\"publicidad_competicion_android_dfp\":\"futbol_liga\",\"publicidad_envivo_android_dfp\":\"futbol_liga_directo\"}]}]}";
		// The match file is put at the fase_1_jornada_01 path, matching phase 1 and matchday 1
		// given in info_competicion.
		feed.put("futbol/liga/json/competicion.json", "{\"deporte\":\"futbol\",\"jornada-actual\":\"json/jornadas/jornada_actual.json\","
				+ "\"estructura\":{\"fases\":\"1\",\"jornadas\":\"1\",\"grupos\":\"0\",\"eliminatorias\":\"0\"},\"clasificaciones\":[]}");
		feed.put("futbol/liga/json/info_competicion.json", "{\"jornada_actual\":\"1\",\"fase_actual\":\"1\"}");
		feed.put("futbol/liga/json/jornadas/fase_1_jornada_01.json", "{\"nombre_jornada\":\"Jornada 1\",\"numero\":\"1\",\"fase\":\"1\","
				+ "\"partidos\":[{\"local\":\"Real Norte\",\"visitante\":\"Club Este\",\"codigoLocal\":\"123\",\"codigoVisitante\":\"789\","
				+ "\"fase\":\"1\",\"jornada\":\"1\",\"estado\":\"F\",\"estado_largo\":\"Finalizado\",\"dia_mes\":\"05/05\",\"hora\":\"18:00\","
				+ "\"finalizado\":\"1\",\"comenzado\":\"1\",\"en_juego\":\"0\",\"envivo\":\"0\",\"golesLocal\":\"2\",\"golesVisitante\":\"1\"}]}");
		// The configuration travels as a Bundle under INIT_CONFIGURATION_ARG, so no
		// competiciones.json is put in the feed for these tests.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompeticionesActivity.class)
				.putExtra(CompeticionesActivity.INIT_CONFIGURATION_ARG, GekaServer.parseJSONToInitConfiguration(conf).getBundle());
		controlador = Robolectric.buildActivity(CompeticionesActivity.class, intent).setup();
		CompeticionesActivity activity = controlador.get();
		Feed.settle();
		return activity;
	}

	/**
	 * Depth-first search that stops at a banner without descending into it, so views nested inside
	 * a banner are never collected.
	 */
	private static void buscarBanners(View v, List<UEBannerView> banners) {
		if (v instanceof UEBannerView) {
			banners.add((UEBannerView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				buscarBanners(((ViewGroup) v).getChildAt(i), banners);
			}
		}
	}

	/**
	 * True only for a TextView with equal text that isShown, meaning it and all of its ancestors
	 * are visible. contentEquals also matches styled CharSequence text, and the search returns at
	 * the first hit.
	 */
	private static boolean visible(View v, String texto) {
		if (v instanceof TextView && v.isShown() && texto.contentEquals(((TextView) v).getText())) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (visible(((ViewGroup) v).getChildAt(i), texto)) {
					return true;
				}
			}
		}
		return false;
	}
}
