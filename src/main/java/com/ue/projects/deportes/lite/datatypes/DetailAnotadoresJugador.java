/*
 * Carries one scorer's name, player code, team code, goals, games played, average and team name,
 * all as plain strings. It writes them to, and reads them from, a flat Bundle keyed by the field
 * names. getBundle and the Bundle constructor use the same seven keys, so a round trip restores
 * every field.
 */
package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;

public class DetailAnotadoresJugador {
    private String nombre;
    private String codigo_jugador;
    private String codigo_equipo;
    /**
     * Goals, games played and average are held as text, and nothing here parses or checks them as
     * numbers.
     */
    private String goles;
    private String partidos_jugados;
    private String media;
    private String nombre_equipo;

    /**
     * Arguments are stored as given, in the order name, player code, team code, goals, games,
     * average, team name. All seven are Strings, so swapping two arguments still compiles.
     */
    public DetailAnotadoresJugador(String nombre, String codigo_jugador,
                                   String codigo_equipo, String goles,
                                   String partidos_jugados, String media,
                                   String nombre_equipo) {
        this.nombre = nombre;
        this.codigo_jugador = codigo_jugador;
        this.codigo_equipo = codigo_equipo;
        this.goles = goles;
        this.partidos_jugados = partidos_jugados;
        this.media = media;
        this.nombre_equipo = nombre_equipo;
    }

    /**
     * Any key missing from the bundle leaves its field null rather than failing, because getString
     * returns null for absent keys.
     */
    public DetailAnotadoresJugador(Bundle b) {
        nombre = b.getString("nombre");
        codigo_jugador = b.getString("codigo_jugador");
        codigo_equipo = b.getString("codigo_equipo");
        goles = b.getString("goles");
        partidos_jugados = b.getString("partidos_jugados");
        media = b.getString("media");
        nombre_equipo = b.getString("nombre_equipo");
    }

    /**
     * A null field is written as a null value and comes back as null through the Bundle
     * constructor.
     */
    public Bundle getBundle() {
        Bundle b = new Bundle();
        b.putString("nombre", nombre);
        b.putString("codigo_jugador", codigo_jugador);
        b.putString("codigo_equipo", codigo_equipo);
        b.putString("goles", goles);
        b.putString("partidos_jugados", partidos_jugados);
        b.putString("media", media);
        b.putString("nombre_equipo", nombre_equipo);
        return b;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getCodigo_jugador() {
        return codigo_jugador;
    }

    public void setCodigo_jugador(String codigo_jugador) {
        this.codigo_jugador = codigo_jugador;
    }

    public String getCodigo_equipo() {
        return codigo_equipo;
    }

    public void setCodigo_equipo(String codigo_equipo) {
        this.codigo_equipo = codigo_equipo;
    }

    public String getGoles() {
        return goles;
    }

    public void setGoles(String goles) {
        this.goles = goles;
    }

    public String getPartidos_jugados() {
        return partidos_jugados;
    }

    public void setPartidos_jugados(String partidos_jugados) {
        this.partidos_jugados = partidos_jugados;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getNombre_equipo() {
        return nombre_equipo;
    }

    public void setNombre_equipo(String nombre_equipo) {
        this.nombre_equipo = nombre_equipo;
    }
}
