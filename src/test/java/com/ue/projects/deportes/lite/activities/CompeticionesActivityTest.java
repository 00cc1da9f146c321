/*
 * Robolectric tests of the main competitions screen. They cover switching competition and tabs
 * from the side menu, settings that choose the next start, losing and regaining the connection,
 * retrying after an error, stale saved settings, an unreadable competition file, and a rotation
 * while a motor competition loads. CONF and FUTBOL are shared JSON fixtures. setUp turns off the
 * startup tutorial and puts every descriptor file in the feed before each test. abrir launches the
 * activity with the parsed configuration, as the splash screen does. The helpers read tab labels,
 * find side-menu rows by text and tap radio options.
 */
package com.ue.projects.deportes.lite.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ue.projects.deportes.lite.Feed;
import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.connections.GekaServer;
import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;
import com.ue.projects.deportes.lite.gcm.DatosAdjuntosNotification;
import com.ue.projects.deportes.lite.gcm.database.Database;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CompeticionesActivityTest {

	/** Dos deportes de la app (Fútbol con dos competiciones, Motor con una) y uno que la app no tiene. */
	private static final String CONF = "{\"version_datos\":1,\"version_datos_minima\":1,\"deportes\":["
			+ "{\"id\":\"futbol\",\"nombre\":\"Fútbol\",\"competiciones\":["
			+ "{\"id\":\"liga\",\"codigo\":\"1\",\"nombre\":\"La Liga\",\"ruta_base\":\"liga/\",\"descriptor\":\"c.json\",\"info_competicion\":\"i.json\",\"listado_goleadores\":\"g.json\"},"
			+ "{\"id\":\"copa\",\"codigo\":\"2\",\"nombre\":\"Copa\",\"ruta_base\":\"liga/\",\"descriptor\":\"copa.json\",\"info_competicion\":\"i.json\"}]},"
			+ "{\"id\":\"ciclismo\",\"nombre\":\"Ciclismo\",\"competiciones\":[{\"id\":\"tour\",\"codigo\":\"3\",\"nombre\":\"Tour\",\"ruta_base\":\"tour/\",\"descriptor\":\"c.json\"}]},"
			+ "{\"id\":\"motor\",\"nombre\":\"Motor\",\"competiciones\":["
			+ "{\"id\":\"formula1\",\"codigo\":\"10\",\"nombre\":\"Fórmula 1\",\"ruta_base\":\"f1/\",\"descriptor\":\"c.json\"}]}]}";
	/**
	 * One phase, one matchday and a single "General" classification. Both football descriptors use
	 * it, and one test strips its clasificaciones to make a file the screen cannot show.
	 */
	private static final String FUTBOL = "{\"deporte\":\"futbol\",\"jornada-actual\":\"j/actual.json\","
			+ "\"estructura\":{\"fases\":\"1\",\"jornadas\":\"1\",\"grupos\":\"0\",\"eliminatorias\":\"0\"},"
			+ "\"clasificaciones\":[{\"fase\":\"1\",\"nombre\":\"General\",\"descriptor\":\"cl.json\",\"colores\":[]}]}";

	@Rule
	public Feed feed = new Feed();

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so every activity started here opens with the tutorial setting
		// off.
		StaticDeportesData.setShowTutorialOnInit(app, false);
		feed.put("liga/c.json", FUTBOL);
		feed.put("liga/copa.json", FUTBOL);
		feed.put("liga/i.json", "{\"jornada_actual\":\"1\",\"fase_actual\":\"1\"}");
		// The two classification names become the tabs after RESULTADOS, in upper case: "Pilotos"
		// gives PILOTOS and "Constructores" gives CONSTRUCTORES.
		feed.put("f1/c.json", "{\"deporte\":\"motor\",\"jornada-actual\":\"1\",\"nombres-cortos-carreras\":\"n.json\",\"estructura\":{\"jornadas\":\"1\"},"
				+ "\"clasificaciones\":[{\"id\":\"pilotos\",\"nombre\":\"Pilotos\",\"descriptor\":\"p.json\"},"
				+ "{\"id\":\"escuderias\",\"nombre\":\"Constructores\",\"descriptor\":\"e.json\"}]}");
	}

	@Test
	public void elMenuLateralCambiaDeCompeticionYSusPestanas() throws Exception {
		Database db = new Database(app);
		db.open();
		// "c":"2" is Copa's codigo, and the notification is stored before the activity opens, so
		// Copa's menu row later shows 1.
		db.insertNotification(DatosAdjuntosNotification.getFromNotificationJSON("Gol", "{\"c\":\"2\",\"f\":\"1\",\"j\":\"1\",\"l\":\"7\",\"v\":\"8\",\"t\":\"1\"}"));
		db.close();
		CompeticionesActivity main = abrir();
		assertEquals("Fútbol - La Liga", main.getSupportActionBar().getSubtitle());
		// The GOLEADORES tab is there because La Liga's entry has listado_goleadores.
		assertEquals(Arrays.asList("RESULTADOS", "CLASIFICACIÓN", "GOLEADORES"), pestanas(main));

		// Selecting the home item is how the drawer is opened here.
		main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		Feed.settle();
		DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
		assertTrue(drawer.isDrawerOpen(main.findViewById(R.id.left_drawer)));
		ExpandableListView menu = main.findViewById(R.id.side_menu_listView);
		// Two groups, Fútbol and Motor: Ciclismo, which the app does not have, is left out of the
		// menu.
		assertEquals(2, menu.getExpandableListAdapter().getGroupCount());
		assertEquals("1", ((TextView) fila(menu, "Copa").findViewById(R.id.side_menu_notifications)).getText().toString());

		// fila searches only laid-out children, so the Motor group is expanded with
		// performItemClick before the Fórmula 1 row can be found.
		View motor = fila(menu, "Motor");
		int posicion = menu.getPositionForView(motor);
		menu.performItemClick(motor, posicion, menu.getItemIdAtPosition(posicion));
		Feed.settle();
		fila(menu, "Fórmula 1").performClick();
		Feed.settle();
		// Choosing a competition closes the drawer and loads it, which the subtitle and tabs then
		// show.
		assertFalse(drawer.isDrawerOpen(main.findViewById(R.id.left_drawer)));
		assertEquals("Motor - Fórmula 1", main.getSupportActionBar().getSubtitle());
		assertEquals(Arrays.asList("RESULTADOS", "PILOTOS", "CONSTRUCTORES"), pestanas(main));
	}

	@Test
	public void losAjustesEligenLaCompeticionDelSiguienteArranque() throws Exception {
		PreferencesActivity ajustes = ajustes(abrir());
		pulsar(ajustes.findViewById(R.id.preferences_competiciones_group), "Copa");
		ajustes.findViewById(R.id.preferences_refresco_5).performClick();
		ajustes.findViewById(R.id.preferences_escudos_check).performClick();

		// The choices are already stored in "deportesPreferences" without any save step; the
		// competition is kept by its id, "copa", not by its code.
		SharedPreferences sp = app.getSharedPreferences("deportesPreferences", 0);
		assertEquals("futbol", sp.getString("deporteInicialKey", null));
		assertEquals("copa", sp.getString("competicionInicialKey", null));
		assertEquals(5, sp.getInt("tiempoRefrescoResultadoKey", 0));
		assertFalse(sp.getBoolean("mostrarEscudosResultadosKey", true));
		// A fresh activity with the same configuration opens the saved competition.
		CompeticionesActivity siguiente = abrir();
		assertEquals("Fútbol - Copa", siguiente.getSupportActionBar().getSubtitle());

		// otro deporte: su primera competición
		ajustes = ajustes(siguiente);
		// Choosing only a sport stores it with its first competition, so the next start opens
		// Fórmula 1.
		pulsar(ajustes.findViewById(R.id.preferences_deportes_group), "Motor");
		assertEquals("Motor - Fórmula 1", abrir().getSupportActionBar().getSubtitle());
	}

	@Test
	public void sinConexionSaleElAvisoAlVolverRecargaYElErrorReintenta() throws Exception {
		// abierta sin configuración y el servidor sin ella: error; al pulsarlo reintenta
		CompeticionesActivity main = Robolectric.buildActivity(CompeticionesActivity.class).setup().get();
		Feed.settle();
		View error = main.findViewById(R.id.competiciones_error);
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals(app.getString(R.string.init_service_push_to_refresh),
				((TextView) main.findViewById(R.id.competiciones_error_message)).getText().toString());
		// The configuration is put in the feed before the tap so that the retry finds it.
		feed.put("competiciones.json", CONF);
		error.performClick();
		Feed.settle();
		assertEquals(View.GONE, error.getVisibility());
		assertEquals("Fútbol - La Liga", main.getSupportActionBar().getSubtitle());

		// se pierde la conexión y vuelve: aviso, y la configuración se recarga
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so that it can be restored later.
		NetworkInfo red = cm.getActiveNetworkInfo();
		// A null active network followed by the connectivity broadcast simulates losing the
		// connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Feed.settle();
		View aviso = main.findViewById(R.id.connectivity_info);
		assertEquals(View.VISIBLE, aviso.getVisibility());
		// Renaming La Liga before reconnecting proves the configuration is fetched again rather
		// than kept.
		feed.put("competiciones.json", CONF.replace("La Liga", "Liga EA"));
		shadowOf(cm).setActiveNetworkInfo(red);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Feed.settle();
		assertEquals(View.GONE, aviso.getVisibility());
		assertEquals("Fútbol - Liga EA", main.getSupportActionBar().getSubtitle());
	}

	@Test
	public void ajustesQueYaNoEstanAbrenLaPrimeraYUnaCompeticionIlegibleDaSuError() throws Exception {
		// la competición guardada se busca por id: con el código no hay ninguna, y los ajustes marcan la que se abre
		app.getSharedPreferences("deportesPreferences", 0).edit().putString("deporteInicialKey", "motor")
				.putString("competicionInicialKey", "10").commit();
		CompeticionesActivity main = abrir();
		assertEquals("Fútbol - La Liga", main.getSupportActionBar().getSubtitle());
		RadioGroup deportes = ajustes(main).findViewById(R.id.preferences_deportes_group);
		// The settings mark the sport actually opened, Fútbol, instead of the stored "motor".
		assertEquals("Fútbol", ((TextView) deportes.findViewById(deportes.getCheckedRadioButtonId())).getText().toString());

		// un fichero de competición sin clasificaciones no se puede mostrar
		feed.put("liga/copa.json", FUTBOL.replaceFirst(",\"clasificaciones\".*", "}"));
		// Group 0, child 1 is Copa, whose descriptor is now the one without classifications.
		main.OnMenuItemClick(0, 1);
		Feed.settle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.competiciones_error).getVisibility());
		assertEquals(app.getString(R.string.get_competicion_error_message),
				((TextView) main.findViewById(R.id.competiciones_error_message)).getText().toString());
		// On this error the subtitle is cleared to null as well.
		assertEquals(null, main.getSupportActionBar().getSubtitle());
	}

	@Test
	public void alGirarMientrasCargaUnaCompeticionDeMotorLaMuestraAlTerminar() throws Exception {
		feed.put("competiciones.json", CONF);
		ActivityController<CompeticionesActivity> pantalla = Robolectric.buildActivity(CompeticionesActivity.class, new Intent(app,
				CompeticionesActivity.class).putExtra(CompeticionesActivity.INIT_CONFIGURATION_ARG, GekaServer.parseJSONToInitConfiguration(CONF).getBundle())).setup();
		Feed.settle();
		// Group 1, child 0 is Fórmula 1; the recreate happens before settling, so the load is
		// still in flight across the rotation.
		pantalla.get().OnMenuItemClick(1, 0);
		pantalla.recreate();
		Feed.settle();
		assertEquals("Motor - Fórmula 1", pantalla.get().getSupportActionBar().getSubtitle());
		assertEquals(Arrays.asList("RESULTADOS", "PILOTOS", "CONSTRUCTORES"), pestanas(pantalla.get()));
	}

	/** Como la abre el splash cuando tiene la configuración. */
	private CompeticionesActivity abrir() throws Exception {
		// The configuration is also put in the feed so that any reload during the test finds the
		// same data.
		feed.put("competiciones.json", CONF);
		Intent intent = new Intent(app, CompeticionesActivity.class)
				.putExtra(CompeticionesActivity.INIT_CONFIGURATION_ARG, GekaServer.parseJSONToInitConfiguration(CONF).getBundle());
		CompeticionesActivity main = Robolectric.buildActivity(CompeticionesActivity.class, intent).setup().get();
		Feed.settle();
		return main;
	}

	/** Los ajustes desde el menú de opciones. */
	private PreferencesActivity ajustes(CompeticionesActivity main) {
		main.onOptionsItemSelected(new RoboMenuItem(R.id.competiciones_settings));
		// The settings screen is only started through an intent, so the test builds it from the
		// next intent the application started.
		return Robolectric.buildActivity(PreferencesActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	/**
	 * Reads each tab's label from its tab_indicator_text view, in tab order.
	 */
	private static List<String> pestanas(CompeticionesActivity main) {
		TabWidget tabs = main.findViewById(android.R.id.tabs);
		List<String> nombres = new ArrayList<>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			nombres.add(((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tab_indicator_text)).getText().toString());
		}
		return nombres;
	}

	/** La fila visible del menú lateral con ese nombre. */
	private static View fila(ViewGroup menu, String nombre) {
		// Only children currently laid out are searched, and a missing row fails the test through
		// an AssertionError.
		for (int i = 0; i < menu.getChildCount(); i++) {
			TextView texto = menu.getChildAt(i).findViewById(R.id.side_menu_text);
			if (texto != null && nombre.contentEquals(texto.getText())) {
				return menu.getChildAt(i);
			}
		}
		throw new AssertionError("sin fila " + nombre);
	}

	/**
	 * Every option with matching text is clicked; with no match nothing happens and nothing fails.
	 */
	private static void pulsar(RadioGroup grupo, String opcion) {
		for (int i = 0; i < grupo.getChildCount(); i++) {
			if (opcion.contentEquals(((TextView) grupo.getChildAt(i)).getText())) {
				grupo.getChildAt(i).performClick();
			}
		}
	}
}
