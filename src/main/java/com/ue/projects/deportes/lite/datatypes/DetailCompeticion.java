/*
 * Abstract base for a competition's details: the sport id, the current round, per-round header
 * descriptors and a flag for cancelled live updates. Its constructor and getBundle round-trip
 * these through a Bundle with fixed keys, which subclass constructors and getBundle overrides
 * extend. A static factory chooses the races or matches subclass by sport. Subclasses supply round
 * counts, the mapping from round to position, body descriptors and access to the classifications,
 * and they fill descriptoresJornadas.
 */
package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;

import java.util.ArrayList;

public abstract class DetailCompeticion {

    protected String deporte;
    protected String jornadaActual;
    /**
     * Indexed by zero-based round position. Stays null until a subclass fills it or it is read
     * from a Bundle.
     */
    protected ArrayList<String> descriptoresJornadas;
    private boolean envivosAnulados;

    public DetailCompeticion() {
    }

    /**
     * Builds no round descriptors. The races subclass calls generateJornadasDescriptores itself
     * after this.
     */
    public DetailCompeticion(String deporte, String jornadaActual, boolean envivosAnulados) {
        this.envivosAnulados = envivosAnulados;
        this.deporte = deporte;
        this.jornadaActual = jornadaActual;
    }

    /**
     * Missing keys read as false or null, so a Bundle without round descriptors leaves the list
     * null.
     */
    public DetailCompeticion(Bundle b) {
        envivosAnulados = b.getBoolean("envivosAnulados");
        deporte = b.getString("deporte");
        jornadaActual = b.getString("jornadaActual");
        descriptoresJornadas = b.getStringArrayList("descriptoresJornadas");
    }

    public static DetailCompeticion instanceDetailCompeticion(Bundle b, String deporte) {
        return !StaticDeportesData.areSportsOfMatches(deporte) ?
                new DetailCompeticionCarreras(b) :
                new DetailCompeticionPartidos(b);
    }

    public Bundle getBundle() {
        Bundle b = new Bundle();
        b.putString("deporte", deporte);
        b.putString("jornadaActual", jornadaActual);
        b.putStringArrayList("descriptoresJornadas", descriptoresJornadas);
        b.putBoolean("envivosAnulados", envivosAnulados);

        return b;
    }

    /**
     * Returns null when the list is null or the position lies outside 0..size-1. For example,
     * position 5 with five entries returns null.
     */
    public String getDescriptorForJornadaHeader(int jornadaPosition) {
        if (descriptoresJornadas != null && jornadaPosition >= 0 &&
                jornadaPosition < descriptoresJornadas.size())
            return descriptoresJornadas.get(jornadaPosition);

        return null;
    }

    public abstract String getDescriptorForJornadaBody(int jornadaPosition);

    protected abstract void generateJornadasDescriptores();

    public abstract boolean jornadaActualComoUrl();

    public abstract int getJornadaPosition(String mFase, String mJornada);

    public abstract int getClasificacionPosition(String fase);

    public abstract int getClasificacionesCount();

    public abstract boolean hasClassifications();

    public abstract ArrayList<String> getClasificacionesNames();

    public abstract DetailCompeticionClasificacionEstructura getClasificacion(int index);

    public abstract ArrayList<DetailCompeticionClasificacionEstructura> getClasificaciones();

    public abstract int getJornadasCount();

    public String getDeporte() {
        return deporte;
    }

    public void setDeporte(String deporte) {
        this.deporte = deporte;
    }

    public String getJornadaActual() {
        return jornadaActual;
    }

    public void setJornadaActual(String jornadaActual) {
        this.jornadaActual = jornadaActual;
    }

    public boolean isEnvivosAnulados() {
        return envivosAnulados;
    }

    public void setEnvivosAnulados(boolean envivosAnulados) {
        this.envivosAnulados = envivosAnulados;
    }
}
