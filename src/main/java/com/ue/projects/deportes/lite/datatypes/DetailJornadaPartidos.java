/*
 * Rebuilds a match-day of match lines from a Bundle, reading name, phase, number and a line count,
 * then one nested bundle per line keyed "linea0", "linea1" and so on, each parsed for the given
 * sport id.
 */
package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;

import java.util.ArrayList;

public class DetailJornadaPartidos extends DetailJornada {


	public DetailJornadaPartidos(String nombreJornada, String numero, String fase,
			ArrayList<DetailJornadaLine> lineas) {
		super(nombreJornada, numero, fase, lineas);
		
	}
	
	
	public DetailJornadaPartidos(Bundle bundle, String idDeporte){
		super(bundle);
		this.nombreJornada = bundle.getString("nombreJornada");
		this.fase = bundle.getString("fase");
		this.numero = bundle.getString("numero");
		// Bundle.getInt returns 0 for a missing key, so no lines are read then.
		int lineasCount = bundle.getInt("lineasCount");
		// A new list is assigned here, so the lines come only from this bundle's nested entries.
		this.lineas = new ArrayList<DetailJornadaLine>();
		for(int i=0;i<lineasCount;i++){
			this.add(DetailJornadaLinePartidos.instanceDetailJornadaLinePartidos(bundle.getBundle("linea"+i), idDeporte));
		}
	}
	
	@Override
	public Bundle getBundle(){
		return super.getBundle();
	}
}
