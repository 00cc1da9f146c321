/*
 * Checks the status text that StaticDeportesData.getEstadoForEnvivo builds for football and
 * basketball live data, parsed from small JSON objects through GekaServer. The sport is chosen
 * with setDeporteSelected first, and each sport's expected strings are checked only after that
 * call.
 */
package com.ue.projects.deportes.lite.datatypes;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.ue.projects.deportes.lite.connections.GekaServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StaticDeportesDataEstadoTest {

	/**
	 * Builds a football match with fixed teams and the given estado and minutos, then returns the
	 * status text, read with the app's resources.
	 */
	private static String futbol(int estado, int minutos) {
		Resources r = RuntimeEnvironment.getApplication().getResources();
		return StaticDeportesData.getEstadoForEnvivo(r, GekaServer.parseJSONToEnvivoDatosFutbol(
				"{\"equipo_local\":\"A\",\"equipo_visitante\":\"B\",\"estado\":" + estado + ",\"minutos\":" + minutos + "}"));
	}

	private static String baloncesto(int estado) {
		Resources r = RuntimeEnvironment.getApplication().getResources();
		return StaticDeportesData.getEstadoForEnvivo(r, GekaServer.parseJSONToEnvivoDatosBaloncesto(
				"{\"equipo_local\":\"A\",\"equipo_visitante\":\"B\",\"estado\":" + estado + ",\"minuto\":\"04:10\"}"));
	}

	@Test
	public void elEstadoDelMarcadorSuma45_90Y105MinutosEnCadaParteYNombraLosCuartos() {
		StaticDeportesData.setDeporteSelected("futbol");
		assertEquals("No comenzado", futbol(0, 0));
		assertEquals("23'", futbol(1, 23));
		// Minutes are added to an offset per estado. 22 in estado 3 gives 67, 5 in estado 4 gives
		// 95 and 3 in estado 5 gives 108, while estado 1 shows its 23 unchanged.
		assertEquals("67'", futbol(3, 22));
		assertEquals("95'", futbol(4, 5));
		assertEquals("108'", futbol(5, 3));
		assertEquals("Penaltis", futbol(6, 0));
		assertEquals("Finalizado", futbol(7, 0));

		StaticDeportesData.setDeporteSelected("baloncesto");
		// Basketball puts the fixed clock 04:10 before the quarter name. Estado 2 shows only
		// Descanso, estado 6 an empty string, and estado 10 is labelled Prórroga.
		assertEquals("04:10 1er cuarto", baloncesto(1));
		assertEquals("Descanso", baloncesto(2));
		assertEquals("04:10 4º cuarto", baloncesto(5));
		assertEquals("", baloncesto(6));
		assertEquals("04:10 Prórroga", baloncesto(10));
	}
}
