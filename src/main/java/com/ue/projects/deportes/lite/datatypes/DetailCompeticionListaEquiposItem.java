package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;

public class DetailCompeticionListaEquiposItem {

	private String id;
	private String nombre;

	public DetailCompeticionListaEquiposItem(String id, String nombre) {
		this.id = id;
		this.nombre = nombre;
	}

	/**
	 * Constructor to use when it is necessary to recover the state of an object destroyed by
	 * e.g. a call to onDestroy().
	 */
	public DetailCompeticionListaEquiposItem(Bundle b) {
		id = b.getString("id");
		nombre = b.getString("nombre");
	}

	public Bundle getBundle() {
		final Bundle b = new Bundle();
		b.putString("id", id);
		b.putString("nombre", nombre);
		return b;
	}

	public String getId() {
		return id;
	}

	public String getNombre() {
		return nombre;
	}
}
