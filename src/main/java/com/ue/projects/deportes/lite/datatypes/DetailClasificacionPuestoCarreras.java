/*
 * Holds one row of race standings: position, name, team, country, total points and per-race
 * results, all as strings. The row is saved to and restored from a Bundle under matching keys.
 */
package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;

public class DetailClasificacionPuestoCarreras extends DetailClasificacionPuesto {

    private String nombre;
    private String equipo;
    private String pais;
    private String puntosTotales;
    /**
     * The first constructor and the setter store the caller's array by reference, so later edits
     * to that array show up here.
     */
    private String[] resultados;

    /**
     * puesto is the inherited protected field and is set directly, because the base class declares
     * no constructor that takes it.
     */
    public DetailClasificacionPuestoCarreras(String puesto, String nombre, String equipo, String pais,
                                             String puntosTotales, String[] resultados) {
        this.puesto = puesto;
        this.nombre = nombre;
        this.equipo = equipo;
        this.pais = pais;
        this.puntosTotales = puntosTotales;
        this.resultados = resultados;
    }

    /**
     * Missing keys leave the matching field null. These are the same six keys getBundle writes, so
     * a round trip restores every value.
     */
    public DetailClasificacionPuestoCarreras(Bundle b) {
        puesto = b.getString("puesto");
        nombre = b.getString("nombre");
        equipo = b.getString("equipo");
        pais = b.getString("pais");
        puntosTotales = b.getString("puntosTotales");
        resultados = b.getStringArray("resultados");
    }

    @Override
    public Bundle getBundle() {
        Bundle b = new Bundle();
        b.putString("puesto", puesto);
        b.putString("nombre", nombre);
        b.putString("equipo", equipo);
        b.putString("pais", pais);
        b.putString("puntosTotales", puntosTotales);
        b.putStringArray("resultados", resultados);
        return b;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getEquipo() {
        return equipo;
    }

    public void setEquipo(String equipo) {
        this.equipo = equipo;
    }

    public String getPuntosTotales() {
        return puntosTotales;
    }

    public void setPuntosTotales(String puntosTotales) {
        this.puntosTotales = puntosTotales;
    }

    public String[] getResultados() {
        return resultados;
    }

    public void setResultados(String[] resultados) {
        this.resultados = resultados;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }
}
