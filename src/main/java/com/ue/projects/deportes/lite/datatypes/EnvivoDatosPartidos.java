/*
 * Keeps the live data common to match sports (teams, score, period, state, date, venue, referee
 * and crest URLs). instanceEnvivoDatosPartidos picks the concrete subclass from the sport id when
 * rebuilding from a Bundle. getBundle writes the common fields under fixed keys that the Bundle
 * constructor reads back. Subclasses must implement autoFillDatos.
 */
package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;

import com.ue.projects.deportes.lite.datatypes.baloncesto.EnvivoDatosBaloncesto;
import com.ue.projects.deportes.lite.datatypes.futbol.EnvivoDatosFutbol;

/**
 * Datos comunes de un partido en directo (futbol, baloncesto)
 */
public abstract class EnvivoDatosPartidos {

	protected String equipoLocal;
	protected String equipoVisitante;
	protected String golesLocal;
	protected String golesVisitante;
	/**
	 * parte and estado are ints stored with putInt and getInt, so unlike the string fields a
	 * missing key restores them as 0 rather than null.
	 */
	protected int parte;
	protected int estado;
	protected String fecha;
	protected String hora;
	protected String estadio;
	protected String arbitro;
	protected String urlEscudoLocal;
	protected String urlEscudoVisitante;

	/**
	 * Leaves every field at its default, null for strings and 0 for ints, until a subclass assigns
	 * them.
	 */
	public EnvivoDatosPartidos() {
	}

	public EnvivoDatosPartidos(String equipoLocal, String equipoVisitante,
			String golesLocal, String golesVisitante, int parte, int estado,
			String fecha, String hora, String estadio, String arbitro,
			String urlEscudoLocal, String urlEscudoVisitante) {
		this.equipoLocal = equipoLocal;
		this.equipoVisitante = equipoVisitante;
		this.golesLocal = golesLocal;
		this.golesVisitante = golesVisitante;
		this.parte = parte;
		this.estado = estado;
		this.fecha = fecha;
		this.hora = hora;
		this.estadio = estadio;
		this.arbitro = arbitro;
		this.urlEscudoLocal = urlEscudoLocal;
		this.urlEscudoVisitante = urlEscudoVisitante;
	}

	/**
	 * Reads only the keys written by getBundle() in this class.
	 */
	public EnvivoDatosPartidos(Bundle b) {
		this.equipoLocal = b.getString("equipoLocal");
		this.equipoVisitante = b.getString("equipoVisitante");
		this.golesLocal = b.getString("golesLocal");
		this.golesVisitante = b.getString("golesVisitante");
		this.parte = b.getInt("parte");
		this.estado = b.getInt("estado");
		this.fecha = b.getString("fecha");
		this.hora = b.getString("hora");
		this.estadio = b.getString("estadio");
		this.arbitro = b.getString("arbitro");
		this.urlEscudoLocal = b.getString("urlEscudoLocal");
		this.urlEscudoVisitante = b.getString("urlEscudoVisitante");
	}

	/**
	 * Crea los datos del deporte correspondiente a partir de su Bundle
	 */
	public static EnvivoDatosPartidos instanceEnvivoDatosPartidos(Bundle envivoDatosBundle, String idDeporte) {
		// Only the basketball id selects EnvivoDatosBaloncesto; any other id, including null (the
		// constant's equals returns false for it), falls through to EnvivoDatosFutbol.
		if (StaticDeportesData.DEPORTE_BALONCESTO_ID.equals(idDeporte)) {
			return new EnvivoDatosBaloncesto(envivoDatosBundle);
		} else {
			return new EnvivoDatosFutbol(envivoDatosBundle);
		}
	}

	/**
	 * Writes only the fields declared in this class; keys must stay aligned with the Bundle
	 * constructor or restored values come back null or 0.
	 */
	public Bundle getBundle() {
		Bundle b = new Bundle();
		b.putString("equipoLocal", equipoLocal);
		b.putString("equipoVisitante", equipoVisitante);
		b.putString("golesLocal", golesLocal);
		b.putString("golesVisitante", golesVisitante);
		b.putInt("parte", parte);
		b.putInt("estado", estado);
		b.putString("fecha", fecha);
		b.putString("hora", hora);
		b.putString("estadio", estadio);
		b.putString("arbitro", arbitro);
		b.putString("urlEscudoLocal", urlEscudoLocal);
		b.putString("urlEscudoVisitante", urlEscudoVisitante);
		return b;
	}

	/**
	 * Rellena los datos con valores de ejemplo
	 */
	public abstract void autoFillDatos();

	public String getEquipoLocal() {
		return equipoLocal;
	}

	public String getEquipoVisitante() {
		return equipoVisitante;
	}

	public String getGolesLocal() {
		return golesLocal;
	}

	public String getGolesVisitante() {
		return golesVisitante;
	}

	public int getEstado() {
		return estado;
	}

	public String getFecha() {
		return fecha;
	}

	public String getHora() {
		return hora;
	}

	public String getEstadio() {
		return estadio;
	}

	public String getArbitro() {
		return arbitro;
	}

	public String getUrlEscudoLocal() {
		return urlEscudoLocal;
	}

	public String getUrlEscudoVisitante() {
		return urlEscudoVisitante;
	}
}
