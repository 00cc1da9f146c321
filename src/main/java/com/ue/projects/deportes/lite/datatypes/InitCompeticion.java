/*
 * Describes one competition entry of the startup configuration with ten string fields for its id,
 * code, name, base path, descriptors, team and scorer lists and two advertising values. getBundle
 * writes each field under a key spelled like the field, and the Bundle constructor reads the same
 * keys back, so renaming a key on one side alone breaks the round trip. InitConfiguration looks
 * competitions up by id, by the raw codigo string, or by codigo parsed as an int.
 */
package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;
import android.text.TextUtils;

public class InitCompeticion {
		
	private String id;
	private String codigo;
	private String nombre;
	private String ruta_base;
	private String descriptor;
	private String listadoEquipos;
	private String publicidadCompeticion;
	private String publicidadEnvivo;
	private String infoCompeticionDescriptor;
	private String listadoGoleadores;
	
	/**
	 * Parameter order differs from field order: infoCompeticionDescriptor comes sixth, before
	 * listadoEquipos, so positional callers must follow this signature.
	 */
	public InitCompeticion(String id, String codigo, String nombre,
			String ruta_base, String descriptor, String infoCompeticionDescriptor,
			String listadoEquipos, String publicidadCompeticion, String publicidadEnvivo, String listadoGoleadores){
		this.id = id;
		this.codigo = codigo;
		this.nombre = nombre;
		this.ruta_base = ruta_base;
		this.descriptor = descriptor;
		this.infoCompeticionDescriptor = infoCompeticionDescriptor;
		this.listadoEquipos = listadoEquipos;
		this.publicidadCompeticion = publicidadCompeticion;
		this.publicidadEnvivo = publicidadEnvivo;
		this.listadoGoleadores = listadoGoleadores;
	}
	
	public InitCompeticion(Bundle b){
		// Keys absent from the Bundle leave the matching field null.
		this.id = b.getString("id");
		this.codigo = b.getString("codigo");
		this.nombre = b.getString("nombre");
		this.ruta_base = b.getString("ruta_base");
		this.descriptor = b.getString("descriptor");
		this.infoCompeticionDescriptor = b.getString("infoCompeticionDescriptor");
		this.listadoEquipos = b.getString("listadoEquipos");
		this.publicidadCompeticion = b.getString("publicidadCompeticion");
		this.publicidadEnvivo = b.getString("publicidadEnvivo");
		this.listadoGoleadores = b.getString("listadoGoleadores");
	}
	
	public Bundle getBundle(){
		Bundle b = new Bundle();
		// Every field is written even when null; Bundle keeps the null and getString returns it on
		// the way back.
		b.putString("id", id);
		b.putString("codigo", codigo);
		b.putString("nombre", nombre);
		b.putString("ruta_base", ruta_base);
		b.putString("descriptor", descriptor);
		b.putString("infoCompeticionDescriptor", infoCompeticionDescriptor);
		b.putString("listadoEquipos", listadoEquipos);
		b.putString("publicidadCompeticion", publicidadCompeticion);
		b.putString("publicidadEnvivo", publicidadEnvivo);
		b.putString("listadoGoleadores", listadoGoleadores);
		return b;
	}
	
	@Override
	public String toString() {
		// Only the name is printed, prefixed by a tab.
		return "\tNombre: " + nombre;
	}
	
	public boolean isEmpty(){
		// TextUtils.equals matches "" only against the exact empty string, so a null id or name
		// does not make the entry empty, while either field being "" does.
		return (TextUtils.equals(id, "") || TextUtils.equals(nombre, "")) ? true : false; 		
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCodigo() {
		return codigo;
	}
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public String getRuta_base() {
		return ruta_base;
	}
	public void setRuta_base(String ruta_base) {
		this.ruta_base = ruta_base;
	}
	public String getDescriptor() {
		return descriptor;
	}
	public void setDescriptor(String descriptor) {
		this.descriptor = descriptor;
	}
	public String getListadoEquipos() {
		return listadoEquipos;
	}
	public void setListadoEquipos(String listadoEquipos) {
		this.listadoEquipos = listadoEquipos;
	}
	public String getPublicidadCompeticion() {
		return publicidadCompeticion;
	}
	public void setPublicidadCompeticion(String publicidadCompeticion) {
		this.publicidadCompeticion = publicidadCompeticion;
	}
	public String getPublicidadEnvivo() {
		return publicidadEnvivo;
	}
	public void setPublicidadEnvivo(String publicidadEnvivo) {
		this.publicidadEnvivo = publicidadEnvivo;
	}
	public String getInfoCompeticionDescriptor() {
		return infoCompeticionDescriptor;
	}
	public void setInfoCompeticionDescriptor(String infoCompeticionDescriptor) {
		this.infoCompeticionDescriptor = infoCompeticionDescriptor;
	}

	public String getListadoGoleadores() {
		return listadoGoleadores;
	}

	public void setListadoGoleadores(String listadoGoleadores) {
		this.listadoGoleadores = listadoGoleadores;
	}
	
}
