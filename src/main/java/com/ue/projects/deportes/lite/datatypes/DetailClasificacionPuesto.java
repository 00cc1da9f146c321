/*
 * Is the base for one standings row. It holds the position text and requires each subclass to
 * write itself to a Bundle.
 */
package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;

import com.ue.projects.deportes.lite.datatypes.tenis.DetailClasificacionPuestoPartidosTenis;

public abstract class DetailClasificacionPuesto {

    protected String puesto;

    /**
     * Non-match sports get a race entry. Among match sports, tennis gets its own type and every
     * other sport gets the generic match entry.
     */
    public static DetailClasificacionPuesto newInstance(Bundle b, String deporteId) {
        return !StaticDeportesData.areSportsOfMatches(deporteId) ?
                new DetailClasificacionPuestoCarreras(b) :
                deporteId.equals(StaticDeportesData.DEPORTE_TENIS_ID) ?
                        new DetailClasificacionPuestoPartidosTenis(b) :
                        new DetailClasificacionPuestoPartidos(b);
    }

    public String getPuesto() {
        return puesto;
    }

    public void setPuesto(String puesto) {
        this.puesto = puesto;
    }

    public abstract Bundle getBundle();
}
