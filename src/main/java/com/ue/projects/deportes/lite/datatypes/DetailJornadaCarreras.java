package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Clase usada para organizar los datos de una jornada en los deportes de carreras (campeonatos,
 * resultados, calendarios, última prueba corrida, etc.)
 *
 */
public class DetailJornadaCarreras extends DetailJornada {

	// Identificadores de los estados posibles de una carrera en el objeto DetailJornadaCarrerasPrueba
	public static final String ID_ESTADO_CARRERA = "1";
	public static final String ID_ESTADO_CALIFICACION = "5";
	public static final String ID_ESTADO_LIBRES1 = "9";
	public static final String ID_ESTADO_LIBRES2 = "8";
	public static final String ID_ESTADO_LIBRES3 = "10";
	public static final String ID_ESTADO_LIBRES4 = "11";
	// Claves para los identificadores de tiempos atmosférico en los objetos DetailJornadaCarreras
	public static final String TA_LLUVIA_DEBIL = "1";
	public static final String TA_LLUVIA = "2";
	public static final String TA_LLUVIA_FUERTE = "3";
	public static final String TA_NIEVE = "4";
	public static final String TA_GRANIZO = "5";
	public static final String TA_NUBOSO = "6";
	public static final String TA_NUBES_Y_CLAROS = "7";
	public static final String TA_SOLEADO = "8";
	public static final String TA_NIEBLA_DEBIL = "9";
	public static final String TA_NIEBLA_DENSA = "10";
	public static final String TA_DESPEJADO = "11";

	// id en los datos de la web del nombre del gran premio
	private String id;
	// Nombre del gran premio
	private String nombreCarrera;
	// Nombre del circuito
	private String nombreCircuito;
	// Fecha de celebración del gran premio
	private String fecha;
	// Hora de celebración del gran premio
	private String hora;
	// Estado actual del gran premio
	private String estado;
	// Vuelta y vueltas totales en caso de prueba corriendo
	private String vueltaActual;
	private String vueltasTotales;
	// Clave del tiempo atmosférico
	private String tiempoAtmosferico;
	// Identificador para acceder a los resultados de las jornadas de esta Carrera. Normalmente es
	// el id (en html) a un select que organiza las pruebas de una carrera
	private String idResultadoActual;
	// Las posibles pruebas de una carrera (Clasificaciones, La carrera, etc.)
	private ArrayList<DetailJornadaCarrerasPrueba> pruebas;

    public DetailJornadaCarreras(ArrayList<DetailJornadaLine> lineas, String id,
                                 String nombreCarrera, String nombreCircuito,
                                 String fecha, String hora, String idResultadoActual, String estado,
                                 String vueltaActual, String vueltasTotales, String tiempoAtmosferico,
                                 ArrayList<DetailJornadaCarrerasPrueba> pruebas) {
        // id and nombreCarrera are also handed to DetailJornada, and kept in this class's own
        // fields too.
        super(nombreCarrera, id, "", lineas);
        this.id = id;
        this.nombreCarrera = nombreCarrera;
        this.nombreCircuito = nombreCircuito;
        this.fecha = fecha;
        this.hora = hora;
        this.idResultadoActual = idResultadoActual;
        this.estado = estado;
        this.vueltaActual = vueltaActual;
        this.vueltasTotales = vueltasTotales;
        this.tiempoAtmosferico = tiempoAtmosferico;
        this.pruebas = pruebas;
        // A null list is replaced with an empty one so addPrueba and getPruebaFromEstado have a
        // list to work on.
        if (this.pruebas == null) this.pruebas = new ArrayList<DetailJornadaCarrerasPrueba>();
    }

    /**
	 * Constructor to use when it is necessary to recover the state of an object destroyed by
	 * e.g. a call to onDestroy().
	 */
	public DetailJornadaCarreras(Bundle b) {
		super(b);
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
		// These inherited fields are also assigned here, so their final values come from these
		// keys.
		this.nombreJornada = b.getString("nombreJornada");
		this.fase = b.getString("fase");
		this.numero = b.getString("numero");

        // Every index from "linea0" to "lineaN-1" is handed on, even if missing, as null, and
        // rebuilt as DetailJornadaLineCarreras. Unlike the competition classes, gaps are not
        // skipped here.
        final int lineasCount = b.getInt("lineasCount");
        this.lineas = new ArrayList<DetailJornadaLine>();
        for (int i = 0; i < lineasCount; i++) {
            add(new DetailJornadaLineCarreras(b.getBundle("linea"+i)));
        }

		final int pruebasCount = b.getInt("pruebasCount");
		this.pruebas = new ArrayList<DetailJornadaCarrerasPrueba>();
		// Every "pruebaN" up to pruebasCount is read without a null check. getBundle writes every
		// index, so the saved data has no gaps.
		for (int i = 0; i < pruebasCount; i++) {
			pruebas.add(new DetailJornadaCarrerasPrueba(b.getBundle("prueba"+i)));
		}
	}
	
	@Override
	public Bundle getBundle() {
		final Bundle b = super.getBundle();
		b.putString("id", id);
		b.putString("nombreCarrera", nombreCarrera);
		b.putString("nombreCircuito", nombreCircuito);
		b.putString("fecha", fecha);
		b.putString("hora", hora);
		b.putString("estado", estado);
		b.putString("vueltaActual", vueltaActual);
		b.putString("vueltasTotales", vueltasTotales);
		b.putString("tiempoAtmosferico", tiempoAtmosferico);
		b.putString("idResultadoActual", idResultadoActual);
		// pruebas is null only after setPruebas(null). No count is written then, and restoring
		// gives an empty list.
		if (pruebas != null) {
			b.putInt("pruebasCount", pruebas.size());
			for (int i = 0; i < pruebas.size(); i++) {
				// A null prueba in the list throws here.
				b.putBundle("prueba"+i, pruebas.get(i).getBundle());
			}
		}
		return b;
	}

	/**
	 * Alias for nombreCarrera, also reachable through getNombreCarrera and setNombreCarrera.
	 */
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

	public ArrayList<DetailJornadaCarrerasPrueba> getPruebas() {
		return pruebas;
	}

	public void setPruebas(ArrayList<DetailJornadaCarrerasPrueba> pruebas) {
		this.pruebas = pruebas;
	}
	
	public void addPrueba(DetailJornadaCarrerasPrueba prueba) {
		// After setPruebas(null), added pruebas are dropped silently.
		if (this.pruebas != null) {
			this.pruebas.add(prueba);
		}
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
	
	/**
	 * Despite the name, this matches id against each prueba's id, e.g. an ID_ESTADO_* value. The
	 * first match wins. A null id or no match returns null. A prueba with a null id throws.
	 */
	public DetailJornadaCarrerasPrueba getPruebaFromEstado(String id) {
		if (id != null) {
			for (DetailJornadaCarrerasPrueba prueba : pruebas) {
				if (prueba.getId().equals(id)) {
					return prueba;
				}
			}
		}
		return null;
	}
}
