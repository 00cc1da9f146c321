/*
 * Checks the football scorers tab of CompeticionesActivity. The feed serves a competition
 * descriptor, its info file, a goleadores.json with one player and that team's crest image. The
 * activity is opened on the scorers list and switched to its tab before the window's text and the
 * crest view are read.
 */
package com.ue.projects.deportes.lite.fragments;

import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.ue.projects.deportes.lite.Feed;
import com.ue.projects.deportes.lite.Pantalla;
import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.activities.CompeticionesActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnotadoresFragmentTest {

	@Rule
	public Feed feed = new Feed();

	@Test
	public void losGoleadoresMuestranEscudoJugadorEquipoGolesYPartidos() throws Exception {
		feed.put("comp/competicion.json", "{\"deporte\":\"futbol\",\"jornada-actual\":\"j/actual.json\",\"estructura\":{\"fases\":\"1\",\"jornadas\":\"1\","
				+ "\"grupos\":\"0\",\"eliminatorias\":\"0\"},\"clasificaciones\":[]}");
		feed.put("comp/info.json", "{\"jornada_actual\":\"1\",\"fase_actual\":\"1\"}");
		feed.put("comp/goleadores.json", "{\"jugadores\":[{\"nombre\":\"Pérez\",\"codigo_equipo\":\"123\",\"goles\":\"10\",\"partidos_jugados\":\"12\","
				+ "\"nombre_equipo\":\"Norte CF\"}]}");
		// The crest sits under the team's codigo_equipo, 123, so that row is expected to show a
		// bitmap.
		feed.putImage("deporte/futbol/equipos/escudos/app-movil/123.png");
		CompeticionesActivity activity = Pantalla.abrir(Pantalla.config("futbol", "liga", "goleadores.json"));
		// The scorers appear under tab index 2.
		Pantalla.pestana(activity, 2);

		View raiz = activity.getWindow().getDecorView();
		// The row reads player, team name, goals and matches played, in that order: Pérez, Norte
		// CF, 10, 12.
		assertTrue(Pantalla.textos(raiz), Pantalla.textos(raiz).contains("Pérez | Norte CF | 10 | 12"));
		assertTrue(((ImageView) Pantalla.vista(raiz, R.id.anotador_image)).getDrawable() instanceof BitmapDrawable);
	}
}
