/*
 * Extends a base match-line record with football score data: goals for each side as strings, a
 * penalty-shootout flag with its two scores, and a list of goal highlight items. An instance
 * round-trips through an Android Bundle. getBundle adds these fields to the superclass bundle,
 * writing each goal as a nested bundle under an indexed key plus a count, and the Bundle
 * constructor reads them back under the same keys. The two team filters split the goal list by
 * comparing each item's team with the home or visiting code from the superclass, parsed as an
 * integer.
 */
package com.ue.projects.deportes.lite.datatypes.futbol;

import android.os.Bundle;

import com.ue.projects.deportes.lite.datatypes.DetailJornadaLinePartidos;
import com.ue.projects.deportes.lite.datatypes.HighLightItem;

import java.util.ArrayList;

public class DetailJornadaLinePartidosFutbol extends DetailJornadaLinePartidos{

	
	private String golesLocal;
	private String golesVisitante;
	
	private boolean tandaPenaltis;
	private String penaltisLocal;
	private String penaltisVisitante;
	
	/**
	 * Starts empty in the field constructor and stays empty until setGoles is called. getBundle
	 * calls size() on it without a null check, so it must be non-null when the object is bundled.
	 */
	private ArrayList<HighLightItem> goles;
	
	public DetailJornadaLinePartidosFutbol(String _local, String _visitante, String _codigoLocal, String _codigoVisitante, String _fase, String _jornada,String _grupo, String _estado, String _estadoLargo, String _golesLocal, String _golesVisitante, String _dia_mes_ano, String _dia_mes, String _hora, String _fechaAux,String _dia_semana, boolean _en_juego, boolean _comenzado, boolean _finalizado, String _tv, boolean _tandaPenaltis, String _penaltisLocal, String _penaltisVisitante, String _ganadorEliminatoriaLocal, String _ganadorEliminatoriaVisitante, boolean _envivo, boolean _narracionEnvivo, int puestoQueSeJuegan) {
		super(_local, _visitante, _codigoLocal, _codigoVisitante, _fase, _jornada, _grupo, _estado, _estadoLargo, _dia_mes_ano, _dia_mes, _hora, _fechaAux, _dia_semana, _en_juego, _comenzado, _finalizado, _tv, _ganadorEliminatoriaLocal, _ganadorEliminatoriaVisitante, _envivo, _narracionEnvivo, puestoQueSeJuegan);
		golesLocal = _golesLocal;
		golesVisitante = _golesVisitante;
		tandaPenaltis = _tandaPenaltis;
		penaltisLocal = _penaltisLocal;
		penaltisVisitante = _penaltisVisitante;
		
		goles = new ArrayList<HighLightItem>();
	}
	
	/**
	 * Stores the caller's list itself, so later changes the caller makes to that list show up
	 * here.
	 */
	public void setGoles (ArrayList<HighLightItem> _goles){
		goles = _goles;
	}
	
	public DetailJornadaLinePartidosFutbol (Bundle bundle){
		super(bundle);
		golesLocal = bundle.getString("golesLocal");
		golesVisitante = bundle.getString("golesVisitante");
		tandaPenaltis = bundle.getBoolean("tandaPenaltis");
		penaltisLocal = bundle.getString("penaltisLocal");
		penaltisVisitante = bundle.getString("penaltisVisitante");
		
		// The count bounds the loop over keys "gol_bundle_0" up to count minus one. A bundle with
		// no count key yields 0 from getInt, which gives an empty list.
		int golesSize = bundle.getInt("golesCount");
		goles = new ArrayList<HighLightItem>();
		for (int i=0; i<golesSize; i++){
			goles.add(new HighLightItem((Bundle)bundle.get("gol_bundle_"+i)));
		}
	}
	
	public Bundle getBundle(){
		Bundle bundle =super.getBundle();
		bundle.putString("golesLocal", golesLocal);
		bundle.putString("golesVisitante", golesVisitante);
		bundle.putBoolean("tandaPenaltis", tandaPenaltis);
		bundle.putString("penaltisLocal", penaltisLocal);
		bundle.putString("penaltisVisitante", penaltisVisitante);
		
		// The count and the indexed key names must match what the Bundle constructor reads back,
		// or goals are lost on restore.
		bundle.putInt("golesCount", goles.size());
		for (int i=0; i<goles.size(); i++){
			bundle.putBundle("gol_bundle_"+i,goles.get(i).getBundle());
		}
		
		return bundle;
	}
	
	public ArrayList<HighLightItem> getListaGolesLocal (){
		ArrayList<HighLightItem> array = new ArrayList<HighLightItem>();
		if (goles != null){
			for (int i=0; i<goles.size(); i++){
				// The home code is parsed again for each goal, and a non-numeric code throws
				// NumberFormatException. Example: a code of "12" keeps only the goals whose team
				// value is 12. A null list returns an empty result.
				if (Integer.parseInt(getCodigoLocal()) == goles.get(i).getTeam()){
					array.add(goles.get(i));
				}
			}
		}
		
		return array;
	}
	
	public ArrayList<HighLightItem> getListaGolesVisitante (){
		ArrayList<HighLightItem> array = new ArrayList<HighLightItem>();
		if (goles != null){
			for (int i=0; i<goles.size(); i++){
				// Mirrors the home filter, using the visiting team's code.
				if (Integer.parseInt(getCodigoVisitante()) == goles.get(i).getTeam()){
					array.add(goles.get(i));
				}
			}
		}
		
		return array;
	}
	
	
	
	
	
	/**
	 * @return the golesLocal
	 */
	public String getGolesLocal() {
		return golesLocal;
	}
	/**
	 * @param golesLocal the golesLocal to set
	 */
	public void setGolesLocal(String golesLocal) {
		this.golesLocal = golesLocal;
	}
	/**
	 * @return the golesVisitante
	 */
	public String getGolesVisitante() {
		return golesVisitante;
	}
	/**
	 * @param golesVisitante the golesVisitante to set
	 */
	public void setGolesVisitante(String golesVisitante) {
		this.golesVisitante = golesVisitante;
	}
	/**
	 * @return the tandaPenaltis
	 */
	public boolean isTandaPenaltis() {
		return tandaPenaltis;
	}
	/**
	 * @param tandaPenaltis the tandaPenaltis to set
	 */
	public void setTandaPenaltis(boolean tandaPenaltis) {
		this.tandaPenaltis = tandaPenaltis;
	}
	/**
	 * @return the penaltisLocal
	 */
	public String getPenaltisLocal() {
		return penaltisLocal;
	}
	/**
	 * @param penaltisLocal the penaltisLocal to set
	 */
	public void setPenaltisLocal(String penaltisLocal) {
		this.penaltisLocal = penaltisLocal;
	}
	/**
	 * @return the penaltisVisitante
	 */
	public String getPenaltisVisitante() {
		return penaltisVisitante;
	}
	/**
	 * @param penaltisVisitante the penaltisVisitante to set
	 */
	public void setPenaltisVisitante(String penaltisVisitante) {
		this.penaltisVisitante = penaltisVisitante;
	}
	

}
