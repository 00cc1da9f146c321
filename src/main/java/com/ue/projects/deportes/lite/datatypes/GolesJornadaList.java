/*
 * Holds each match's goal highlights in a HashMap keyed by a match name, and turns that map into
 * an Android Bundle and back. getBundle writes a match count, then, for each match at index i, its
 * name, its goal count and one nested Bundle per goal. The Bundle constructor reads those same
 * keys back in the same index order.
 */
package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class GolesJornadaList {

	HashMap<String, ArrayList<HighLightItem>> golesJornada;
	
	public GolesJornadaList(){		
		golesJornada = new HashMap<String, ArrayList<HighLightItem>>();
	}
	
	public GolesJornadaList(Bundle b){
		this();
		int partidosCount = b.getInt("partidosCount");
		for(int i = 0; i < partidosCount; i++){
			// Index i only pairs a name with its goals, so a rebuilt map keeps the same contents
			// even if the keys come back in a different order.
			String key = b.getString("gol_bundle_nombrePartido" + i);
			int numero_goles = b.getInt("gol_bundle_numeroGoles" + i);
			ArrayList<HighLightItem> listaGolesPartido = new ArrayList<HighLightItem>();
			for(int j = 0; j<numero_goles; j++){
				listaGolesPartido.add(new HighLightItem(b.getBundle("gol_bundle_" + i + "_" + j)));
			}
			// A repeated name overwrites the earlier match's goals.
			golesJornada.put(key, listaGolesPartido);
		}
	}
		
	public Bundle getBundle(){
		Bundle b = new Bundle();
		b.putInt("partidosCount", golesJornada.size());
		Set<String> keys = golesJornada.keySet();
		// The numbers follow HashMap iteration order, not insertion order.
		int i = 0;
		for(String key : keys){
			b.putString("gol_bundle_nombrePartido" + i, key);
			b.putInt("gol_bundle_numeroGoles" + i, golesJornada.get(key).size());
			for(int j = 0; j<golesJornada.get(key).size(); j++){
				b.putBundle("gol_bundle_" + i + "_" + j, golesJornada.get(key).get(j).getBundle());
			}
			i++;
		}
		return b;
	}
	
	public void setGolesJornada(HashMap<String, ArrayList<HighLightItem>> golesJornada) {
		this.golesJornada = golesJornada;
	}
	
	public void setGolesPartido(String local_visitante, ArrayList<HighLightItem> golesPartido){
		golesJornada.put(local_visitante, golesPartido);
	}
	
	public void addPartido(String local, String visitante, ArrayList<HighLightItem> golesPartidos){
		// Keys have the form local_visitante, so addPartido and getPartido match only when both
		// teams are given in the same order.
		String partido = local.concat("_" + visitante);
		golesJornada.put(partido, golesPartidos);
	}
	
	public ArrayList<HighLightItem> getPartido(String local, String visitante){
		String partido = local.concat("_" + visitante);		
		return golesJornada.get(partido);
	}
	
}
