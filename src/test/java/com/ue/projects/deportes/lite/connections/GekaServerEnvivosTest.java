/*
 * Checks the static JSON parsers of GekaServer for live football data and for race-weekend data.
 * The football test expects null when a team name is blank or the text is not JSON. It also checks
 * how highlight codes and player rows are translated. The race test parses a Grand Prix, asks it
 * for a session's descriptor path and detail, then passes that detail to the session parser, so
 * the session takes its name and date from the weekend.
 */
package com.ue.projects.deportes.lite.connections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ue.projects.deportes.lite.datatypes.EnvivoCarrerasPrueba;
import com.ue.projects.deportes.lite.datatypes.EnvivoDatosCarreras;
import com.ue.projects.deportes.lite.datatypes.HighLightItem;
import com.ue.projects.deportes.lite.datatypes.futbol.EnvivoDatosFutbol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GekaServerEnvivosTest {

	@Test
	public void losDatosDeUnPartidoExigenLosDosEquiposYTraducenDestacadosYJugadores() {
		// A visiting team of a single space counts as missing, so the whole result is null rather
		// than a partial object.
		assertNull(GekaServer.parseJSONToEnvivoDatosFutbol("{\"equipo_local\":\"A\",\"equipo_visitante\":\" \"}"));
		assertNull(GekaServer.parseJSONToEnvivoDatosFutbol("no es json"));

		EnvivoDatosFutbol datos = GekaServer.parseJSONToEnvivoDatosFutbol("{\"equipo_local\":\"A\",\"equipo_visitante\":\"B\","
				+ "\"highlights\":[{\"texto\":\"C\",\"tipo\":\"R\",\"local\":0},{\"texto\":\"D\",\"tipo\":\"X\",\"local\":3}],"
				+ "\"jugadores_en_campo_local\":[{\"nombre\":\"P\",\"minutos_jugados\":\"10\"}],"
				+ "\"jugadores_en_banquillo_local\":[{\"nombre\":\"S\",\"minutos_jugados\":\"\",\"goles_marcados\":0}]}");
		// Traced: tipo "R" with local 0 becomes type 3 and team 6. Tipo "X" with local 3 becomes
		// type -1 and team 7, so an unknown tipo still yields an item instead of being dropped.
		HighLightItem roja = datos.getHighLights().get(0);
		HighLightItem desconocido = datos.getHighLights().get(1);
		assertEquals(3, roja.getType());
		assertEquals(6, roja.getTeam());
		assertEquals(-1, desconocido.getType());
		assertEquals(7, desconocido.getTeam());
		// sin goles_marcados, o sin minutos, un jugador no tiene estadísticas que abrir
		assertFalse(datos.getJugadoresCampoLocal().get(0).hasStatistics());
		assertFalse(datos.getJugadoresBanquilloLocal().get(0).hasStatistics());
	}

	@Test
	public void lasPruebasDeUnFinDeSemanaSeBuscanEnLaCarpetaDelGranPremioYTomanNombreYFechaDeEl() {
		EnvivoDatosCarreras gp = GekaServer.parseJSONToEnvivoDatosCarreras("{\"id\":\"03\",\"circuito\":\"Montmeló\","
				+ "\"id-resultado-actual\":\"5\",\"pruebas\":[{\"id\":\"5\",\"nombre\":\"Calificación\",\"fecha\":\"11/05\",\"hora\":\"14:00\"}]}");
		// The id "03" loses its leading zero in the path, so session 5 resolves to
		// json/jornadas/3/5.json.
		assertEquals("json/jornadas/3/5.json", gp.getDescriptorForPrueba("5"));

		EnvivoCarrerasPrueba calificacion = GekaServer.parseJSONToEnvivoDatosCarrerasPrueba("{\"tiempo-atmosferico\":\"9\","
				+ "\"pilotos\":[{\"puesto\":\"1\",\"nombre\":\"Rojo\"},{\"puesto\":\"\",\"nombre\":\"Gris\",\"estado\":\"6\"}]}",
				gp.getDetailPruebaFromId("5"));
		assertEquals("Calificación", calificacion.getNombre());
		assertEquals("11/05", calificacion.getFecha());
		assertEquals("9", calificacion.getTiempoAtmosferico());
		assertFalse(calificacion.getLineas().get(0).isOutOfRace());
		// A driver with an empty puesto and estado 6 is flagged out of the race, while the first
		// driver, with a position and no estado, is not.
		assertTrue(calificacion.getLineas().get(1).isOutOfRace());
		// sin fichero la actividad pone la prueba vacía de la jornada
		assertNull(GekaServer.parseJSONToEnvivoDatosCarrerasPrueba(null, gp.getDetailPruebaFromId("5")));
	}
}
