/*
 * Holds one notification subscription, either to a whole competition or to a team within one, with
 * sport and competition ids and display names. Records travel between components as Bundles
 * through getBundle and the Bundle constructor, and are sorted for display with compareTo.
 * getAssociatedLiteVersion reduces a record to a RegistroNotificacionLite holding only the numeric
 * team id and competition code. Both classes build the same unique id from those two numbers.
 */
package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;
import android.text.TextUtils;

public class RegistroNotificacion implements Comparable<RegistroNotificacion> {
	/**
	 * Values of type: getUniqueId and getAssociatedLiteVersion treat TYPE_EQUIPO as a team
	 * subscription and any other value as competition-wide.
	 */
	public static final int TYPE_COMPETICION = 0;
	public static final int TYPE_EQUIPO = 1;

	private int type;
	/**
	 * The team id is kept both parsed and as its original text; the two are set together or not at
	 * all, and stay null for competition records.
	 */
	private Integer equipoId;
	private String equipoIdString;
	private String name;
	private String deporteId;
	private String deporteName;
	private String competicionId;
	private String competicionName;
	private Integer competicionCodigo;


	/**
	 * A non-null equipoId must be numeric, because Integer.parseInt's NumberFormatException
	 * propagates out of this constructor, whereas setId catches it.
	 */
	public RegistroNotificacion(int type, String name, String equipoId, String deporteId,
	                            String deporteName, String competicionId, Integer competicionCodigo, String competicionName) {
		this.type = type;
		this.name = name;
		if (equipoId != null) {
			this.equipoId = Integer.parseInt(equipoId);
			this.equipoIdString = equipoId;
		}
		this.deporteId = deporteId;
		this.deporteName = deporteName;
		this.competicionId = competicionId;
		this.competicionCodigo = competicionCodigo;
		this.competicionName = competicionName;
	}

	public RegistroNotificacion(Bundle b) {
		this.type = b.getInt("type");
		this.name = b.getString("name");
		// getBundle writes equipoId only when it is non-null, so the presence of the key is what
		// restores null versus a value; a missing competicionCodigo reads back as 0.
		this.equipoId = b.containsKey("equipoId") ? b.getInt("equipoId") : null;
		this.equipoIdString = b.getString("equipoIdString");
		this.deporteId = b.getString("deporteId");
		this.deporteName = b.getString("deporteName");
		this.competicionId = b.getString("competicionId");
		this.competicionCodigo = b.getInt("competicionCodigo");
		this.competicionName = b.getString("competicionName");
	}

	public Bundle getBundle() {
		Bundle b = new Bundle();
		b.putInt("type", type);
		b.putString("name", name);
		if (equipoId != null) b.putInt("equipoId", equipoId);
		b.putString("equipoIdString", equipoIdString);
		b.putString("deporteId", deporteId);
		b.putString("deporteName", deporteName);
		b.putString("competicionId", competicionId);
		b.putInt("competicionCodigo", competicionCodigo);
		b.putString("competicionName", competicionName);
		return b;
	}

	@Override
	public boolean equals(Object o) {
		boolean res = false;
		if (o instanceof RegistroNotificacion) {
			RegistroNotificacion rn = (RegistroNotificacion) o;
			if (TextUtils.equals(rn.deporteId, deporteId) &&
					(rn.equipoId == null ? equipoId == null : rn.equipoId.equals(equipoId)) &&
					TextUtils.equals(rn.name, name) &&
					rn.type == type &&
					TextUtils.equals(rn.competicionId, competicionId)) {
				res = true;
			}
		}
		return res;
	}

	@Override
	public int compareTo(RegistroNotificacion another) {
		int res = 0;
		int competicionComparation = competicionName.compareTo(another.competicionName);
		if (competicionComparation == 0) {
			if (another.equipoId == null) {
				res = equipoId == null ? 0 : 1;
			} else if (equipoId == null) {
				res = -1;
			} else {
				res = name.compareTo(another.name);
			}
		} else {
			res = -competicionComparation;
		}
		return res;
	}

	/**
	 * Carries the team id only for team records and passes competicionCodigo as the Lite's
	 * competicionId, so both objects produce the same unique id.
	 */
	public RegistroNotificacionLite getAssociatedLiteVersion() {
		return new RegistroNotificacionLite(type == TYPE_EQUIPO ? equipoId : null, competicionCodigo);
	}

	public String getUniqueId() {
		// Example: team 12 in competition code 3 gives "12-3e"; a competition record with code 3
		// gives "3c".
		return type == TYPE_EQUIPO ? equipoId + "-" + competicionCodigo + "e" : competicionCodigo + "c";
	}

	public String getUniqueCompeticionId() {
		return competicionCodigo + "c";
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Integer getId() {
		return equipoId;
	}

	public String getIdAsString() {
		return equipoIdString;
	}

	public void setId(String id) {
		// On a non-numeric id the stack trace is printed and both id fields keep their previous
		// values.
		try {
			this.equipoId = Integer.parseInt(id);
			this.equipoIdString = id;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDeporteId() {
		return deporteId;
	}

	public void setDeporteId(String deporteId) {
		this.deporteId = deporteId;
	}

	public String getDeporteName() {
		return deporteName;
	}

	public void setDeporteName(String deporteName) {
		this.deporteName = deporteName;
	}

	public String getCompeticionId() {
		return competicionId;
	}

	public void setCompeticionId(String competicionId) {
		this.competicionId = competicionId;
	}

	public String getCompeticionName() {
		return competicionName;
	}

	public void setCompeticionName(String competicionName) {
		this.competicionName = competicionName;
	}


	public Integer getCompeticionCodigo() {
		return competicionCodigo;
	}

	public void setCompeticionCodigo(int competicionCodigo) {
		this.competicionCodigo = competicionCodigo;
	}
}
