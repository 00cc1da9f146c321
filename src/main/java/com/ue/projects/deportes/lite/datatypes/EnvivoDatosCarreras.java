/*
 * Holds the live data of a race weekend event: names, date, time, status code, lap counters,
 * weather code, a list of DetailJornadaCarrerasPrueba entries and up to six optional
 * EnvivoCarrerasPrueba sessions. The Bundle constructor and getBundle mirror each other key for
 * key, so an instance can be written into a Bundle and rebuilt from it. Any key added to one side
 * must be added to the other. The list is stored as a count under "pruebasCount" plus one
 * sub-Bundle per entry under "prueba0", "prueba1" and so on, while each session is written only
 * when it is present.
 */
package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;

import java.util.ArrayList;

public class EnvivoDatosCarreras {

	/**
	 * C=calificacion, L=libres
	 */
	public static final String ID_ESTADO_CARRERA="1";
	public static final String ID_ESTADO_LIBRES1="9";
	public static final String ID_ESTADO_LIBRES2="8";
	public static final String ID_ESTADO_LIBRES3="10";
	public static final String ID_ESTADO_LIBRES4="11";
	public static final String ID_ESTADO_CALIFICACION="5";
	
	/**
	 * Define constants for the corresponding weather conditions
	 */
	public static final String TA_LLUVIA_DEBIL="1";
	public static final String TA_LLUVIA="2";
	public static final String TA_LLUVIA_FUERTE="3";
	public static final String TA_NIEVE="4";
	public static final String TA_GRANIZO="5";
	public static final String TA_NUBOSO="6";
	public static final String TA_NUBES_Y_CLAROS="7";
	public static final String TA_SOLEADO="8";
	public static final String TA_NIEBLA_DEBIL="9";
	public static final String TA_NIEBLA_DENSA="10";
	public static final String TA_DESPEJADO="11";
	
	
	/**
	 * Every scalar field is a String, including the lap counters, so no numeric parsing happens
	 * here; null means the value was absent from the source Bundle or was never set.
	 */
	private String nombreCarrera;
	private String nombreCircuito;
	private String fecha;
	private String hora;
	private String id;
	private String estado;
	private String vueltaActual;
	private String vueltasTotales;
	private String tiempoAtmosferico;
	private String idResultadoActual;
	private String nombreJornada;
	
	/**
	 * Both constructors leave this non-null; only setDetailPruebas can put null here.
	 */
	private ArrayList<DetailJornadaCarrerasPrueba> detailPruebas;
	
	/**
	 * Optional sessions; each stays null unless its key was in the Bundle or a setter filled it,
	 * and getBundle then leaves that key out.
	 */
	private EnvivoCarrerasPrueba l1; private EnvivoCarrerasPrueba l2; private EnvivoCarrerasPrueba l3; private EnvivoCarrerasPrueba l4; 
	private EnvivoCarrerasPrueba cali; private EnvivoCarrerasPrueba carre;
	
	
	public EnvivoDatosCarreras(Bundle b) {
		this.id = b.getString("id");
		this.nombreCarrera = b.getString("nombreCarrera");
		this.nombreCircuito = b.getString("nombreCircuito");
		this.fecha = b.getString("fecha");
		this.hora = b.getString("hora");
		this.estado = b.getString("estado");
		this.vueltaActual = b.getString("vueltaActual");
		this.vueltasTotales = b.getString("vueltasTotales");
		this.tiempoAtmosferico = b.getString("tiempoAtmosferico");
		this.idResultadoActual = b.getString("idResultadoActual");
		this.nombreJornada = b.getString("nombreJornada");
		
		// getInt yields 0 when the key is missing, so a Bundle without pruebasCount gives an empty
		// list. The loop reads keys prueba0 to prueba(count-1), the same keys getBundle writes;
		// for example, count 2 reads prueba0 and prueba1.
		int pruebasCount = b.getInt("pruebasCount");
		this.detailPruebas = new ArrayList<DetailJornadaCarrerasPrueba>();
		for(int i=0;i<pruebasCount;i++) {
			this.detailPruebas.add(new DetailJornadaCarrerasPrueba(b.getBundle("prueba"+i)));
		}
		
		// containsKey guards each session, so an absent one stays null instead of being built from
		// a missing sub-Bundle.
		if( b.containsKey("l1"))this.l1=new EnvivoCarrerasPrueba(b.getBundle("l1"));
		if( b.containsKey("l2"))this.l2=new EnvivoCarrerasPrueba(b.getBundle("l2"));
		if( b.containsKey("l3"))this.l3=new EnvivoCarrerasPrueba(b.getBundle("l3"));
		if( b.containsKey("l4"))this.l4=new EnvivoCarrerasPrueba(b.getBundle("l4"));
		if( b.containsKey("cali"))this.cali=new EnvivoCarrerasPrueba(b.getBundle("cali"));
		if( b.containsKey("carre"))this.carre=new EnvivoCarrerasPrueba(b.getBundle("carre"));
	}
	
	public Bundle getBundle() {
		Bundle b = new Bundle();
		b.putString("id", this.id);
		b.putString("nombreCarrera", this.nombreCarrera);
		b.putString("nombreCircuito", this.nombreCircuito);
		b.putString("fecha", this.fecha);
		b.putString("hora", this.hora);
		b.putString("estado", this.estado);
		b.putString("vueltaActual", this.vueltaActual);
		b.putString("vueltasTotales", this.vueltasTotales);
		b.putString("tiempoAtmosferico", this.tiempoAtmosferico);
		b.putString("idResultadoActual", this.idResultadoActual);
		b.putString("nombreJornada", this.nombreJornada);
		
		// With a null list the count key is not written; the Bundle constructor then reads count 0
		// and rebuilds an empty list.
		if( this.detailPruebas!=null ) {
			b.putInt("pruebasCount", this.detailPruebas.size());
			for(int i=0;i<this.detailPruebas.size();i++) {
				b.putBundle("prueba"+i, this.detailPruebas.get(i).getBundle());
			}
		}
		
		// Null sessions are skipped, so the reading constructor's containsKey checks keep them
		// null after a round trip.
		if (this.l1!=null)b.putBundle("l1", this.l1.getBundle());
		if (this.l2!=null)b.putBundle("l2", this.l2.getBundle());
		if (this.l3!=null)b.putBundle("l3", this.l3.getBundle());
		if (this.l4!=null)b.putBundle("l4", this.l4.getBundle());
		if (this.cali!=null)b.putBundle("cali", this.cali.getBundle());
		if (this.carre!=null)b.putBundle("carre", this.carre.getBundle());
		
		return b;
	}
	
	/**
	 * Builds from explicit values; nombreJornada and the six sessions are not parameters and stay
	 * null until set.
	 */
	public EnvivoDatosCarreras(String id,  String nombreGP, String nombreCircuito, String fecha,
			String hora, String idResultadoActual, String estado, String vueltaActual, String vueltasTotales, String tiempoAtmosferico,
			ArrayList<DetailJornadaCarrerasPrueba> detailPruebas) {
		super();
		
		this.id=id;
		
		this.nombreCarrera = nombreGP;
		this.nombreCircuito = nombreCircuito;
		this.fecha = fecha;
		this.hora = hora;
		this.idResultadoActual = idResultadoActual;
		this.estado = estado;
		this.vueltaActual = vueltaActual;
		this.vueltasTotales = vueltasTotales;
		this.tiempoAtmosferico = tiempoAtmosferico;
		this.detailPruebas = detailPruebas;
		
		// A null list is replaced with an empty one, so getDetailPruebaFromId and addPrueba can
		// iterate or append straight away.
		if( this.detailPruebas==null ) this.detailPruebas = new ArrayList<DetailJornadaCarrerasPrueba>();
	}
	
	//getters and setters
	public String getNombreGP() {
		return nombreCarrera;
	}
	public void setNombreGP(String nombreGP) {
		this.nombreCarrera = nombreGP;
	}
	public String getNombreCircuito() {
		return nombreCircuito;
	}
	public void setNombreCircuito(String nombreCircuito) {
		this.nombreCircuito = nombreCircuito;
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

	public String getNombreCarrera() {
		return nombreCarrera;
	}

	public void setNombreCarrera(String nombreCarrera) {
		this.nombreCarrera = nombreCarrera;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}


	public String getIdResultadoActual() {
		return idResultadoActual;
	}


	public void setIdResultadoActual(String idResultadoActual) {
		this.idResultadoActual = idResultadoActual;
	}


	/**
	 * Returns the stored list itself, so changes made through it show up in this object and in the
	 * next getBundle.
	 */
	public ArrayList<DetailJornadaCarrerasPrueba> getDetailPruebas() {
		return detailPruebas;
	}


	public void setDetailPruebas(ArrayList<DetailJornadaCarrerasPrueba> detailPruebas) {
		this.detailPruebas = detailPruebas;
	}

	/**
	 * Linear scan that returns the first entry whose getId equals the argument, or null when none
	 * matches or the list is empty; with duplicate ids, later entries are never returned.
	 */
	public DetailJornadaCarrerasPrueba getDetailPruebaFromId(String id) {
		DetailJornadaCarrerasPrueba r=null;
		
		for(DetailJornadaCarrerasPrueba d:this.detailPruebas) {
			if( d.getId().equals(id)) {
				r=d;
				break;
			}
		}
		
		return r;
	}
	
	/**
	 * Appends only when a list exists; with a null list the entry is not kept.
	 */
	public void addPrueba(DetailJornadaCarrerasPrueba d) {
		if( this.detailPruebas!=null )this.detailPruebas.add(d);
	}
	
	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getVueltaActual() {
		return vueltaActual;
	}

	public void setVueltaActual(String vueltaActual) {
		this.vueltaActual = vueltaActual;
	}

	public String getVueltasTotales() {
		return vueltasTotales;
	}

	public void setVueltasTotales(String vueltasTotales) {
		this.vueltasTotales = vueltasTotales;
	}
	
	public String getTiempoAtmosferico() {
		return tiempoAtmosferico;
	}

	public void setTiempoAtmosferico(String tiempoAtmosferico) {
		this.tiempoAtmosferico = tiempoAtmosferico;
	}


	public String getNombreJornada() {
		return nombreJornada;
	}


	public void setNombreJornada(String nombreJornada) {
		this.nombreJornada = nombreJornada;
	}
	
	public EnvivoCarrerasPrueba getL1() {
		return l1;
	}

	public void setL1(EnvivoCarrerasPrueba l1) {
		this.l1 = l1;
	}

	public EnvivoCarrerasPrueba getL2() {
		return l2;
	}

	public void setL2(EnvivoCarrerasPrueba l2) {
		this.l2 = l2;
	}

	public EnvivoCarrerasPrueba getL3() {
		return l3;
	}

	public void setL3(EnvivoCarrerasPrueba l3) {
		this.l3 = l3;
	}

	public EnvivoCarrerasPrueba getL4() {
		return l4;
	}

	public void setL4(EnvivoCarrerasPrueba l4) {
		this.l4 = l4;
	}

	public EnvivoCarrerasPrueba getCali() {
		return cali;
	}

	public void setCali(EnvivoCarrerasPrueba cali) {
		this.cali = cali;
	}

	public EnvivoCarrerasPrueba getCarre() {
		return carre;
	}

	public void setCarre(EnvivoCarrerasPrueba carre) {
		this.carre = carre;
	}
	
	
	/**
	 * Builds a relative JSON path from this event's id and the given prueba id; for example, id
	 * "7" and idPrueba "carrera" give "json/jornadas/7/carrera.json".
	 */
	public String getDescriptorForPrueba(String idPrueba) {
		int id_n=1;
		// A null or non-numeric id makes parseInt throw, and the exception is swallowed, so the
		// path falls back to 1: id "abc" gives "json/jornadas/1/" plus idPrueba plus ".json".
		// Leading zeros are lost, since "07" parses to 7.
		try {id_n=Integer.parseInt(this.id);}catch(Exception e) {}
		return "json/jornadas/"+id_n+"/"+idPrueba+".json";
	}
}
