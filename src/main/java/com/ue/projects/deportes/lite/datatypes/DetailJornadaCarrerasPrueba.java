/*
 * Holds one session of a race weekend (id, name, date, time and state) as strings. It converts to
 * and from a Bundle with matching keys, so it can be saved and restored.
 */
package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;

/**
 * Prueba (sesion) de una jornada de carreras: libres, calificacion, carrera
 */
public class DetailJornadaCarrerasPrueba {

	private String id;
	private String nombre;
	private String fecha;
	private String hora;
	private String estado;

	public DetailJornadaCarrerasPrueba(String id, String nombre, String fecha, String hora, String estado) {
		this.id = id;
		this.nombre = nombre;
		this.fecha = fecha;
		this.hora = hora;
		this.estado = estado;
	}

	/**
	 * Reads back the keys written by getBundle(); a key missing from the Bundle leaves its field
	 * null.
	 */
	public DetailJornadaCarrerasPrueba(Bundle b) {
		this.id = b.getString("id");
		this.nombre = b.getString("nombre");
		this.fecha = b.getString("fecha");
		this.hora = b.getString("hora");
		this.estado = b.getString("estado");
	}

	/**
	 * Uses one key per field, named like the field, which is the contract the Bundle constructor
	 * depends on.
	 */
	public Bundle getBundle() {
		Bundle b = new Bundle();
		b.putString("id", id);
		b.putString("nombre", nombre);
		b.putString("fecha", fecha);
		b.putString("hora", hora);
		b.putString("estado", estado);
		return b;
	}

	public String getId() {
		return id;
	}

	public String getNombre() {
		return nombre;
	}

	public String getFecha() {
		return fecha;
	}

	public String getHora() {
		return hora;
	}

	public String getEstado() {
		return estado;
	}
}
