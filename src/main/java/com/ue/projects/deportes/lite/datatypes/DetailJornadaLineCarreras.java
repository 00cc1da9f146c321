/*
 * Holds one driver's row in a race classification: position, name, team, time, three qualifying
 * values, country, pit stops, retirement lap and a status code. It can be written into and rebuilt
 * from an Android Bundle, layered on the base line's own Bundle fields. isOutOfRace reads the
 * status code to tell whether the driver has left the race.
 */
package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;

public class DetailJornadaLineCarreras extends DetailJornadaLine {

	/**
	 * Status codes that estado is compared against in isOutOfRace; they are compared as strings
	 * with equals, so a numeric-looking value with extra spaces or leading zeros will not match.
	 */
	public final static String ESTADO_PILOTO_DESCALIFICADO = "2";
	public final static String ESTADO_PILOTO_ABANDONO_DESCONOCIDO = "3";
	public final static String ESTADO_PILOTO_AVERIA = "4";
	public final static String ESTADO_PILOTO_ACCIDENTE = "5";
	public final static String ESTADO_PILOTO_SALIDA = "6";
	public final static String ESTADO_PILOTO_NO_COMENZADO = "7";

	
	/**
	 * Every field is kept as a String exactly as supplied; no parsing or validation is done
	 * anywhere in this class.
	 */
	private String posicion;
	private String nombre;
	private String equipo;
	private String tiempo;
	private String q1;
	private String q2;
	private String q3;
	private String pais;
	private String boxes;
	private String vueltaAbandono;
	// Contiene el motivo del abandono en caso de tenerlo:
	private String estado;
	
	
	/**
	 * Stores each argument as given, nulls included, after the base constructor runs with no
	 * arguments.
	 */
	public DetailJornadaLineCarreras(String posicion,
			String nombre, String equipo, String tiempo, String q1, String q2,
			String q3, String pais, String boxes, String vueltaAbandono,
			String estado) {
		super();
		this.posicion = posicion;
		this.nombre = nombre;
		this.equipo = equipo;
		this.tiempo = tiempo;
		this.q1 = q1;
		this.q2 = q2;
		this.q3 = q3;
		this.pais = pais;
		this.boxes = boxes;
		this.vueltaAbandono = vueltaAbandono;
		this.estado = estado;
	}

	
	/**
	 * The base constructor reads its own keys first, then each field is read by the same key
	 * getBundle writes; a missing key leaves that field null.
	 */
	public DetailJornadaLineCarreras(Bundle bundle) {
		super(bundle);
		this.posicion = bundle.getString("posicion");
		this.nombre = bundle.getString("nombre");
		this.equipo = bundle.getString("equipo");
		this.tiempo = bundle.getString("tiempo");
		this.q1 = bundle.getString("q1");
		this.q2 = bundle.getString("q2");
		this.q3 = bundle.getString("q3");
		this.pais = bundle.getString("pais");
		this.boxes = bundle.getString("boxes");
		this.vueltaAbandono = bundle.getString("vueltaAbandono");
		this.estado = bundle.getString("estado");
	}

	
	@Override
	public Bundle getBundle(){
		// Starts from the base class's Bundle so base fields and these fields travel in one
		// Bundle; a key here that matched a base key would overwrite it.
		Bundle bundle = super.getBundle();
		bundle.putString("posicion", this.posicion);
		bundle.putString("nombre", this.nombre);
		bundle.putString("equipo", this.equipo);
		bundle.putString("tiempo", this.tiempo);
		bundle.putString("q1", this.q1);
		bundle.putString("q2", this.q2);
		bundle.putString("q3", this.q3);
		bundle.putString("pais", this.pais);
		bundle.putString("boxes", this.boxes);
		bundle.putString("vueltaAbandono", this.vueltaAbandono);
		bundle.putString("estado", this.estado);
		return bundle;
	}
	
	
	public String getPosicion() {
		return posicion;
	}
	public void setPosicion(String posicion) {
		this.posicion = posicion;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public String getEquipo() {
		return equipo;
	}
	public void setEquipo(String equipo) {
		this.equipo = equipo;
	}
	public String getTiempo() {
		return tiempo;
	}
	public void setTiempo(String tiempo) {
		this.tiempo = tiempo;
	}
	public String getQ1() {
		return q1;
	}
	public void setQ1(String q1) {
		this.q1 = q1;
	}
	public String getQ2() {
		return q2;
	}
	public void setQ2(String q2) {
		this.q2 = q2;
	}
	public String getQ3() {
		return q3;
	}
	public void setQ3(String q3) {
		this.q3 = q3;
	}
	public String getPais() {
		return pais;
	}
	public void setPais(String pais) {
		this.pais = pais;
	}
	public String getBoxes() {
		return boxes;
	}
	public void setBoxes(String boxes) {
		this.boxes = boxes;
	}
	public String getVueltaAbandono() {
		return vueltaAbandono;
	}
	public void setVueltaAbandono(String vueltaAbandono) {
		this.vueltaAbandono = vueltaAbandono;
	}
	public String getEstado() {
		return estado;
	}
	public void setEstado(String estado) {
		this.estado = estado;
	}
	
	
	/**
	 * True when estado equals any of the six status constants. For example, "4" or "7" give true,
	 * while any other string gives false. estado must not be null, since equals is called on it
	 * directly.
	 */
	public boolean isOutOfRace(){
		return getEstado().equals(ESTADO_PILOTO_AVERIA) ||
				getEstado().equals(ESTADO_PILOTO_DESCALIFICADO) ||
				getEstado().equals(ESTADO_PILOTO_ACCIDENTE) ||
				getEstado().equals(ESTADO_PILOTO_SALIDA) ||
				getEstado().equals(ESTADO_PILOTO_NO_COMENZADO) ||
				getEstado().equals(ESTADO_PILOTO_ABANDONO_DESCONOCIDO);
	}
	
}
