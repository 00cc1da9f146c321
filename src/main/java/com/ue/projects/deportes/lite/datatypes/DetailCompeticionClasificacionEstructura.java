/*
 * Holds one standings structure of a competition (a phase, a name, a descriptor and a list of
 * color entries) and converts it to and from an Android Bundle so it can be saved and rebuilt.
 * getBundle writes the strings under their field names, the color count under "coloresCount" and
 * each color's Bundle under "color0", "color1" and so on. The Bundle constructor reads those same
 * keys back, so both sides must change together.
 */
package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;

import java.util.ArrayList;

public class DetailCompeticionClasificacionEstructura {

    private String fase;
    private String nombre;
    private String descriptor;
    private ArrayList<DetailCompeticionClasificacionColor> colores;

    public DetailCompeticionClasificacionEstructura(String fase, String nombre, String descriptor,
                                                    ArrayList<DetailCompeticionClasificacionColor> colores) {
        this.fase = fase;
        this.nombre = nombre;
        this.descriptor = descriptor;
        this.colores = colores;
        // A null list becomes an empty one so that getBundle can call size() on it.
        if (this.colores == null) this.colores = new ArrayList<DetailCompeticionClasificacionColor>();
    }

    /**
     * Constructor to use when it is necessary to recover the state of an object destroyed by
     * e.g. a call to onDestroy().
     */
    public DetailCompeticionClasificacionEstructura(Bundle b) {
        this.fase = b.getString("fase");
        this.nombre = b.getString("nombre");
        this.descriptor = b.getString("descriptor");
        // A missing count reads as 0, which gives an empty list.
        final int coloresCount = b.getInt("coloresCount");
        this.colores = new ArrayList<DetailCompeticionClasificacionColor>();
        for (int i = 0; i < coloresCount; i++) {
            final Bundle color = b.getBundle("color" + i);
            // Absent keys are skipped, so the rebuilt list can be shorter than the count: a count
            // of 3 with only color0 and color2 stored yields two colors.
            if (color != null) {
                colores.add(new DetailCompeticionClasificacionColor(color));
            }
        }
    }

    public Bundle getBundle() {
        final Bundle b = new Bundle();
        b.putString("fase", fase);
        b.putString("nombre", nombre);
        b.putString("descriptor", descriptor);
        b.putInt("coloresCount", colores.size());
        for (int i = 0; i < colores.size(); i++) {
            // Null entries still count toward coloresCount but get no key, which is the gap the
            // Bundle constructor skips.
            if (colores.get(i) != null)
                b.putBundle("color" + i, colores.get(i).getBundle());
        }
        return b;
    }

    public String getFase() {
        return fase;
    }

    public void setFase(String fase) {
        this.fase = fase;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public void setDescriptor(String descriptor) {
        this.descriptor = descriptor;
    }

    public ArrayList<DetailCompeticionClasificacionColor> getColores() {
        return colores;
    }

    public void setColores(ArrayList<DetailCompeticionClasificacionColor> colores) {
        this.colores = colores;
    }
}
