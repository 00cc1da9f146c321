/*
 * Minimal subscription key made of an optional team id and a numeric competition id, passed around
 * as a Bundle and compared by value; a null team id marks a competition-wide entry.
 */
package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;

public class RegistroNotificacionLite {
	private Integer equipoId;
	private Integer competicionId;

	public RegistroNotificacionLite(Integer equipoId, Integer competicionId) {
		this.equipoId = equipoId;
		this.competicionId = competicionId;
	}

	public RegistroNotificacionLite(Bundle b) {
		// The presence of the key separates a null team id from a value, mirroring getBundle,
		// which omits it when null; a missing competicionId reads back as 0.
		if (b.containsKey("equipoId")) {
			this.equipoId = b.getInt("equipoId");
		} else {
			this.equipoId = null;
		}
		this.competicionId = b.getInt("competicionId");
	}

	public Bundle getBundle() {
		Bundle b = new Bundle();
		if (equipoId != null) {
			b.putInt("equipoId", equipoId);
		}
		b.putInt("competicionId", competicionId);
		return b;
	}

	@Override
	public boolean equals(Object o) {
		boolean res = false;
		if (o instanceof RegistroNotificacionLite) {
			RegistroNotificacionLite rn = (RegistroNotificacionLite) o;
			if (rn.competicionId != null && competicionId != null && rn.competicionId.intValue() == competicionId.intValue()) {
				if ((rn.equipoId == null && equipoId == null) ||
						(rn.equipoId != null && equipoId != null && rn.equipoId.intValue() == equipoId.intValue())) {
					res = true;
				}
			}
		}
		return res;
	}

	public Integer getEquipoId() {
		return equipoId;
	}

	public void setEquipoId(int equipoId) {
		this.equipoId = equipoId;
	}

	public Integer getCompeticionId() {
		return competicionId;
	}

	public void setCompeticionId(int competicionId) {
		this.competicionId = competicionId;
	}

	public String getUniqueId() {
		// Same format as RegistroNotificacion.getUniqueId: team 12 in competition 3 gives "12-3e",
		// and no team gives "3c".
		return equipoId != null ? equipoId + "-" + competicionId + "e" : competicionId + "c";
	}

	public String getUniqueCompeticionId() {
		return competicionId + "c";
	}
}
