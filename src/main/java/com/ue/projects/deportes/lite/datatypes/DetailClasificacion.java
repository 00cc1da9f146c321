/*
 * Holds an ordered list of standings entries and flattens it into an Android Bundle so it can be
 * passed along and rebuilt. The static factory picks the races or matches subclass depending on
 * whether the sport is one of matches, and passes the sport id only to the matches one. The list
 * methods hand their work straight to the backing ArrayList.
 */
package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;

public class DetailClasificacion {

    protected ArrayList<DetailClasificacionPuesto> posiciones;

    /**
     * A null list is replaced by an empty one so the list methods below have a list to work on.
     */
    public DetailClasificacion(ArrayList<DetailClasificacionPuesto> posiciones) {
        this.posiciones = posiciones;
        if (this.posiciones == null)
            this.posiciones = new ArrayList<DetailClasificacionPuesto>();
    }

    public static DetailClasificacion instanceDetailClasificacion(Bundle b, String idDeporte) {
        return !StaticDeportesData.areSportsOfMatches(idDeporte) ?
                new DetailClasificacionCarreras(b) :
                new DetailClasificacionPartidos(b, idDeporte);
    }

    /**
     * Leaves posiciones unset, so getBundle returns null until a list is supplied through
     * setPosiciones.
     */
    public DetailClasificacion(Bundle b) {
    }

    public DetailClasificacion() {
    }

    /**
     * Writes the entry count under "equiposCount" and each entry's own bundle under "posicion"
     * plus its index. For example, three entries give posicion0, posicion1 and posicion2. Returns
     * null when no list is set.
     */
    public Bundle getBundle() {
        Bundle b = new Bundle();
        if (posiciones == null) b = null;
        else {
            b.putInt("equiposCount", posiciones.size());

            for (int i = 0; i < posiciones.size(); ++i) {
                b.putBundle("posicion" + i, posiciones.get(i).getBundle());
            }
        }
        return b;
    }

    public ArrayList<? extends DetailClasificacionPuesto> getPosiciones() {
        return posiciones;
    }

    public void setPosiciones(ArrayList<DetailClasificacionPuesto> posiciones) {
        this.posiciones = posiciones;
    }

    public boolean add(DetailClasificacionPuesto object) {
        return posiciones.add(object);
    }

    public void add(int index, DetailClasificacionPuesto object) {
        posiciones.add(index, object);
    }

    public boolean addAll(Collection<? extends DetailClasificacionPuesto> collection) {
        return posiciones.addAll(collection);
    }

    public boolean addAll(int index, Collection<? extends DetailClasificacionPuesto> collection) {
        return posiciones.addAll(index, collection);
    }

    public DetailClasificacionPuesto get(int index) {
        return posiciones.get(index);
    }

    public int size() {
        return posiciones.size();
    }
}
