/*
 * Serves as the base for a matchday: a name, a number, a phase and a list of DetailJornadaLine
 * rows, with list operations passed straight to that list. instanceDetailJornada picks the
 * concrete subclass to rebuild from a Bundle according to the sport. getBundle writes the shared
 * fields, the line count under "lineasCount" and each line's Bundle under "linea0", "linea1" and
 * so on.
 */
package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;

public abstract class DetailJornada {

	protected String nombreJornada;
	protected String numero;
	protected String fase;
	
	protected ArrayList<DetailJornadaLine> lineas;

    public DetailJornada(String nombreJornada, String numero, String fase,
                         ArrayList<DetailJornadaLine> lineas) {
        this.nombreJornada = nombreJornada;
        this.numero = numero;
        this.fase = fase;
        this.lineas = lineas;
        // Null becomes an empty list so that size(), get() and the add methods work from the
        // start.
        if (this.lineas == null) this.lineas = new ArrayList<DetailJornadaLine>();
    }

    /**
     * Sets no field, so lineas stays null until a subclass or setJornadaLines assigns one.
     */
    public DetailJornada(Bundle b) {
		
	}

	public static DetailJornada instanceDetailJornada(Bundle detailJornadaBundle, String idDeporte) {
		// Sports that are not of matches get DetailJornadaCarreras. Sports of matches get
		// DetailJornadaPartidos, which also receives idDeporte.
		if (!StaticDeportesData.areSportsOfMatches(idDeporte)) {
			return new DetailJornadaCarreras(detailJornadaBundle);
		} else {
			return new DetailJornadaPartidos(detailJornadaBundle, idDeporte);
		}
	}
	
	public Bundle getBundle() {
		final Bundle b = new Bundle();
		b.putString("nombreJornada", nombreJornada);
		b.putString("numero", numero);
		b.putString("fase", fase);
		b.putInt("lineasCount", this.size());
		for (int i = 0; i < this.size(); i++) {
			// Each line is written without a null check, so every element must be non-null here.
			b.putBundle("linea"+i, get(i).getBundle());
		}
		return b;
	}

	public String getNombreJornada() {
		return nombreJornada;
	}

	public void setNombreJornada(String nombreJornada) {
		this.nombreJornada = nombreJornada;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

    public String getFase() {
        return fase;
    }

    public void setFase(String fase) {
        this.fase = fase;
    }

    /**
     * Returns the live list, so changes made through it alter this object.
     */
    public ArrayList<? extends DetailJornadaLine> getJornadaLines() {
		return lineas;
	}

	public void setJornadaLines(ArrayList<DetailJornadaLine> lineas) {
		this.lineas = lineas;
	}

    public boolean add(DetailJornadaLine object) {
		return lineas.add(object);
	}

	public void add(int index, DetailJornadaLine object) {
		lineas.add(index, object);
	}

	public boolean addAll(Collection<? extends DetailJornadaLine> collection) {
		return lineas.addAll(collection);
	}

	public boolean addAll(int index,
		Collection<? extends DetailJornadaLine> collection) {
		return lineas.addAll(index, collection);
	}

	public DetailJornadaLine get(int index) {
		return lineas.get(index);
	}

	public int size() {
		return lineas.size();
	}
}
