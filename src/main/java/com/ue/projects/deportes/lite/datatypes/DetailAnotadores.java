/*
 * Keeps an ordered list of scorer entries and converts it to and from an Android Bundle. Each
 * entry's own Bundle is nested under an indexed key, next to a count. The collection methods pass
 * straight through to the backing list.
 */
package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;

public class DetailAnotadores {
    private ArrayList<DetailAnotadoresJugador> jugadores;

    /**
     * Stores the given list itself, not a copy, so changes made through either reference are
     * shared.
     */
    public DetailAnotadores(ArrayList<DetailAnotadoresJugador> jugadores) {
        this.jugadores = jugadores;
    }

    public DetailAnotadores() {
        jugadores = new ArrayList<DetailAnotadoresJugador>();
    }

    /**
     * Reads "jugadores_count", which is 0 when absent, then "jugador0" up to count minus one.
     * Absent entries are skipped, so size() can end up below the stored count.
     */
    public DetailAnotadores(Bundle b) {
        jugadores = new ArrayList<DetailAnotadoresJugador>();
        int count = b.getInt("jugadores_count", 0);
        for (int i = 0; i < count; ++i) {
            Bundle jug = b.getBundle("jugador" + i);
            if (jug != null)
                jugadores.add(new DetailAnotadoresJugador(jug));
        }
    }

    /**
     * Every element must be non-null, because its getBundle() is called. The keys written here are
     * the ones the Bundle constructor reads.
     */
    public Bundle getBundle() {
        Bundle b = new Bundle();
        b.putInt("jugadores_count", jugadores.size());

        for (int i = 0; i < jugadores.size(); ++i) {
            b.putBundle("jugador" + i, jugadores.get(i).getBundle());
        }
        return b;
    }

    public boolean add(DetailAnotadoresJugador object) {
        return jugadores.add(object);
    }

    public boolean addAll(Collection<? extends DetailAnotadoresJugador> collection) {
        return jugadores.addAll(collection);
    }

    public DetailAnotadoresJugador get(int index) {
        return jugadores.get(index);
    }

    public int size() {
        return jugadores.size();
    }

    public DetailAnotadoresJugador remove(int index) {
        return jugadores.remove(index);
    }

    public boolean remove(Object object) {
        return jugadores.remove(object);
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public ArrayList<DetailAnotadoresJugador> getJugadores() {
        return jugadores;
    }

    public void setJugadores(ArrayList<DetailAnotadoresJugador> jugadores) {
        this.jugadores = jugadores;
    }
}
