/*
 * Describes one sport: an id, a name, an ad value, a notification flag and a list of
 * InitCompeticion entries. It can be turned into an Android Bundle and back. The list-style
 * methods (get, add, addAll, size) pass straight through to that list and assume it is not null.
 * Both constructors make sure of this, but setCompeticiones stores whatever it is given.
 */
package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;

public class InitDeporte {
	/**
	 * Notifications count as enabled only when the stored value equals this constant exactly.
	 */
	private final static String NOTIFICACIONES_ALLOWED_FOR_THIS_SPORT = "1";

	private String id;
	private String nombre;
	private String publicidadDeporte;
	private ArrayList<InitCompeticion> competiciones;
	private String notificaciones;

	public InitDeporte(String id, String nombre, String publicidadDeporte,
			ArrayList<InitCompeticion> competiciones, String notificaciones) {
		this.id = id;
		this.nombre = nombre;
		this.publicidadDeporte = publicidadDeporte;
		this.competiciones = competiciones;
		this.notificaciones = notificaciones;
		// Replacing a null list with an empty one keeps size, get and add from throwing.
		if (this.competiciones == null) {
			this.competiciones = new ArrayList<InitCompeticion>();
		}
	}
	
	public InitDeporte(Bundle b){
		// If a NullPointerException is thrown partway through, the object is left only partly
		// filled, and any field not yet read stays null.
		try {
			this.id = b.getString("id");
			this.nombre = b.getString("nombre");
			this.notificaciones = b.getString("notificaciones");
			this.publicidadDeporte = b.getString("publicidadDeporte");
			int competiciones_count = b.getInt("competiciones_count");
			this.competiciones = new ArrayList<InitCompeticion>();
			for ( int i = 0; i < competiciones_count; i++) {
				Bundle comp = b.getBundle("competicion" + i);
				// An index with no nested Bundle is skipped, so the rebuilt list can be shorter
				// than competiciones_count.
				if(comp != null)
					this.competiciones.add(new InitCompeticion(comp));
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	public Bundle getBundle(){
		Bundle b = new Bundle();
		b.putString("id", id);
		b.putString("nombre", nombre);
		b.putString("notificaciones", notificaciones);
		b.putString("publicidadDeporte", publicidadDeporte);		
		if (competiciones != null) {
			// The count includes null and empty competitions, but those get no nested Bundle. On
			// reload they are dropped by the null check in the Bundle constructor. For example,
			// three entries where the second is empty come back as two.
			b.putInt("competiciones_count", competiciones.size());
			for (int i = 0; i < competiciones.size(); i++) {
				if(competiciones.get(i) != null && !competiciones.get(i).isEmpty()){
					b.putBundle("competicion" + i, competiciones.get(i).getBundle());
				}
			}			
		}
		return b;
	}

	public ArrayList<String> getCompeticionesNames() {
		// Returns null rather than an empty list when there are no competitions.
		ArrayList<String> competicionesNames = null;
		if(size() != 0){
			competicionesNames = new ArrayList<String>();
			for(int i = 0; i < size(); i++){
				competicionesNames.add(get(i).getNombre());
			}
		}
		return competicionesNames;
	}
	
	@Override
	public String toString() {
		String result = "\tNombre: " + nombre + ", Numero de competiciones: "
				+ size();
		for (InitCompeticion competicion : competiciones) {
			result = result + "\n\t" + competicion.toString();
		}
		return result;
	}
	
	public boolean isEmpty() {
		// TextUtils.equals treats null as different from "", so a null id or name alone does not
		// make the sport empty. Having no competitions does.
		return (TextUtils.equals(id, "") || TextUtils.equals(nombre, "")
				|| competiciones == null || competiciones.size() == 0) ? true
				: false;
	}

	public InitCompeticion get(int index) {
		return competiciones.get(index);
	}
	
	/*
	 * Metodos para la Lista de competiciones
	 */
	
	public boolean add(InitCompeticion object) {
		return competiciones.add(object);
	}

	public void add(int index, InitCompeticion object) {
		competiciones.add(index, object);
	}

	public boolean addAll(Collection<? extends InitCompeticion> collection) {
		return competiciones.addAll(collection);
	}

	public boolean addAll(int index, Collection<? extends InitCompeticion> collection) {
		return competiciones.addAll(index, collection);
	}

	public int size() {
		return competiciones.size();
	}
	
	/*
	 *	Gets y sets basicos 
	 */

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

	public ArrayList<InitCompeticion> getCompeticiones() {
		return competiciones;
	}

	public void setCompeticiones(ArrayList<InitCompeticion> competiciones) {
		this.competiciones = competiciones;
	}

	public String getPublicidadDeporte() {
		return publicidadDeporte;
	}

	public void setPublicidadDeporte(String publicidadDeporte) {
		this.publicidadDeporte = publicidadDeporte;
	}

	public boolean areNotificacionesAllowed() {
		// Checking for null first means a missing flag reads as not allowed instead of throwing.
		if (notificaciones != null
				&& notificaciones.equals(NOTIFICACIONES_ALLOWED_FOR_THIS_SPORT)) {
			return true;
		} else {
			return false;
		}
	}

}
