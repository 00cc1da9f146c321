/*
 * Holds one row of a match-based standings table as strings and round-trips it through an Android
 * Bundle. The ten-argument constructor builds the row from parsed data, getBundle() writes every
 * field under its own name as key, and the Bundle constructor reads the same keys back so a row
 * survives saved state. Values are kept as text exactly as received, with no numeric checks or
 * conversions.
 */
package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;

/**
 * The position field puesto is inherited from DetailClasificacionPuesto and is assigned directly
 * by both constructors here, not passed up to the superclass constructor.
 */
public class DetailClasificacionPuestoPartidos extends DetailClasificacionPuesto {

	private String equipo;
	private String puntos;
	private String partidosJugados;
	private String partidosGanados;
	private String partidosEmpatados;
	private String partidosPerdidos;
	private String golesFavor;
	private String golesContra;
	private String grupo;

	public DetailClasificacionPuestoPartidos(String puesto, String equipo, String puntos, String partidosJugados,
			String partidosGanados, String partidosEmpatados, String partidosPerdidos, String golesFavor,
			String golesContra, String grupo) {
		// super() takes no arguments, so each value, including the inherited puesto, is stored
		// unchanged in the lines below.
		super();
		this.puesto = puesto;
		this.equipo = equipo;
		this.puntos = puntos;
		this.partidosJugados = partidosJugados;
		this.partidosGanados = partidosGanados;
		this.partidosEmpatados = partidosEmpatados;
		this.partidosPerdidos = partidosPerdidos;
		this.golesFavor = golesFavor;
		this.golesContra = golesContra;
		this.grupo = grupo;
	}

	public DetailClasificacionPuestoPartidos(Bundle b) {
		super();
		// Each key read here must match one written in getBundle(); renaming a key on only one
		// side gives that field null after a restore, since getString returns null for a missing
		// key.
		this.puesto = b.getString("puesto");
		this.equipo = b.getString("equipo");
		this.puntos = b.getString("puntos");
		this.partidosJugados = b.getString("partidosJugados");
		this.partidosGanados = b.getString("partidosGanados");
		this.partidosEmpatados = b.getString("partidosEmpatados");
		this.partidosPerdidos = b.getString("partidosPerdidos");
		this.golesFavor = b.getString("golesFavor");
		this.golesContra = b.getString("golesContra");
		this.grupo = b.getString("grupo");
	}

	/**
	 * Builds a new Bundle on every call holding all ten values, including the inherited puesto,
	 * under the same keys the Bundle constructor reads.
	 */
	public Bundle getBundle() {
		Bundle b = new Bundle();
		b.putString("puesto", puesto);
		b.putString("equipo", equipo);
		b.putString("puntos", puntos);
		b.putString("partidosJugados", partidosJugados);
		b.putString("partidosGanados", partidosGanados);
		b.putString("partidosEmpatados", partidosEmpatados);
		b.putString("partidosPerdidos", partidosPerdidos);
		b.putString("golesFavor", golesFavor);
		b.putString("golesContra", golesContra);
		b.putString("grupo", grupo);
		return b;
	}

	public String getEquipo() {
		return equipo;
	}

	public String getPuntos() {
		return puntos;
	}

	public String getPartidosJugados() {
		return partidosJugados;
	}

	public String getPartidosGanados() {
		return partidosGanados;
	}

	public String getPartidosEmpatados() {
		return partidosEmpatados;
	}

	public String getPartidosPerdidos() {
		return partidosPerdidos;
	}

	public String getGolesFavor() {
		return golesFavor;
	}

	public String getGolesContra() {
		return golesContra;
	}

	public String getGrupo() {
		return grupo;
	}
}
