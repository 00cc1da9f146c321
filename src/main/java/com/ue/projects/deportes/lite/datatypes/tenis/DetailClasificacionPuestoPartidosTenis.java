/*
 * Holds one ranking row for a player (position, name, country code, points and tournaments
 * played), all as strings, and round-trips it through an Android Bundle. The Bundle constructor
 * and getBundle use the same five keys, so a row saved with getBundle can be rebuilt from that
 * Bundle.
 */
package com.ue.projects.deportes.lite.datatypes.tenis;

import android.os.Bundle;

import com.ue.projects.deportes.lite.datatypes.DetailClasificacionPuesto;

public class DetailClasificacionPuestoPartidosTenis extends DetailClasificacionPuesto {

	private String jugador;
	private String codigoPais;
	private String puntos;
	private String torneosJugados;
	
	/**
	 * Parameters come in the order position, player, points, country, tournaments, which differs
	 * from the assignment order below; puesto is an inherited field set here directly.
	 */
	public DetailClasificacionPuestoPartidosTenis(String puesto, String jugador, String puntos, String codigoPais, String torneosJugados) {
		super();
		this.codigoPais = codigoPais;
		this.puesto = puesto;
		this.jugador = jugador;
		this.puntos = puntos;
		this.torneosJugados = torneosJugados;
	}

	/**
	 * Any key missing from the Bundle leaves its field null, since Bundle.getString returns null
	 * for an absent key.
	 */
	public DetailClasificacionPuestoPartidosTenis(Bundle b) {
		super();
		this.jugador = b.getString("jugador");
		this.puesto = b.getString("puesto");
		this.codigoPais = b.getString("codigoPais");
		this.puntos = b.getString("puntos");
		this.torneosJugados = b.getString("torneosJugados");
	}

	/**
	 * Builds a fresh Bundle rather than extending one from the superclass, so only these five keys
	 * are written.
	 */
	public Bundle getBundle() {
		Bundle b = new Bundle();
		b.putString("jugador", jugador);
		b.putString("puesto", puesto);
		b.putString("puntos", puntos);
		b.putString("codigoPais", codigoPais);
		b.putString("torneosJugados", torneosJugados);
		return b;
	}

	public String getJugador() {
		return jugador;
	}

	public void setJugador(String jugador) {
		this.jugador = jugador;
	}

	public String getPuntos() {
		return puntos;
	}

	public void setPuntos(String puntos) {
		this.puntos = puntos;
	}

	public String getCodigoPais() {
		return codigoPais;
	}

	public void setCodigoPais(String codigoPais) {
		this.codigoPais = codigoPais;
	}

	public String getTorneosJugados() {
		return torneosJugados;
	}

	public void setTorneosJugados(String torneosJugados) {
		this.torneosJugados = torneosJugados;
	}
}
