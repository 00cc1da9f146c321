/*
 * Ties a competition name to two strings, fondo and texto, and to a list of standings positions.
 * It saves these to, and restores them from, a Bundle.
 */
package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;

public class DetailCompeticionClasificacionColor {

    private String competicion;
    private String fondo;
    private String texto;
    private String[] posiciones;

    public DetailCompeticionClasificacionColor(String competicion,
                                               String fondo, String texto, String posiciones) {
        this.competicion = competicion;
        this.fondo = fondo;
        this.texto = texto;
        // The positions arrive as one comma-separated string, so "1,2,3" becomes {"1","2","3"}.
        // Spaces are kept, so "1, 2" gives "1" and " 2", trailing empty pieces are dropped, and a
        // null argument throws.
        this.posiciones = posiciones.split(",");
    }

    /**
     * The keys mirror getBundle, so positions come back as the already-split array. Missing keys
     * leave their fields null.
     */
    public DetailCompeticionClasificacionColor(Bundle b) {
        competicion = b.getString("competicion");
        fondo = b.getString("fondo");
        texto = b.getString("texto");
        posiciones = b.getStringArray("posiciones");
    }

    public Bundle getBundle() {
        Bundle b = new Bundle();
        b.putString("competicion", competicion);
        b.putString("fondo", fondo);
        b.putString("texto", texto);
        b.putStringArray("posiciones", posiciones);

        return b;
    }

    public String getCompeticion() {
        return competicion;
    }

    public void setCompeticion(String competicion) {
        this.competicion = competicion;
    }

    public String getFondo() {
        return fondo;
    }

    public void setFondo(String fondo) {
        this.fondo = fondo;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public String[] getPosiciones() {
        return posiciones;
    }

    public void setPosiciones(String[] posiciones) {
        this.posiciones = posiciones;
    }
}
