/*
 * Holds a coach's name, tactic text and whether the coach belongs to the home side, and converts
 * to and from a Bundle under the keys tactica, nombre and local.
 */
package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;

public class EnvivoAlineacionEntrenador {

	private String tactica;
	private String nombre;
	private boolean local;
	
	public EnvivoAlineacionEntrenador(String tactica, String nombre, boolean local) {
		super();
		this.tactica = tactica;
		this.nombre = nombre;
		this.local = local;
	}

	/**
	 * Unlike getBundle's reverse path for the line classes, there is no base class here; a missing
	 * local key gives false.
	 */
	public EnvivoAlineacionEntrenador(Bundle bundle) {
		this.tactica = bundle.getString("tactica");
		this.nombre = bundle.getString("nombre");
		this.local = bundle.getBoolean("local");
	}
	
	public Bundle getBundle(){
		Bundle bundle = new Bundle();
		bundle.putString("tactica", this.tactica);
		bundle.putString("nombre", this.nombre);
		bundle.putBoolean("local", this.local);
		return bundle;
	}
	
	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	public String getTactica() {
		return tactica;
	}
	public void setTactica(String tactica) {
		this.tactica = tactica;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
}
