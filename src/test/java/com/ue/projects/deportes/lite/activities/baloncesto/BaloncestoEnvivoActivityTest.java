/*
 * Opens the basketball live-match screen on a game whose data file the test writes into the feed.
 * It then checks the header, the menu after two overlapping refreshes, and the statistics tab.
 * jugador and quinteto build player JSON. abrir writes the file for teams 11 and 22, selects the
 * sport as CompeticionesActivity would, builds the activity and settles. The tall screen qualifier
 * leaves room for the long statistics layout.
 */
package com.ue.projects.deportes.lite.activities.baloncesto;

import static com.ue.projects.deportes.lite.Pantalla.textosEnOrden;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ue.projects.deportes.lite.Feed;
import com.ue.projects.deportes.lite.Pantalla;
import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class BaloncestoEnvivoActivityTest {

	@Rule
	public Feed feed = new Feed();

	/**
	 * puesto fills both demarcacion and puntos, so a player's points equal his position; free
	 * throws are always 3 made of 4 attempted, and titular is 1 for starters and 0 for the bench.
	 */
	private static String jugador(String dorsal, String nombre, int puesto, String tiempo, int titular) {
		return "{\"dorsal\":\"" + dorsal + "\",\"nombre\":\"" + nombre + "\",\"demarcacion\":" + puesto + ",\"tiempo_juego\":\""
				+ tiempo + "\",\"puntos\":" + puesto + ",\"t1_intentados\":4,\"t1_conseguidos\":3,\"titular\":" + titular + "}";
	}

	/**
	 * Five starters with position p getting dorsal p+3, name prefix plus p and time "1p:00"; for
	 * example position 2 gives dorsal "5", "Local2" and "12:00"; every entry is followed by a
	 * comma.
	 */
	private static String quinteto(String prefijo) {
		String q = "";
		for (int puesto = 1; puesto <= 5; puesto++) {
			q += jugador(String.valueOf(puesto + 3), prefijo + puesto, puesto, "1" + puesto + ":00", 1) + ",";
		}
		return q;
	}

	/** Como llega desde la jornada: CompeticionesActivity ya ha elegido el deporte de la competición */
	private BaloncestoEnvivoActivity abrir() throws Exception {
		// The default opponent is a full visiting five.
		return abrir(quinteto("Visita"));
	}

	private BaloncestoEnvivoActivity abrir(String visitantes) throws Exception {
		// The file name pads ids 11 and 22 to five digits; the local side has five starters plus
		// two bench players, and the visitors are whatever the caller passes.
		feed.put("baloncesto/liga/json/envivos/1/2/datos_00011_00022.json", "{\"equipo_local\":\"Canasta\","
				+ "\"equipo_visitante\":\"Tiro\",\"puntos_local\":\"42\",\"puntos_visitante\":\"36\",\"minuto\":\"04:10\",\"estado\":3,"
				+ "\"fecha\":\"Dom 13\",\"hora\":\"19:00\",\"estadio\":\"Central\",\"parciales\":[\"24-20\",\"18-16\"],"
				+ "\"t1_intentados_local\":3,\"t1_conseguidos_local\":2,"
				+ "\"jugadores_local\":[" + quinteto("Local") + jugador("12", "Banquillo", 4, "05:50", 0) + ","
				+ jugador("15", "Suplente", 1, "08:10", 0) + "],\"jugadores_visitante\":[" + visitantes + "]}");
		StaticDeportesData.setDeporteSelected("baloncesto");
		BaloncestoEnvivoActivity a = (BaloncestoEnvivoActivity) Robolectric.buildActivity(BaloncestoEnvivoActivity.class,
				Pantalla.partido("baloncesto", "11", "22")).setup().get();
		Feed.settle();
		return a;
	}

	@Test
	public void laCabeceraMuestraPuntosCuartoYParciales() throws Exception {
		BaloncestoEnvivoActivity a = abrir();

		assertEquals("42", ((TextView) a.findViewById(R.id.envivos_header_puntuacion_local)).getText().toString());
		assertEquals("04:10 2º cuarto", ((TextView) a.findViewById(R.id.envivos_header_minuto)).getText().toString());
		// The info line puts two spaces between date and time, then the stadium, and lists the
		// partials on a second line joined by " | ".
		assertEquals("Dom 13  19:00 - Central\n24-20 | 18-16",
				((TextView) a.findViewById(R.id.envivos_info_partido_text)).getText().toString());
		// The shoot-out score stays hidden for basketball.
		assertEquals(View.GONE, a.findViewById(R.id.envivos_header_penaltis_local).getVisibility());
	}

	@Test
	public void alActualizarDosVecesSeguidasNoSeOlvidanLosDatosQueSeMuestran() throws Exception {
		BaloncestoEnvivoActivity a = abrir();
		List<Runnable> peticiones = new ArrayList<>();
		// Tasks are only collected and never run, so the two refreshes overlap; the share item
		// staying visible shows the screen kept the match data it already had.
		ShadowPausedAsyncTask.overrideExecutor(peticiones::add); // las peticiones esperan su turno
		a.onOptionsItemSelected(new RoboMenuItem(R.id.envivo_menu_refresh));
		a.onOptionsItemSelected(new RoboMenuItem(R.id.envivo_menu_refresh)); // cancela la primera
		Feed.settle();
		RoboMenu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		a.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.envivo_menu_share).isVisible());
	}

	@Test
	public void lasEstadisticasMuestranTitularesBanquilloYTotalesPorEquipo() throws Exception {
		BaloncestoEnvivoActivity a = abrir();
		// Tab 1 is the statistics tab.
		Pantalla.pestana(a, 1);
		Feed.settle();

		List<String> nombres = textosEnOrden(a.findViewById(R.id.estadisticas_baloncesto_names_block));
		// titulares por puesto (de 5 a 1), luego el banquillo por minutos, luego los totales; después el visitante
		assertEquals(Arrays.asList("Canasta", "8", "Local5", "7", "Local4", "6", "Local3", "5", "Local2", "4", "Local1",
				"15", "Suplente", "12", "Banquillo", "Totales", "Tiro"), nombres.subList(0, 17));
		List<String> valores = textosEnOrden(a.findViewById(R.id.estadisticas_baloncesto_items_block));
		// "15:00" is Local5's time, "08:10" the Suplente's, "3/4" a player's free throws, "42" the
		// local points, and "2/3 (66.7%)" the team free throws, since 2/3 is 66.7%.
		assertTrue(valores.containsAll(Arrays.asList("15:00", "08:10", "3/4", "42", "2/3 (66.7%)")));
	}

	@Test
	public void unEquipoConMenosDeCincoJugadoresTambienMuestraSusEstadisticas() throws Exception {
		// Only one visiting player, so the statistics must not assume a full five.
		BaloncestoEnvivoActivity a = abrir(jugador("4", "Solo", 1, "10:00", 1));
		Pantalla.pestana(a, 1);

		assertTrue(textosEnOrden(a.findViewById(R.id.estadisticas_baloncesto_names_block)).contains("Solo"));
	}
}
