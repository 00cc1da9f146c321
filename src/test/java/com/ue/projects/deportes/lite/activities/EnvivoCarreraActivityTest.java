/*
 * Robolectric tests of the live race-weekend screen for Formula 1 and MotoGP. The GP fixture
 * describes a weekend with five sessions whose current result is session 5. piloto builds driver
 * entries for the per-session result files the tests put in the feed, and CARRERA is a race in
 * progress with a finished driver, a second driver and one who retired. abrir puts the weekend
 * file in the feed, picks the activity class for the competition, fills the intent and waits for
 * loading. The tests check one tab per session with the current one selected, each tab's results
 * or no-results message, the weather legend, menu and timed refreshes, sharing, and the MotoGP
 * variant.
 */
package com.ue.projects.deportes.lite.activities;

import static com.ue.projects.deportes.lite.Pantalla.textosEnOrden;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ue.projects.deportes.lite.Feed;
import com.ue.projects.deportes.lite.Pantalla;
import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.activities.motos.motogp.MotoGPEnvivoActivity;
import com.ue.projects.deportes.lite.connections.GekaServer;
import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class EnvivoCarreraActivityTest {

	@Rule
	public Feed feed = new Feed();

	/**
	 * Session results are read from JORNADAS + "3/<session id>.json": the matchday "03" becomes
	 * "3" in these paths.
	 */
	private static final String JORNADAS = "motor/f1/json/jornadas/";

	/**
	 * id-resultado-actual "5" is Calificación, the fourth session, so the tab opened first has
	 * index 3; some sessions have no fecha or hora.
	 */
	private static final String GP = "{\"id\":\"03\",\"nombre\":\"GP de España\",\"circuito\":\"Montmeló\","
			+ "\"id-resultado-actual\":\"5\",\"pruebas\":[{\"id\":\"9\",\"nombre\":\"Libres 1\",\"fecha\":\"10/05\",\"hora\":\"10:00\"},"
			+ "{\"id\":\"8\",\"nombre\":\"Libres 2\"},{\"id\":\"10\",\"nombre\":\"Libres 3\",\"fecha\":\"11/05\",\"hora\":\"11:00\"},"
			+ "{\"id\":\"5\",\"nombre\":\"Calificación\"},{\"id\":\"1\",\"nombre\":\"Carrera\",\"fecha\":\"12/05\",\"hora\":\"14:00\"}]}";

	/**
	 * resto is raw JSON placed after tiempo, so it must be empty or start with a comma.
	 */
	private static String piloto(String puesto, String nombre, String tiempo, String resto) {
		return "{\"puesto\":\"" + puesto + "\",\"nombre\":\"" + nombre + "\",\"equipo\":\"Equipo " + nombre + "\",\"pais\":\"esp\","
				+ "\"tiempo\":\"" + tiempo + "\"" + resto + "}";
	}

	/**
	 * The third driver has no position or time, estado "4" and abandon lap 12, and the race tab is
	 * expected to show "Avería 12" for him.
	 */
	private static final String CARRERA = "{\"vuelta-actual\":\"40\",\"vueltas-totales\":\"66\",\"tiempo-atmosferico\":\"8\","
			+ "\"pilotos\":[" + piloto("1", "Rojo", "1:32:10.2", ",\"boxes\":\"2\"") + "," + piloto("2", "Azul", "4.1", ",\"boxes\":\"1\"")
			+ "," + piloto("", "Gris", "", ",\"estado\":\"4\",\"vuelta-abandono\":\"12\"") + "]}";

	/** El fin de semana como lo abre CompeticionesActivity.onGPClick desde la cabecera de la jornada */
	private EnvivoCarreraActivity abrir(String competicion) throws Exception {
		return abrir(competicion, GP);
	}

	/**
	 * The class comes from getEnvivoClassFromCompeticionId, and asSubclass is needed because
	 * buildActivity takes an Activity class. The weekend detail is parsed from the same JSON put
	 * in the feed.
	 */
	private EnvivoCarreraActivity abrir(String competicion, String gp) throws Exception {
		feed.put(JORNADAS + "jornada_03.json", gp);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), EnvivoCarreraActivity.getEnvivoClassFromCompeticionId(competicion));
		i.putExtra("iddeporte", "motor");
		i.putExtra("idcompeticion", competicion);
		i.putExtra("rutabase", "motor/f1/");
		i.putExtra("numerojornada", "03");
		i.putExtra("nombredeporte", "Motor");
		i.putExtra("nombrecompeticion", "Fórmula 1");
		i.putExtra("nombrejornada", "GP de España");
		i.putExtra("detailjornada", GekaServer.parseJSONToDetailJornadaCarreras(gp, "{}").getBundle());
		EnvivoCarreraActivity a = (EnvivoCarreraActivity) Robolectric.buildActivity(
				EnvivoCarreraActivity.getEnvivoClassFromCompeticionId(competicion).asSubclass(Activity.class), i).setup().get();
		Feed.settle();
		return a;
	}

	/** La prueba de la pestaña elegida: el fragment unido al contenido de las pestañas */
	private static View prueba(EnvivoCarreraActivity a) {
		// Only the selected session's fragment sits in the tab content, so searches here see just
		// that session.
		return a.findViewById(android.R.id.tabcontent);
	}

	private static TabHost tabs(EnvivoCarreraActivity a) {
		return a.findViewById(android.R.id.tabhost);
	}

	@Test
	public void elFinDeSemanaTieneUnaPestanaPorPruebaYAbreLaActual() throws Exception {
		EnvivoCarreraActivity a = abrir("formula1");

		assertEquals("Montmeló", ((TextView) a.findViewById(R.id.envivos_info_gp_text)).getText().toString());
		// Session names are shortened to tab labels, e.g. "Libres 1" to "L1" and "Calificación" to
		// "CALIF.".
		assertEquals(Arrays.asList("L1", "L2", "L3", "CALIF.", "CARRERA"), textosEnOrden(tabs(a).getTabWidget()));
		assertEquals(3, tabs(a).getCurrentTab());
		assertEquals("Calificación", a.getSupportActionBar().getTitle());
	}

	@Test
	public void cadaPruebaMuestraSuClasificacionOQueAunNoHayResultados() throws Exception {
		feed.put(JORNADAS + "3/1.json", CARRERA);
		feed.put(JORNADAS + "3/5.json", "{\"tiempo-atmosferico\":\"6\",\"pilotos\":["
				+ piloto("1", "Rojo", "", ",\"tiempo-q1\":\"1:18.9\",\"tiempo-q2\":\"1:18.2\",\"tiempo-q3\":\"1:17.6\"") + "]}");
		// The flag is static, so the finally block resets it and it cannot leak into other tests;
		// here it enables the Paradas column.
		StaticDeportesData.PARADAS_FORMULA1 = true;
		try {
			EnvivoCarreraActivity a = abrir("formula1");
			// Qualifying times are listed from Q3 down to Q1.
			assertTrue(textosEnOrden(prueba(a)).containsAll(Arrays.asList("Rojo", "Q3: 1:17.6", "Q2: 1:18.2", "Q1: 1:18.9")));

			// Tab 4 is CARRERA, session id 1, which reads 3/1.json.
			Pantalla.pestana(a, 4);
			Feed.settle();
			View carrera = prueba(a);
			// tiempo-atmosferico "8" in CARRERA is expected to give ic_sun.
			assertEquals(R.drawable.ic_sun, shadowOf(((ImageView) carrera.findViewById(R.id.jornada_carreras_tiempo)).getDrawable()).getCreatedFromResId());
			assertTrue(textosEnOrden(carrera).containsAll(Arrays.asList("Carrera", "12/05 14:00", "40 / 66", "Paradas")));
			ListView lista = carrera.findViewById(R.id.jornada_list);
			assertEquals(Arrays.asList("1", "Rojo", "Equipo Rojo", "1:32:10.2", "2"), textosEnOrden(Pantalla.fila(lista, "Rojo")));
			// The second driver's time is shown as a gap, "+ 4.1", followed by the boxes count.
			assertEquals(Arrays.asList("2", "Azul", "Equipo Azul", "+ 4.1", "1"), textosEnOrden(Pantalla.fila(lista, "Azul")));
			// With no position the row starts with the name, and the retirement replaces the time.
			assertEquals(Arrays.asList("Gris", "Equipo Gris", "Avería 12"), textosEnOrden(Pantalla.fila(lista, "Gris")));

			// Tab 2 is Libres 3, id 10, which has no result file in the feed.
			Pantalla.pestana(a, 2);
			Feed.settle();
			assertEquals(Arrays.asList("Libres 3", "11/05 11:00", "Vueltas", "-", "Pos.", "Piloto", "Tiempo",
					"Aún no hay resultados de esta prueba"), textosEnOrden(prueba(a)));
		} finally {
			StaticDeportesData.PARADAS_FORMULA1 = false;
		}
	}

	@Test
	public void tocarElTiempoAbreSuLeyendaYTocarlaLaCierra() throws Exception {
		feed.put(JORNADAS + "3/5.json", "{\"tiempo-atmosferico\":\"3\",\"pilotos\":[" + piloto("1", "Rojo", "", "") + "]}");
		EnvivoCarreraActivity a = abrir("formula1");
		ImageView tiempo = prueba(a).findViewById(R.id.jornada_carreras_tiempo);
		assertEquals(R.drawable.ic_high_rain, shadowOf(tiempo.getDrawable()).getCreatedFromResId());

		tiempo.performClick();
		// Tapping the weather icon only starts an activity, so the legend is built from that
		// intent.
		Intent i = shadowOf(a).getNextStartedActivity();
		F1WeatherLeyendaDialogActivity leyenda = Robolectric.buildActivity(F1WeatherLeyendaDialogActivity.class, i).setup().get();
		assertTrue(textosEnOrden(leyenda.getWindow().getDecorView()).contains("Tiempo atmosférico"));
		// Tapping anywhere on the legend's content finishes it.
		leyenda.findViewById(android.R.id.content).performClick();
		assertTrue(leyenda.isFinishing());
	}

	@Test
	public void seRefrescaDesdeElMenuYSoloYCompartePodio() throws Exception {
		// A refresh time of 1 is stored; the test later advances the main looper by 60 seconds and
		// expects new data without any tap.
		RuntimeEnvironment.getApplication().getSharedPreferences("deportesPreferences", 0).edit()
				.putInt("tiempoRefrescoResultadoKey", 1).commit();
		feed.put(JORNADAS + "3/5.json", CARRERA);
		EnvivoCarreraActivity a = abrir("formula1");

		feed.put(JORNADAS + "3/5.json", CARRERA.replace("Rojo", "Verde"));
		// The manual refresh through the menu item must pick up the changed feed first.
		a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.envivo_menu_refresh));
		Feed.settle();
		assertTrue(textosEnOrden(prueba(a)).contains("Verde"));

		feed.put(JORNADAS + "3/5.json", CARRERA.replace("Rojo", "Negro"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		Feed.settle();
		assertTrue(textosEnOrden(prueba(a)).contains("Negro"));

		a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.envivo_menu_share));
		// Sharing starts a chooser, so the text is read from the intent nested under EXTRA_INTENT.
		Intent compartir = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// Unlike the list, the shared text keeps the raw "4.1" with no "+" and puts each team in
		// parentheses.
		assertTrue(compartir.getStringExtra(Intent.EXTRA_TEXT).startsWith("GP de España Montmeló: Calificación\n \n\n"
				+ "1. Negro (Equipo Negro) 1:32:10.2\n2. Azul (Equipo Azul) 4.1\n\n\n"));
	}

	@Test
	public void elFinDeSemanaDeMotoGPTieneLibres4YLaClasificacionDeMotos() throws Exception {
		feed.put(JORNADAS + "3/11.json", "{\"pilotos\":[" + piloto("1", "Uno", "1:38.1", "") + ","
				+ piloto("", "Tres", "", ",\"estado\":\"5\",\"vuelta-abandono\":\"3\"") + "]}");
		// The current id becomes 11 and Libres 4 (id 11) is inserted before Calificación, so the
		// current tab is still index 3, now L4.
		EnvivoCarreraActivity a = abrir("motogp", GP.replace("\"5\",\"pruebas\"", "\"11\",\"pruebas\"")
				.replace("{\"id\":\"5\"", "{\"id\":\"11\",\"nombre\":\"Libres 4\"},{\"id\":\"5\""));

		// "motogp" selects the MotoGPEnvivoActivity subclass.
		assertEquals(MotoGPEnvivoActivity.class, a.getClass());
		assertEquals(Arrays.asList("L1", "L2", "L3", "L4", "CALIF.", "CARRERA"), textosEnOrden(tabs(a).getTabWidget()));
		assertEquals(3, tabs(a).getCurrentTab());
		// estado "5" with abandon lap 3 is expected to read "Accidente 3".
		assertTrue(textosEnOrden(prueba(a)).containsAll(Arrays.asList("Libres 4", "Uno", "1:38.1", "Tres", "Accidente 3")));
	}
}
