/*
 * Holds race standings by adding a total race count and the race names to the inherited positions.
 * Positions are always rebuilt from a Bundle as race-style entries.
 */
package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;

import java.util.ArrayList;

public class DetailClasificacionCarreras extends DetailClasificacion {

    private int numeroCarrerasTotales;
    private String[] nombresCarreras;

    /**
     * A null positions list is replaced with an empty one, so posiciones is never null after this
     * constructor.
     */
    public DetailClasificacionCarreras(int numeroCarrerasTotales, String[] nombresCarreras, ArrayList<DetailClasificacionPuesto> posiciones) {
        this.numeroCarrerasTotales = numeroCarrerasTotales;
        this.posiciones = posiciones;
        this.nombresCarreras = nombresCarreras;
        if (this.posiciones == null)
            this.posiciones = new ArrayList<DetailClasificacionPuesto>();
    }

    /**
     * Reads "equiposCount" and then "posicion0" onward. Every index below the count needs a nested
     * bundle, since each one is passed straight to the DetailClasificacionPuestoCarreras
     * constructor.
     */
    public DetailClasificacionCarreras(Bundle b) {
        super(b);
        numeroCarrerasTotales = b.getInt("numeroCarrerasTotales");
        nombresCarreras = b.getStringArray("nombresCarreras");
        int equiposCount = b.getInt("equiposCount");
        posiciones = new ArrayList<DetailClasificacionPuesto>();

        for (int i = 0; i < equiposCount; ++i) {
            posiciones.add(new DetailClasificacionPuestoCarreras(b.getBundle("posicion" + i)));
        }
    }

    @Override
    public Bundle getBundle() {
        // Only the race count and race names are added here. For positions to survive a round
        // trip, the equiposCount and posicion entries that the Bundle constructor reads must come
        // from super.getBundle().
        Bundle b = super.getBundle();

        b.putInt("numeroCarrerasTotales", numeroCarrerasTotales);
        b.putStringArray("nombresCarreras", nombresCarreras);

        return b;
    }

    public int getNumeroCarrerasTotales() {
        return numeroCarrerasTotales;
    }

    public void setNumeroCarrerasTotales(int numeroCarrerasTotales) {
        this.numeroCarrerasTotales = numeroCarrerasTotales;
    }

    public String[] getNombresCarreras() {
        return nombresCarreras;
    }

    public void setNombresCarreras(String[] nombresCarreras) {
        this.nombresCarreras = nombresCarreras;
    }
}
