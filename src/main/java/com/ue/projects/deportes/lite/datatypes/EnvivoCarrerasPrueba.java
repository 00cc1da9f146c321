/*
 * Holds one race session with its id, name, date, time, status, lap counters, weather text and an
 * ordered list of driver rows. It serialises into a Bundle with a count key and one nested Bundle
 * per row, and rebuilds from that same layout. The list methods at the end forward straight to the
 * internal list.
 */
package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;

public class EnvivoCarrerasPrueba {
	
	private String id;
	private String nombre;
	private String fecha;
	private String hora;
	// Contiene información del estado en el que se encuentra:
	private String estado;
	private String vueltaActual;
	private String vueltasTotales;
	private String tiempoAtmosferico;
	/**
	 * Protected so that subclasses can reach it; each constructor leaves it non-null, but
	 * setLineas stores whatever it is given.
	 */
	protected ArrayList<DetailJornadaLineCarreras> lineas;
	
	/**
	 * The parameter order puts vueltasTotales before vueltaActual, the reverse of the field
	 * declarations, so positional calls must follow this signature.
	 */
	public EnvivoCarrerasPrueba (String id, String nombre,
			String fecha, String hora, String estado,
			String vueltasTotales, String vueltaActual, String tiempoAtmosferico,
			ArrayList<DetailJornadaLineCarreras> lineas) {
		super();
		this.id = id;
		this.nombre = nombre;
		this.fecha = fecha;
		this.hora = hora;
		this.estado = estado;
		this.vueltaActual = vueltaActual;
		this.vueltasTotales = vueltasTotales;
		this.tiempoAtmosferico = tiempoAtmosferico;
		this.lineas = lineas;
		// Replacing a null list with an empty one lets getBundle, size and the add methods run
		// without a null check.
		if(this.lineas==null){
			this.lineas = new ArrayList<DetailJornadaLineCarreras>();
		}
	}
	
	/**
	 * Copies only id, name, date, time and status from the round's session entry; vueltaActual,
	 * vueltasTotales and tiempoAtmosferico stay null and the list starts empty.
	 */
	public EnvivoCarrerasPrueba(DetailJornadaCarrerasPrueba prueba) {
		super();
		this.id = prueba.getId();
		this.nombre = prueba.getNombre();
		this.fecha = prueba.getFecha();
		this.hora = prueba.getHora();
		this.estado = prueba.getEstado();
		this.lineas = new ArrayList<DetailJornadaLineCarreras>();
	}
	
	
	public EnvivoCarrerasPrueba(Bundle bundle){
		this.id = bundle.getString("id");
		this.nombre = bundle.getString("nombre");
		this.fecha = bundle.getString("fecha");
		this.hora = bundle.getString("hora");
		this.estado = bundle.getString("estado");
		this.vueltaActual = bundle.getString("vueltaActual");
		this.vueltasTotales = bundle.getString("vueltasTotales");
		this.tiempoAtmosferico = bundle.getString("tiempoAtmosferico");
		// A missing count gives 0, which produces an empty list. With a count of 3 the rows are
		// read from linea0, linea1 and linea2, in that order.
		int lineasCount = bundle.getInt("lineasCount");
		this.lineas = new ArrayList<DetailJornadaLineCarreras>();
		for(int i=0;i<lineasCount;i++){
			this.lineas.add(new DetailJornadaLineCarreras(bundle.getBundle("linea"+i)));
		}
	}
	
	
	public Bundle getBundle(){
		Bundle bundle = new Bundle();
		bundle.putString("id", this.id);
		bundle.putString("nombre", this.nombre);
		bundle.putString("fecha", this.fecha);
		bundle.putString("hora", this.hora);
		bundle.putString("estado", this.estado);
		bundle.putString("vueltaActual", this.vueltaActual);
		bundle.putString("vueltasTotales", this.vueltasTotales);
		bundle.putString("tiempoAtmosferico", this.tiempoAtmosferico);
		
		// The count must be written alongside the indexed nested bundles, because the Bundle
		// constructor loops on lineasCount to know how many linea keys to read.
		bundle.putInt("lineasCount", lineas.size());
		for(int i=0;i<lineas.size();i++){
			bundle.putBundle("linea"+i, lineas.get(i).getBundle());
		}
		return bundle;
	}
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public String getFecha() {
		return fecha;
	}
	public void setFecha(String fecha) {
		this.fecha = fecha;
	}
	public String getHora() {
		return hora;
	}
	public void setHora(String hora) {
		this.hora = hora;
	}
	public String getEstado() {
		return estado;
	}
	public void setEstado(String estado) {
		this.estado = estado;
	}
	public String getVueltasTotales() {
		return vueltasTotales;
	}
	public void setVueltasTotales(String vueltasTotales) {
		this.vueltasTotales = vueltasTotales;
	}
	public String getVueltaActual() {
		return vueltaActual;
	}
	public void setVueltaActual(String vueltaActual) {
		this.vueltaActual = vueltaActual;
	}
	public String getTiempoAtmosferico() {
		return tiempoAtmosferico;
	}
	public void setTiempoAtmosferico(String tiempoAtmosferico) {
		this.tiempoAtmosferico = tiempoAtmosferico;
	}
	/**
	 * Returns the internal list itself, so changes made through it change this object.
	 */
	public ArrayList<DetailJornadaLineCarreras> getLineas() {
		return lineas;
	}
	public void setLineas(ArrayList<DetailJornadaLineCarreras> lineas) {
		this.lineas = lineas;
	}
	
	/**
	 * These methods forward to the internal list with the same results and exceptions, for example
	 * an IndexOutOfBoundsException from get or remove with a bad index.
	 */
	public boolean add(DetailJornadaLineCarreras object) {
		return lineas.add(object);
	}
	public void add(int index, DetailJornadaLineCarreras object) {
		lineas.add(index, object);
	}
	public boolean addAll(Collection<? extends DetailJornadaLineCarreras> collection) {
		return lineas.addAll(collection);
	}
	public boolean addAll(int index,
			Collection<? extends DetailJornadaLineCarreras> collection) {
		return lineas.addAll(index, collection);
	}
	public void clear() {
		lineas.clear();
	}
	public boolean contains(Object object) {
		return lineas.contains(object);
	}
	public DetailJornadaLineCarreras get(int location) {
		return lineas.get(location);
	}
	public DetailJornadaLineCarreras remove(int location) {
		return lineas.remove(location);
	}
	public boolean remove(Object object) {
		return lineas.remove(object);
	}
	public int size() {
		return lineas.size();
	}
	
	
}
