/*
 * Holds match standings that keep only the inherited positions list. The Bundle constructor
 * chooses each position's concrete type from the sport id.
 */
package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;

import java.util.ArrayList;

public class DetailClasificacionPartidos extends DetailClasificacion {

    public DetailClasificacionPartidos(ArrayList<DetailClasificacionPuesto> posiciones) {
        this.posiciones = posiciones;
        if (this.posiciones == null)
            this.posiciones = new ArrayList<DetailClasificacionPuesto>();
    }

    /**
     * Reads "equiposCount", which is 0 when absent, and then one "posicion" bundle per index. Each
     * bundle goes to DetailClasificacionPuesto.newInstance with deporteId.
     */
    public DetailClasificacionPartidos(Bundle b, String deporteId) {
        int equiposCount = b.getInt("equiposCount");
        posiciones = new ArrayList<DetailClasificacionPuesto>();

        for (int i = 0; i < equiposCount; ++i) {
            posiciones.add(DetailClasificacionPuesto.newInstance(b.getBundle("posicion" + i), deporteId));
        }
    }
}
