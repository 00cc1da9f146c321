/*
 * Holds the match data attached to a subscription push notification (message, competition, phase,
 * matchday, home, away, type) and converts it between three forms. The forms are the short-key
 * JSON of the push payload, a Bundle with full-name keys for passing through Intents, and a
 * concatenated identifier used to group events of the same match. getBundle and getFromBundle
 * round-trip the data, and getUniqueIdentifier and getUniqueIntegerIdentifier build on the same
 * concatenation.
 */
package com.ue.projects.deportes.lite.gcm;

import android.os.Bundle;

import org.json.JSONObject;

public class DatosAdjuntosNotification {
	/**
	 * Single-letter keys are read only from the push payload JSON; the Bundle methods use the full
	 * field names instead.
	 */
	private static final String NOTIFICATION_COMPETICION_KEY = "c";
	private static final String NOTIFICATION_FASE_KEY = "f";
	private static final String NOTIFICATION_JORNADA_KEY = "j";
	private static final String NOTIFICATION_LOCAL_KEY = "l";
	private static final String NOTIFICATION_VISITANTE_KEY = "v";
	private static final String NOTIFICATION_TIPO_KEY = "t";

	private String mensaje;
	// para suscripciones
	private String competicion;
	private String fase;
	private String jornada;
	private String local;
	private String visitante;
	private String tipo;

	public static DatosAdjuntosNotification getFromBundle(Bundle bundle) {
		DatosAdjuntosNotification datosAdjuntos = null;
		// getBundle always puts a "competicion" entry, even when its value is null, so any bundle
		// it produced passes this check and yields an object.
		if (bundle != null && bundle.containsKey("competicion")) {
			String mensaje = bundle.getString("mensaje");
			String competicion = bundle.getString("competicion");
			String fase = bundle.getString("fase");
			String jornada = bundle.getString("jornada");
			String local = bundle.getString("local");
			String visitante = bundle.getString("visitante");
			String tipo = bundle.getString("tipo");
			datosAdjuntos = new DatosAdjuntosNotification(mensaje, competicion,
					fase, jornada, local, visitante, tipo);
		}
		return datosAdjuntos;
	}

	public static DatosAdjuntosNotification getFromNotificationJSON(
			String mensajeNotificacion, String json) {
		DatosAdjuntosNotification datosAdjuntos = null;
		try {
			if (json != null) {
				JSONObject jsonObject = new JSONObject(json);
				// Only competition uses a null fallback, so a missing "c" key can be detected
				// below; the other optString calls return an empty string when their key is
				// absent.
				String competicion = jsonObject
						.optString(NOTIFICATION_COMPETICION_KEY, null);
				String fase = jsonObject.optString(NOTIFICATION_FASE_KEY);
				String jornada = jsonObject.optString(NOTIFICATION_JORNADA_KEY);
				String local = jsonObject.optString(NOTIFICATION_LOCAL_KEY);
				String visitante = jsonObject
						.optString(NOTIFICATION_VISITANTE_KEY);
				String tipo = jsonObject.optString(NOTIFICATION_TIPO_KEY);
				// Without a competition the payload is treated as carrying no attachment data and
				// null is returned.
				if (competicion != null) {
					datosAdjuntos = new DatosAdjuntosNotification(
							mensajeNotificacion, competicion, fase, jornada,
							local, visitante, tipo);
				}
			}
		} catch (Exception e) {
		}
		return datosAdjuntos;
	}

	public DatosAdjuntosNotification(String mensaje, String competicion,
			String fase, String jornada, String local, String visitante,
			String tipo) {
		super();
		this.mensaje = mensaje;
		this.competicion = competicion;
		this.fase = fase;
		this.jornada = jornada;
		this.local = local;
		this.visitante = visitante;
		this.tipo = tipo;
	}

	public Bundle getBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("mensaje", mensaje);
		bundle.putString("competicion", competicion);
		bundle.putString("fase", fase);
		bundle.putString("jornada", jornada);
		bundle.putString("local", local);
		bundle.putString("visitante", visitante);
		bundle.putString("tipo", tipo);
		return bundle;
	}
	
	/**
	 * True when any of competition, phase or matchday is non-empty; home, away and type do not
	 * count, so an object with only teams set is not a subscription.
	 */
	public boolean isFromSuscripcion() {
		return (competicion != null && !competicion.isEmpty()) || (fase != null && !fase.isEmpty()) || (jornada != null && !jornada.isEmpty());
	}

	public String getMensaje() {
		return mensaje;
	}

	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}

	public String getCompeticion() {
		return competicion;
	}
	
	/**
	 * Returns -1 when competition is null or not a decimal integer, e.g. "12" gives 12 but "abc"
	 * gives -1.
	 */
	public int getIntegerCompeticion() {
		int comp = -1;
		try {
			comp = Integer.parseInt(competicion);
		} catch (Exception e) {}
		return comp;
	}
	
	/**
	 * Plain concatenation with no separator, and null fields become "null"; e.g. competition "5",
	 * phase "1", matchday "3", home "10", away "20" give "5131020".
	 */
	public String getUniqueIdentifier() {
		return competicion + fase + jornada + local + visitante;
	}
	
	/**
	 * Hashes the same string as getUniqueIdentifier, so every event for one match maps to one int,
	 * which is used as that match's notification id.
	 */
	public int getUniqueIntegerIdentifier() {
		int integerIdentifier = -1;
		try {
			String identifier = competicion + fase + jornada + local + visitante;
			integerIdentifier = identifier.hashCode();
		} catch (Exception e) {}
		return integerIdentifier;
	}
	
	public void printUniqueIntegerIdentifier() {
		try {
			String identifier = competicion + fase + jornada + local + visitante;
		} catch (Exception e) {}
	}

	public void setCompeticion(String competicion) {
		this.competicion = competicion;
	}

	public String getFase() {
		return fase;
	}

	public void setFase(String fase) {
		this.fase = fase;
	}

	public String getJornada() {
		return jornada;
	}

	public void setJornada(String jornada) {
		this.jornada = jornada;
	}

	public String getLocal() {
		return local;
	}

	public void setLocal(String local) {
		this.local = local;
	}

	public String getVisitante() {
		return visitante;
	}

	public void setVisitante(String visitante) {
		this.visitante = visitante;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	@Override
	public String toString() {
		// Phase, matchday and type are left out of this text.
		return mensaje + ", competicion: " + competicion + ", local: " + local
				+ ", visitante: " + visitante;
	}
}
