/*
 * Checks the results tab of CompeticionesActivity. It covers rounds paged in a ViewPager with a
 * seek bar, goals per match, motor race headers, refresh limits and the timer, and rejected
 * background loads. It also covers starting live screens with their extras, a missing round, and
 * tennis sets. The helpers serve a competition descriptor with its info file, round files, match
 * JSON and a one-race Formula 1 weekend, while tocar taps a view at a fraction of its width. Each
 * test opens the activity through Pantalla and reads views by id or the window's text.
 */
package com.ue.projects.deportes.lite.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ue.projects.deportes.lite.Feed;
import com.ue.projects.deportes.lite.Pantalla;
import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.activities.CompeticionesActivity;
import com.ue.projects.deportes.lite.activities.F1WeatherLeyendaDialogActivity;
import com.ue.projects.deportes.lite.activities.baloncesto.BaloncestoEnvivoActivity;
import com.ue.projects.deportes.lite.activities.formula1.Formula1EnvivoActivity;
import com.ue.projects.deportes.lite.activities.futbol.FutbolEnvivoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.concurrent.RejectedExecutionException;

@RunWith(RobolectricTestRunner.class)
public class ResultadosFragmentTest {

	@Rule
	public Feed feed = new Feed();

	private void competicion(String deporte, int jornadas, int actual) throws Exception {
		// Uses jornadas as the round folder.
		competicion(deporte, jornadas, actual, "jornadas");
	}

	/** Las jornadas van en comp/<carpeta>/ (la caché de la app dura entre tests: una jornada que falta va en otra carpeta). */
	private void competicion(String deporte, int jornadas, int actual, String carpeta) throws Exception {
		// The jornada-actual path sits inside the chosen folder, and info.json names round actual
		// as current.
		feed.put("comp/competicion.json", "{\"deporte\":\"" + deporte + "\",\"jornada-actual\":\"" + carpeta + "/actual.json\",\"estructura\":{\"fases\":\"1\","
				+ "\"jornadas\":\"" + jornadas + "\",\"grupos\":\"0\",\"eliminatorias\":\"0\"},\"clasificaciones\":[]}");
		feed.put("comp/info.json", "{\"jornada_actual\":\"" + actual + "\",\"fase_actual\":\"1\"}");
	}

	private void jornada(int n, String partidos) throws Exception {
		// The name pads with a single 0, so round 1 gives fase_1_jornada_01.json; a round of 10
		// would give fase_1_jornada_010.json.
		feed.put("comp/jornadas/fase_1_jornada_0" + n + ".json", "{\"nombre_jornada\":\"Jornada " + n + "\",\"partidos\":[" + partidos + "]}");
	}

	private static String partido(String local, String visitante, String golesLocal, String otros) {
		// Each match is finished, with codes 1 and 2, jornada 2 and 0 away goals. otros is
		// appended raw after these keys, so when it is not empty it must start with a comma.
		return "{\"local\":\"" + local + "\",\"visitante\":\"" + visitante + "\",\"codigoLocal\":\"1\",\"codigoVisitante\":\"2\",\"fase\":\"1\","
				+ "\"jornada\":\"2\",\"estado\":\"F\",\"comenzado\":\"1\",\"finalizado\":\"1\",\"golesLocal\":\"" + golesLocal + "\",\"golesVisitante\":\"0\"" + otros + "}";
	}

	private static String texto(View raiz, int id) {
		return ((TextView) Pantalla.vista(raiz, id)).getText().toString();
	}

	private static void tocar(View v, float fraccion) throws Exception {
		long t = SystemClock.uptimeMillis();
		// Down and up happen at the same x, a fraction of the view's width, and at y=1. A fraccion
		// of 1 taps the right edge and 0 the left.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() * fraccion, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, v.getWidth() * fraccion, 1, 0));
		Feed.settle();
	}

	private void carrera() throws Exception {
		// A motor descriptor with one round; the weekend and its current session are served under
		// comp/json/jornadas/.
		feed.put("comp/competicion.json", "{\"deporte\":\"motor\",\"jornada-actual\":\"1\",\"nombres-cortos-carreras\":\"n.json\",\"estructura\":{\"jornadas\":\"1\"},"
				+ "\"clasificaciones\":[]}");
		feed.put("comp/json/jornadas/jornada_01.json", "{\"id\":\"01\",\"nombre\":\"GP de Baréin\",\"circuito\":\"Sakhir\",\"fecha\":\"29/03\",\"hora\":\"17:00\","
				+ "\"id-resultado-actual\":\"1\",\"pruebas\":[{\"id\":\"1\",\"nombre\":\"Carrera\",\"fecha\":\"29/03\",\"hora\":\"17:00\",\"estado\":\"1\"}]}");
		feed.put("comp/json/jornadas/jornada_01_prueba_actual.json", "{\"id-prueba\":\"1\",\"vuelta-actual\":\"40\",\"vueltas-totales\":\"57\","
				+ "\"tiempo-atmosferico\":\"1\",\"pilotos\":[{\"puesto\":\"1\",\"nombre\":\"Piloto Azul\",\"equipo\":\"Azul\",\"tiempo\":\"1:10:10\",\"estado\":\"1\"}]}");
	}

	@Test
	public void lasJornadasAbrenEnLaActualYElDeslizadorSaltaAOtra() throws Exception {
		competicion("futbol", 3, 2);
		jornada(1, partido("Norte", "Sur", "1", ""));
		jornada(2, partido("Este", "Oeste", "3", ""));
		jornada(3, partido("Alfa", "Beta", "0", ""));
		CompeticionesActivity activity = Pantalla.abrir(Pantalla.config("futbol", "liga", ""));

		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		View raiz = activity.getWindow().getDecorView();
		// Info marks round 2 as current, so the pager opens on index 1.
		assertEquals(1, pager.getCurrentItem());
		assertEquals("Jornada 2", pager.getAdapter().getPageTitle(1));
		assertTrue(Pantalla.textos(raiz), Pantalla.textos(raiz).contains("Este | 3 | - | 0 | Oeste"));

		// Tapping the right end of the seek bar jumps to the last round, index 2, and the left end
		// jumps back to index 0.
		tocar(activity.findViewById(R.id.resultados_seekbar), 1);
		assertEquals(2, pager.getCurrentItem());
		tocar(activity.findViewById(R.id.resultados_seekbar), 0);
		assertEquals(0, pager.getCurrentItem());
		assertEquals("Jornada 1", pager.getAdapter().getPageTitle(0));
	}

	@Test
	public void losGolesDeLaJornadaVanConSuPartido() throws Exception {
		competicion("futbol", 1, 1);
		// Away code 5 and one away goal are appended, so the goals file's match id 1_5 pairs with
		// codes 1 and 5.
		jornada(1, partido("Norte", "Sur", "1", ",\"codigoVisitante\":\"5\",\"golesVisitante\":\"1\""));
		feed.put("comp/goles/fase_1_jornada_01.json", "{\"partidos\":[{\"id\":\"1_5\",\"goles\":[{\"jugador\":\"Pérez\",\"minuto\":\"12\",\"codigo_equipo\":1},"
				+ "{\"jugador\":\"Gómez\",\"minuto\":\"40\",\"codigo_equipo\":5}]}]}");
		View raiz = Pantalla.abrir(Pantalla.config("futbol", "liga", "")).getWindow().getDecorView();

		// Each goal goes to the side whose code matches its codigo_equipo and is shown as player
		// and minute.
		assertEquals("Pérez 12'", texto(raiz, R.id.goles_local));
		assertEquals("Gómez 40'", texto(raiz, R.id.goles_visitante));
	}

	@Test
	public void laCarreraMuestraElGranPremioYElTiempoAbreSuLeyenda() throws Exception {
		carrera();
		CompeticionesActivity activity = Pantalla.abrir(Pantalla.config("motor", "formula1", ""));
		View raiz = activity.getWindow().getDecorView();

		assertEquals("Sakhir", texto(raiz, R.id.jornada_carreras_circuito));
		// Current and total laps come from the current session file: 40 / 57.
		assertEquals("40 / 57", texto(raiz, R.id.jornada_carreras_vueltas));
		assertTrue(Pantalla.textos(raiz).contains("Piloto Azul"));

		Pantalla.vista(raiz, R.id.jornada_carreras_tiempo).performClick();
		// The click starts an activity rather than changing this screen, so the started intent is
		// read from the application shadow.
		Intent leyenda = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(F1WeatherLeyendaDialogActivity.class.getName(), leyenda.getComponent().getClassName());
	}

	@Test
	public void actualizarRecargaComoMuchoCadaCincoSegundosYElTemporizadorCadaMinutoSinEscudos() throws Exception {
		// The refresh preference is set to 1 and crests are turned off before the activity opens,
		// so both apply from the start.
		RuntimeEnvironment.getApplication().getSharedPreferences("deportesPreferences", 0).edit()
				.putInt("tiempoRefrescoResultadoKey", 1).putBoolean("mostrarEscudosResultadosKey", false).commit();
		competicion("futbol", 1, 1);
		jornada(1, partido("Norte", "Sur", "1", ""));
		CompeticionesActivity activity = Pantalla.abrir(Pantalla.config("futbol", "liga", ""));
		View raiz = activity.getWindow().getDecorView();
		assertEquals(View.GONE, activity.findViewById(R.id.partido_escudo_left).getVisibility());

		// A real sleep of just over five seconds comes before the first manual refresh, so the
		// five-second limit in the test name has passed.
		Thread.sleep(5100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		jornada(1, partido("Norte", "Sur", "2", ""));
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.resultados_menu_refresh));
		Feed.settle();
		assertEquals("2", texto(raiz, R.id.partido_puntuacion_local));
		jornada(1, partido("Norte", "Sur", "3", ""));
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.resultados_menu_refresh));
		Feed.settle();
		// A second refresh right after the first is ignored, so the score stays 2 even though the
		// file now says 3.
		assertEquals("2", texto(raiz, R.id.partido_puntuacion_local));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31)); // el temporizador cuenta desde el último refresco
		Feed.settle();
		assertEquals("2", texto(raiz, R.id.partido_puntuacion_local));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		Feed.settle();
		// After a further 61 seconds the timer has reloaded the round, and 3 appears.
		assertEquals("3", texto(raiz, R.id.partido_puntuacion_local));
	}

	@Test
	public void unaCargaQueElEjecutorRechazaNoDetieneElTemporizador() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("deportesPreferences", 0).edit().putInt("tiempoRefrescoResultadoKey", 1).commit();
		competicion("futbol", 1, 1);
		jornada(1, partido("Norte", "Sur", "1", ""));
		View raiz = Pantalla.abrir(Pantalla.config("futbol", "liga", "")).getWindow().getDecorView();

		// Every task handed to the executor during this minute is rejected, so that tick's load
		// fails.
		ShadowPausedAsyncTask.overrideExecutor(tarea -> { throw new RejectedExecutionException(); });
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		// The override is cleared before the next tick.
		ShadowPausedAsyncTask.overrideExecutor(null);
		jornada(1, partido("Norte", "Sur", "2", ""));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		Feed.settle();
		// The later tick still loads the new score, so the timer kept running after the rejected
		// load.
		assertEquals("2", texto(raiz, R.id.partido_puntuacion_local));
	}

	@Test
	public void unDirectoAbreSuPantallaConLosExtrasDeCompeticiones() throws Exception {
		competicion("futbol", 1, 1);
		// The envivo flag is added to the match so that its row opens a live screen.
		jornada(1, partido("Norte", "Sur", "1", ",\"envivo\":\"1\""));
		View jornada = Pantalla.abrir(Pantalla.config("futbol", "liga", "")).getWindow().getDecorView();
		ListView lista = (ListView) Pantalla.vista(jornada, R.id.jornada_list);
		lista.performItemClick(null, lista.getCount() - 1, 0); // tocar el pie de la lista, bajo el último partido
		Pantalla.tocarFila(jornada, "Norte");
		Intent directo = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FutbolEnvivoActivity.class.getName(), directo.getComponent().getClassName());
		// Extras in order: sport, competition, base path comp/, phase 1, round 2 from the match's
		// jornada, team codes 1 and 2, then the display names.
		assertEquals("futbol | liga | comp/ | 1 | 2 | 1 | 2 | Deporte | Competición | Jornada 1", directo.getStringExtra("iddeporte") + " | "
				+ directo.getStringExtra("idcompeticion") + " | " + directo.getStringExtra("rutabase") + " | " + directo.getStringExtra("fasejornada") + " | "
				+ directo.getStringExtra("numerojornada") + " | " + directo.getStringExtra("idlocal") + " | " + directo.getStringExtra("idvisitante") + " | "
				+ directo.getStringExtra("nombredeporte") + " | " + directo.getStringExtra("nombrecompeticion") + " | " + directo.getStringExtra("nombrejornada"));
		assertTrue(directo.hasExtra("detailjornada"));

		// Only the descriptor changes and the round file from above is reused, so the same Norte
		// row now opens the basketball live screen.
		competicion("baloncesto", 1, 1);
		Pantalla.tocarFila(Pantalla.abrir(Pantalla.config("baloncesto", "acb", "")).getWindow().getDecorView(), "Norte");
		assertEquals(BaloncestoEnvivoActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		carrera();
		CompeticionesActivity activity = Pantalla.abrir(Pantalla.config("motor", "formula1", ""));
		// For motor racing the header block opens the live race screen, carrying the weekend id 01
		// and its name.
		Pantalla.vista(activity.getWindow().getDecorView(), R.id.jornada_carreras_header_block).performClick();
		directo = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Formula1EnvivoActivity.class.getName(), directo.getComponent().getClassName());
		assertEquals("motor | formula1 | comp/ | 01 | GP de Baréin", directo.getStringExtra("iddeporte") + " | " + directo.getStringExtra("idcompeticion")
				+ " | " + directo.getStringExtra("rutabase") + " | " + directo.getStringExtra("numerojornada") + " | " + directo.getStringExtra("nombrejornada"));
	}

	@Test
	public void unaJornadaQueElServidorNoTieneMuestraSuAvisoYLasOtrasSiguen() throws Exception {
		// The faltan folder keeps this round apart from files cached by other tests. Round 2 is
		// current, but only round 1 is served.
		competicion("futbol", 2, 2, "faltan");
		feed.put("comp/faltan/fase_1_jornada_01.json", "{\"nombre_jornada\":\"Jornada 1\",\"partidos\":[" + partido("Norte", "Sur", "1", "") + "]}");
		CompeticionesActivity activity = Pantalla.abrir(Pantalla.config("futbol", "liga", ""));
		View raiz = activity.getWindow().getDecorView();

		// The current page shows the missing-round message and its title becomes Jornada no
		// disponible, while round 1 keeps its own name.
		assertEquals("Los datos de esta jornada aún no están disponibles", texto(raiz, R.id.jornada_error_message));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals("Jornada no disponible", pager.getAdapter().getPageTitle(1));
		assertEquals("Jornada 1", pager.getAdapter().getPageTitle(0));
	}

	@Test
	public void elTenisPintaSusSetsConElGanadorDeCadaUnoEnRojo() throws Exception {
		competicion("tenis", 1, 1);
		// Tennis gives games per set in juegos, with sets split by ; and sides by -, so 6-4;3-6 is
		// two sets.
		jornada(1, "{\"local\":\"Nadal\",\"visitante\":\"Federer\",\"estado\":\"F\",\"finalizado\":\"1\",\"comenzado\":\"1\",\"juegos\":\"6-4;3-6\"}");
		View raiz = Pantalla.abrir(Pantalla.config("tenis", "roland", "")).getWindow().getDecorView();

		assertTrue(Pantalla.textos(raiz), Pantalla.textos(raiz).contains("Nadal | 6 | 3 | Federer | 4 | 6"));
		int rojo = RuntimeEnvironment.getApplication().getResources().getColor(R.color.text_red);
		// Set winners are shown in red: the home player in set 1 and the away player in set 2,
		// while the set 1 loser is not red.
		assertEquals(rojo, ((TextView) Pantalla.vista(raiz, R.id.partido_set1_local)).getCurrentTextColor());
		assertEquals(rojo, ((TextView) Pantalla.vista(raiz, R.id.partido_set2_visitante)).getCurrentTextColor());
		assertNotEquals(rojo, ((TextView) Pantalla.vista(raiz, R.id.partido_set1_visitante)).getCurrentTextColor());
		// With only two sets there is no third-set view at all.
		assertNull(Pantalla.vista(raiz, R.id.partido_set3_local));
	}
}
