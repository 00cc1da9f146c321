/*
 * Extends a match line with tennis data: sets won by each side, games, and each player's country
 * code, all kept as strings. The base class holds the general match fields, and each Bundle step
 * delegates to it first. getBundle adds five tennis keys to the Bundle the superclass returns, and
 * the Bundle constructor reads those same keys after super(b) has restored the base fields.
 * Renaming any key in one method without the other would leave that field null when the row is
 * restored.
 */
package com.ue.projects.deportes.lite.datatypes.tenis;

import android.os.Bundle;

import com.ue.projects.deportes.lite.datatypes.DetailJornadaLinePartidos;

public class DetailJornadaLinePartidosTenis extends
		DetailJornadaLinePartidos {

	private String setsLocal;
	private String setsVisitante;
	private String juegos;
	private String codigoPaisLocal;
	private String codigoPaisVisitante;
	
	/**
	 * Only the last five parameters are specific to this class; the first twenty-three go to the
	 * superclass constructor unchanged and in the same order.
	 */
	public DetailJornadaLinePartidosTenis(String local, String visitante, String codigoLocal,
			String codigoVisitante, String fase, String jornada, String grupo, String estado, String estadoLargo,
			String dia_mes_ano, String dia_mes, String hora, String fechaAux, String dia_semana,
			boolean en_juego, boolean comenzado, boolean finalizado, String tv,
			String ganadorEliminatoriaLocal, String ganadorEliminatoriaVisitante, boolean envivo,
			boolean narracionEnvivo, int puestoQueSeJuegan, String setsLocal, String setsVisitante,
			String juegos, String codigoPaisLocal, String codigoPaisVisitante) {
		super(local, visitante, codigoLocal, codigoVisitante, fase, jornada, grupo, estado, estadoLargo,
				dia_mes_ano, dia_mes, hora, fechaAux, dia_semana, en_juego, comenzado,
				finalizado, tv, ganadorEliminatoriaLocal, ganadorEliminatoriaVisitante, envivo, narracionEnvivo,
				puestoQueSeJuegan);
		this.setsLocal = setsLocal;
		this.setsVisitante = setsVisitante;
		this.juegos = juegos;
		this.codigoPaisLocal = codigoPaisLocal;
		this.codigoPaisVisitante = codigoPaisVisitante;
	}

	/**
	 * The superclass restores its own fields from the same Bundle first; tennis keys that are
	 * absent come back as null.
	 */
	public DetailJornadaLinePartidosTenis(Bundle b) {
		super(b);
		setsLocal = b.getString("setsLocal");
		setsVisitante = b.getString("setsVisitante");
		juegos = b.getString("juegos");
		codigoPaisLocal = b.getString("codigoPaisLocal");
		codigoPaisVisitante = b.getString("codigoPaisVisitante");
	}

	/**
	 * Starts from the superclass Bundle so the base match fields travel with the tennis ones in
	 * one object.
	 */
	public Bundle getBundle() {
		Bundle b = super.getBundle();
		b.putString("setsLocal", setsLocal);
		b.putString("setsVisitante", setsVisitante);
		b.putString("juegos", juegos);
		b.putString("codigoPaisLocal", codigoPaisLocal);
		b.putString("codigoPaisVisitante", codigoPaisVisitante);
		return b;
	}

	public String getSetsLocal() {
		return setsLocal;
	}
	
	public void setSetsLocal(String setsLocal) {
		this.setsLocal = setsLocal;
	}
	
	public String getSetsVisitante() {
		return setsVisitante;
	}
	
	public void setSetsVisitante(String setsVisitante) {
		this.setsVisitante = setsVisitante;
	}
	
	public String getJuegos() {
		return juegos;
	}
	
	public void setJuegos(String juegos) {
		this.juegos = juegos;
	}

	public String getCodigoPaisLocal() {
		return codigoPaisLocal;
	}

	public void setCodigoPaisLocal(String codigoPaisLocal) {
		this.codigoPaisLocal = codigoPaisLocal;
	}

	public String getCodigoPaisVisitante() {
		return codigoPaisVisitante;
	}

	public void setCodigoPaisVisitante(String codigoPaisVisitante) {
		this.codigoPaisVisitante = codigoPaisVisitante;
	}
}
