/*
 * Carries a competition's numero and fase strings and converts them to and from a Bundle keyed
 * "numero" and "fase", so feeding getBundle output back through the Bundle constructor or
 * instanceInfoCompeticion rebuilds the same pair.
 */
package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;

public class InfoCompeticion {

	private String numero;
	private String fase;
	
	public InfoCompeticion(String numero, String fase){
		this.numero = numero;
		this.fase = fase;
	}
	
	public static InfoCompeticion instanceInfoCompeticion(Bundle b){
		return new InfoCompeticion(b);
	}
	
	public InfoCompeticion(Bundle b){
		numero = b.getString("numero");
		fase = b.getString("fase");
	}
	
	public Bundle getBundle(){
		Bundle b = new Bundle();
		b.putString("numero", numero);
		b.putString("fase", fase);
		return b;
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
	
}
