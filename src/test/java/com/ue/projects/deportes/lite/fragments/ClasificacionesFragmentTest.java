/*
 * Checks the standings tab of CompeticionesActivity for football, basketball, tennis and motor
 * racing. The competicion helper serves a one-phase, one-round descriptor and info file, and
 * clasificacion and equipo build the JSON pieces. Each test opens the activity, moves to a tab and
 * reads the window's text. Group standings sit in a ViewPager with one page per standing. Colour
 * rules paint positions and make up a legend that shows when the list is pulled down, and a
 * standing the server lacks shows an error that retries on a click.
 */
package com.ue.projects.deportes.lite.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ue.projects.deportes.lite.Feed;
import com.ue.projects.deportes.lite.Pantalla;
import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.activities.CompeticionesActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ClasificacionesFragmentTest {

	@Rule
	public Feed feed = new Feed();

	/** Competición de partidos con esas clasificaciones (nombre, descriptor y colores de cada una). */
	private void competicion(String deporte, String clasificaciones) throws Exception {
		// Each call overwrites the same two files, so a second call in one test changes the sport
		// for the next activity opened.
		feed.put("comp/competicion.json", "{\"deporte\":\"" + deporte + "\",\"jornada-actual\":\"j/actual.json\",\"estructura\":{\"fases\":\"1\","
				+ "\"jornadas\":\"1\",\"grupos\":\"0\",\"eliminatorias\":\"0\"},\"clasificaciones\":[" + clasificaciones + "]}");
		feed.put("comp/info.json", "{\"jornada_actual\":\"1\",\"fase_actual\":\"1\"}");
	}

	private static String clasificacion(String nombre, String descriptor, String colores) {
		// An empty colores string gives an empty array, so that standing has no colour rules or
		// legend.
		return "{\"fase\":\"1\",\"nombre\":\"" + nombre + "\",\"descriptor\":\"" + descriptor + "\",\"colores\":[" + colores + "]}";
	}

	private static String equipo(String puesto, String nombre) {
		// Every team gets the same stats: 3 points, 1 played and 1 won, 2 goals for and 1 against,
		// and an empty grupo.
		return "{\"puesto\":\"" + puesto + "\",\"equipo\":\"" + nombre + "\",\"puntos\":\"3\",\"partidosJugados\":\"1\",\"partidosGanados\":\"1\","
				+ "\"partidosEmpatados\":\"0\",\"partidosPerdidos\":\"0\",\"golesFavor\":\"2\",\"golesContra\":\"1\",\"grupo\":\"\"}";
	}

	private static String textos(CompeticionesActivity activity) {
		return Pantalla.textos(activity.getWindow().getDecorView());
	}

	/** El dedo tira de la lista de la clasificación hacia abajo, de y=10 a y=hasta. */
	private static void tirarHaciaAbajo(CompeticionesActivity activity, int hasta) throws Exception {
		View lista = Pantalla.vista(activity.getWindow().getDecorView(), R.id.clasificacion_list);
		long t = SystemClock.uptimeMillis();
		// Both events share one down time, with the move stamped 20 ms later. The x position stays
		// at 10 while y goes from 10 to hasta.
		lista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		lista.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, hasta, 0));
		Feed.settle();
	}

	@Test
	public void laClasificacionDeFutbolPaginaSusGruposConColoresYLeyenda() throws Exception {
		// The only colour rule covers position 1 with background 1E50A0 and white text, and names
		// Semifinales for the legend.
		competicion("futbol", clasificacion("Grupo A", "clas/a.json", "{\"competicion\":\"Semifinales\",\"fondo\":\"1E50A0\",\"texto\":\"FFFFFF\",\"posiciones\":\"1\"}")
				+ "," + clasificacion("Grupo B", "clas/b.json", ""));
		feed.put("comp/clas/a.json", "{\"equipos\":[" + equipo("1", "Alfa") + "," + equipo("2", "Beta") + "]}");
		feed.put("comp/clas/b.json", "{\"equipos\":[" + equipo("1", "Delta") + "]}");
		CompeticionesActivity activity = Pantalla.abrir(Pantalla.config("futbol", "grupos", ""));
		Pantalla.pestana(activity, 1);

		ViewPager pager = (ViewPager) activity.findViewById(R.id.clasificaciones_pager);
		// One page per standing listed in the descriptor.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("Grupo B", pager.getAdapter().getPageTitle(1));
		// Each row reads puesto, team, points, played, won, drawn, lost, for and against, then the
		// next row begins.
		assertTrue(textos(activity), textos(activity).contains("1 | Alfa | 3 | 1 | 1 | 0 | 0 | 2 | 1 | 2 | Beta"));
		TextView primero = (TextView) Pantalla.vista(activity.getWindow().getDecorView(), R.id.puesto_posicion);
		// The six-digit hex colour from the feed comes back with full alpha, so 1E50A0 becomes
		// 0xFF1E50A0.
		assertEquals(0xFF1E50A0, ((ColorDrawable) primero.getBackground()).getColor());
		assertEquals(0xFFFFFFFF, primero.getCurrentTextColor());

		// la leyenda aparece al tirar de la lista hacia abajo
		assertTrue(!textos(activity).contains("Semifinales"));
		// A 50-pixel pull, from y=10 to y=60, is enough to show the legend here.
		tirarHaciaAbajo(activity, 60);
		assertTrue(textos(activity), textos(activity).contains("Semifinales"));

		// Switching without animation and settling loads the second page's file, clas/b.json.
		pager.setCurrentItem(1, false);
		Feed.settle();
		assertTrue(textos(activity), textos(activity).contains("1 | Delta | 3"));
	}

	@Test
	@Config(qualifiers = "land")
	public void enHorizontalLaLeyendaQueLlenaLaListaDeGruposSeMuestraAlTirarHaciaAbajo() throws Exception {
		// Four rules, Zona 1 to Zona 4, each covering position i, make a legend long enough to
		// fill the list in landscape.
		String colores = "";
		for (int i = 1; i <= 4; i++)
			colores += (i > 1 ? "," : "") + "{\"competicion\":\"Zona " + i + "\",\"fondo\":\"1E50A0\",\"texto\":\"FFFFFF\",\"posiciones\":\"" + i + "\"}";
		competicion("futbol", clasificacion("Grupos", "clas/g.json", colores));
		// The team's grupo is set to A here, unlike the empty grupo that equipo writes.
		feed.put("comp/clas/g.json", "{\"equipos\":[" + equipo("1", "Alfa").replace("\"grupo\":\"\"", "\"grupo\":\"A\"") + "]}");
		CompeticionesActivity activity = Pantalla.abrir(Pantalla.config("futbol", "grupos", ""));
		Pantalla.pestana(activity, 1);

		// This test uses a longer pull, down to y=400.
		tirarHaciaAbajo(activity, 400);
		assertTrue(textos(activity), textos(activity).contains("Zona 1 | Zona 2 | Zona 3"));
	}

	@Test
	public void baloncestoYTenisPintanSusPropiasColumnas() throws Exception {
		competicion("baloncesto", clasificacion("Liga", "clas/acb.json", ""));
		feed.put("comp/clas/acb.json", "{\"equipos\":[" + equipo("1", "Canasta") + "]}");
		CompeticionesActivity activity = Pantalla.abrir(Pantalla.config("baloncesto", "acb", ""));
		Pantalla.pestana(activity, 1);
		// Basketball has a header row and no drawn column: Pos, Equipo, PJ, PG, PP, PF, PC, then
		// the team's values 1, 1, 0, 2, 1.
		assertTrue(textos(activity), textos(activity).contains("Pos | Equipo | PJ | PG | PP | PF | PC | 1 | Canasta | 1 | 1 | 0 | 2 | 1 |"));

		// The helper overwrites the descriptor, so the next activity opened sees tennis.
		competicion("tenis", clasificacion("ATP", "clas/atp.json", ""));
		// Tennis standings are read from a jugadores array instead of equipos.
		feed.put("comp/clas/atp.json", "{\"jugadores\":[{\"puesto\":\"1\",\"nombre\":\"Nadal\",\"puntos\":\"9000\",\"pais\":\"esp\",\"torneos_jugados\":\"15\"}]}");
		activity = Pantalla.abrir(Pantalla.config("tenis", "roland", ""));
		Pantalla.pestana(activity, 1);
		// The row shows puesto, name, points and tournaments played.
		assertTrue(textos(activity), textos(activity).contains("1 | Nadal | 9000 | 15"));
	}

	@Test
	public void elMotorMuestraPilotosYConstructoresConLasCarrerasYElTotal() throws Exception {
		// Motor descriptors list each standing by id with its own descriptor and name a file of
		// short race names. The standing files are bare JSON arrays.
		feed.put("comp/competicion.json", "{\"deporte\":\"motor\",\"jornada-actual\":\"1\",\"nombres-cortos-carreras\":\"clas/carreras.json\","
				+ "\"estructura\":{\"jornadas\":\"3\"},\"clasificaciones\":[{\"id\":\"pilotos\",\"nombre\":\"Pilotos\",\"descriptor\":\"clas/pilotos.json\"},"
				+ "{\"id\":\"escuderias\",\"nombre\":\"Constructores\",\"descriptor\":\"clas/escuderias.json\"}]}");
		// Three short names match the three jornadas and head the result columns after Total.
		feed.put("comp/clas/carreras.json", "[\"AUS\",\"BAH\",\"ESP\"]");
		feed.put("comp/clas/pilotos.json", "[{\"puesto\":\"1\",\"nombre\":\"Piloto Rojo\",\"escuderia\":\"Roja\",\"puntos\":\"43\",\"resultados\":[\"25\",\"18\",\"0\"]}]");
		feed.put("comp/clas/escuderias.json", "[{\"puesto\":\"1\",\"nombre\":\"Escudería Roja\",\"puntos\":\"61\",\"resultados\":[\"40\",\"21\",\"0\"]}]");
		CompeticionesActivity activity = Pantalla.abrir(Pantalla.config("motor", "formula1", ""));

		Pantalla.pestana(activity, 1);
		String pilotos = textos(activity);
		// After the headers come the driver's puesto, name and team, the total of 43, then one
		// result per race: 25, 18 and 0.
		assertTrue(pilotos, pilotos.contains("Pilotos | Piloto | 1 | Piloto Rojo | Roja | Total | AUS | BAH | ESP | 43 | 25 | 18 | 0 |"));
		// Tab index 2 holds the second standing, constructors.
		Pantalla.pestana(activity, 2);
		String constructores = textos(activity);
		assertTrue(constructores, constructores.contains("Constructores | Escudería | 1 | Escudería Roja | Total | AUS | BAH | ESP | 61 | 40 | 21 | 0 |"));
	}

	@Test
	public void unaClasificacionQueElServidorNoTieneMuestraSuErrorYAlPulsarloReintenta() throws Exception {
		// Only clas/ea.json is served at first, so Grupo B fails to load.
		competicion("futbol", clasificacion("Grupo A", "clas/ea.json", "") + "," + clasificacion("Grupo B", "clas/eb.json", ""));
		feed.put("comp/clas/ea.json", "{\"equipos\":[" + equipo("1", "Alfa") + "]}");
		CompeticionesActivity activity = Pantalla.abrir(Pantalla.config("futbol", "grupos", ""));
		Pantalla.pestana(activity, 1);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.clasificaciones_pager);
		pager.setCurrentItem(1, false);
		Feed.settle();
		assertTrue(textos(activity), textos(activity).contains("Grupo B | No se ha podido cargar la clasificación. Pulsa para reintentar"));

		feed.put("comp/clas/eb.json", "{\"equipos\":[" + equipo("1", "Delta") + "]}");
		// Clicking the error view once the file exists loads the page again.
		Pantalla.vista(activity.getWindow().getDecorView(), R.id.clasificacion_error).performClick();
		Feed.settle();
		assertTrue(textos(activity), textos(activity).contains("1 | Delta"));
		// Back on the first page, its standing is still shown after the retry.
		pager.setCurrentItem(0, false);
		Feed.settle();
		assertTrue(textos(activity), textos(activity).contains("1 | Alfa"));
	}
}
