/*
 * Holds the startup configuration: data version numbers, two advertising values and an ordered
 * list of InitDeporte sports, each holding InitCompeticion competitions. Lookups walk this
 * two-level list to turn a sport id, competition id or numeric competition code into a position or
 * object, giving -1 or null when nothing matches. The list-style methods delegate straight to the
 * internal ArrayList. getBundle and the Bundle constructor flatten the tree into nested Bundles
 * keyed deporte0, deporte1 and so on, with deportes_count saying how many indices to try.
 */
package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;

public class InitConfiguration {
	
	private int versionDatos;
	private int versionDatosMinima;
	private String publicidadGeneral;
	private String publicidadInterstitial;
	private ArrayList<InitDeporte> deportes;
		
	public InitConfiguration(){
		deportes = new ArrayList<InitDeporte>();
	}
	
	public InitConfiguration(ArrayList<InitDeporte> deportes, int versionDatos, int versionDatosMinima, String publicidadGeneral, String publicidadInterstitial){
		this.versionDatos = versionDatos;
		this.versionDatosMinima = versionDatosMinima;
		this.publicidadGeneral = publicidadGeneral;
		this.publicidadInterstitial = publicidadInterstitial;
		// A null list is replaced by an empty one so size(), get() and the for-each lookups can
		// iterate without a null check.
		this.deportes =  deportes;
		if(this.deportes == null){
			this.deportes = new ArrayList<InitDeporte>();
		}
	}
	
	public InitConfiguration(Bundle b){
		versionDatos = b.getInt("versionDatos");
		versionDatosMinima = b.getInt("versionDatosMinima");
		publicidadGeneral =	b.getString("publicidadGeneral");
		publicidadInterstitial = b.getString("publicidadInterstitial");
		// A missing count reads 0 and gives an empty list; indices without a sub-Bundle are
		// skipped, so positions close up when an entry was left out on save.
		int deportes_count = b.getInt("deportes_count");
		deportes = new ArrayList<InitDeporte>();
		for(int i = 0; i < deportes_count; i++){
			Bundle dep = b.getBundle("deporte" + i);
			if(dep != null){
				deportes.add(new InitDeporte(dep));
			}
		}
	}
	
	public Bundle getBundle(){
		Bundle b = new Bundle();
		b.putInt("versionDatos", versionDatos);
		b.putInt("versionDatosMinima", versionDatosMinima);
		b.putString("publicidadGeneral", publicidadGeneral);
		b.putString("publicidadInterstitial", publicidadInterstitial);
		if(deportes != null){
			// The count is the full list size, but null entries and those whose isEmpty() is true
			// are not written. For three sports with the middle one empty, the count is 3 and only
			// deporte0 and deporte2 are written, so reading them back gives two sports.
			b.putInt("deportes_count", deportes.size());
			for(int i = 0; i < deportes.size(); i++){
				if(deportes.get(i) != null && !deportes.get(i).isEmpty()){
					b.putBundle("deporte" + i, deportes.get(i).getBundle());
				}
			}
		}
		return b;
	}
	
	public int getDeportePosition(String deporteId) {
		int i, result;
		result = -1;
		// Returns the index of the first sport whose id equals deporteId by TextUtils.equals, or
		// -1.
		for (i = 0; i < deportes.size(); i++) {
			if (TextUtils.equals(deporteId, deportes.get(i).getId())) {
				result = i;
				break;
			}
		}
		return result;
	}
	
	public int getCompeticionPositionForDeporte(int deportePos, String competicionId){
		int i, result;
		result = -1;
		// deportePos must be a valid index, because ArrayList.get throws for -1 or for any value
		// at or past size().
		InitDeporte deporte = get(deportePos);
		for(i = 0; i < deporte.size(); i++){
			if(TextUtils.equals(competicionId, deporte.get(i).getId())){
				result = i;
				break;
			}
		}
		return result;
	}
	
	
	/*
	 * Devuelve posición del deporte correspondiente al código pasado, en caso
	 * de ningún resultado devuelve -1
	 * 
	 */
	public Integer getDeportePositionFromCompeticionCode(int compCode){
		for(int i=0; i<deportes.size(); i++){
			
			InitDeporte deporte = deportes.get(i);
			for(int j=0; j<deporte.size(); j++){
				try{
					// Codes are compared as ints, so a codigo of "07" matches compCode 7; a codigo
					// that does not parse is logged and skipped rather than ending the search.
					if(compCode == Integer.parseInt(deporte.get(j).getCodigo())){
						return i;
					}
				}
				catch(NumberFormatException nfe){
					nfe.printStackTrace();
				}
			}
		}
		return -1;
	}
	
	/*
	 * Devuelve el deporte correspondiente al código pasado, en caso
	 * de ningún resultado devuelve NULL
	 * 
	 */
	public InitDeporte getDeporteFromCompeticionCode(int compCode){
		for(int i=0; i<deportes.size(); i++){
			
			InitDeporte deporte = deportes.get(i);
			for(int j=0; j<deporte.size(); j++){
				try{
					if(compCode == Integer.parseInt(deporte.get(j).getCodigo())){
						return deporte;
					}
				}
				catch(NumberFormatException nfe){
					nfe.printStackTrace();
				}
			}
		}
		return null;
	}
	
	/*
	 * Dado un deporte y un código de competicion, devuelve la posición de  
	 * esta última. En caso de no encontrarse devuelve -1.
	 *  
	 */
	public int getCompeticionPositionFromCompeticionCode(int deportePosition, int compCode){
		// Accepts -1 so the result of getDeportePositionFromCompeticionCode can be passed straight
		// in; any other index must be in range.
		if(deportePosition == -1)
			return -1;
		
		InitDeporte deporte = get(deportePosition);
		for(int i=0; i<deporte.size(); i++){
			try{
				if(compCode == Integer.parseInt(deporte.get(i).getCodigo())){
					return i;
				}
			}
			catch(NumberFormatException nfe){
				nfe.printStackTrace();
			}
		}
		return -1;
	}
	
	/*
	 * Dado un deporte y un código de competicion, devuelve la competicion 
	 * mencionada. En caso de no encontrarse devuelve NULL.
	 *  
	 */
	public InitCompeticion getCompeticionFromCompeticionCode(InitDeporte dep, int compCode){
		// A null sport, as getDeporteFromCompeticionCode returns when nothing matches,
		// short-circuits to null.
		if(dep == null)
			return null;
		
		for(InitCompeticion competicion : dep.getCompeticiones()){
			try{
				if(compCode == Integer.parseInt(competicion.getCodigo())){
					return  competicion;
				}
			}
			catch(NumberFormatException nfe){
				nfe.printStackTrace();
			}
		}
		return null;
	}
	


	public ArrayList<String> getDeportesNames() {
		ArrayList<String> deportesNames = null;
		// With no sports this returns null rather than an empty list, so callers must check for
		// null.
		if(size() != 0){
			deportesNames = new ArrayList<String>();
			for(int i = 0; i < size(); i++){
				deportesNames.add(get(i).getNombre());
			}
		}
		return deportesNames;
	}
	
	public ArrayList<String> getCompeticionesNamesForDeporte(int position){
		ArrayList<String> competicionesNames = null;
		// Null comes back when there are no sports or position is at or past size(); a negative
		// position reaches get() and throws.
		if(size() != 0 && position < size()){	
			InitDeporte dep = get(position);
			if(dep != null){
				competicionesNames = dep.getCompeticionesNames();
			}
		}
		return competicionesNames;
	}
	
	@Override
	public String toString(){
		String result = "Numero de deportes: " + size();
		for(InitDeporte deporte : deportes){
			result = result + "\n" + deporte.toString();
		}
		return result;
	}
	
	/*
	 *	Especific methods for list interface
	 */
	public boolean add(InitDeporte object) {
		return deportes.add(object);
	}

	public void add(int index, InitDeporte object) {
		this.deportes.add(index, object);
	}

	public boolean addAll(Collection<? extends InitDeporte> collection) {
		return deportes.addAll(collection);
	}

	public boolean addAll(int index, Collection<? extends InitDeporte> collection) {
		return deportes.addAll(index, collection);
	}

	public InitDeporte get(int index) {
		return deportes.get(index);
	}

	public int size(){
		return deportes.size();
	}
	
	/**
	 * Returns the live list, not a copy, so changes made through it alter this configuration.
	 */
	public ArrayList<InitDeporte> getDeportes(){
		return deportes;
	}
	
	public void setDeportes(ArrayList<InitDeporte> deportes) {
		this.deportes = deportes;
	}
	
	public InitCompeticion getCompeticionById(String id){
		return getCompeticionById(id, null);		
	}
	
	public InitCompeticion getCompeticionById(String id, String deporteId) {
		for (InitDeporte deporte : deportes) {
			// A null deporteId searches every sport; otherwise only sports with that id are
			// searched, and the first competition whose id matches wins.
			if(deporteId == null || TextUtils.equals(deporte.getId(), deporteId)){
				for (InitCompeticion competicion : deporte.getCompeticiones()) {
					if (TextUtils.equals(competicion.getId(), id)) {
						return competicion;
					}
				}
			}
		}
		return null;
	}
	
	public boolean isNotificationAllowed(int id){
		for(InitDeporte deporte : deportes){
			for(InitCompeticion competicion : deporte.getCompeticiones()){
				try{
					// The first competition whose parsed code equals id decides, through its
					// sport's areNotificacionesAllowed(). Any exception in the check is ignored
					// and the search goes on; no match gives false.
					if(Integer.parseInt(competicion.getCodigo()) == id){
						return deporte.areNotificacionesAllowed();
					}
				}
				catch(Exception e){
					//do nothing
				}
			}
		}
		return false;
	}
	
	public InitCompeticion getCompeticionByCode(String code){
		for (InitDeporte deporte : deportes) {
			for (InitCompeticion competicion : deporte.getCompeticiones()) {
				// Unlike the int-based lookups, this compares code strings exactly, so "07" does
				// not match a codigo of "7".
				if (TextUtils.equals(competicion.getCodigo(), code)) {
					return competicion;
				}
			}
		}
		return null;
	}
	
	public int getVersionDatos() {
		return versionDatos;
	}
	
	public void setVersionDatos(int versionDatos) {
		this.versionDatos = versionDatos;
	}
	
	public int getVersionDatosMinima() {
		return versionDatosMinima;
	}
	
	public void setVersionDatosMinima(int versionDatosMinima) {
		this.versionDatosMinima = versionDatosMinima;
	}
	
	public String getPublicidadGeneral() {
		return publicidadGeneral;
	}
	
	public void setPublicidadGeneral(String publicidadGeneral) {
		this.publicidadGeneral = publicidadGeneral;
	}
	
	public String getPublicidadInterstitial() {
		return publicidadInterstitial;
	}
	
	public void setPublicidadInterstitial(String publicidadInterstitial) {
		this.publicidadInterstitial = publicidadInterstitial;
	}
	
}
