/*
 * Holds a list of team items, gives list-style access to it, and saves or restores it through an
 * Android Bundle. getBundle writes the item count under "equipos_count" and each non-null item's
 * own bundle under "equipo" plus its index. The Bundle constructor reads the same keys back.
 */
package com.ue.projects.deportes.lite.datatypes;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;

public class DetailCompeticionListaEquipos {
	private ArrayList<DetailCompeticionListaEquiposItem> equipos;

	public DetailCompeticionListaEquipos() {
        this.equipos = new ArrayList<DetailCompeticionListaEquiposItem>();
	}

	public DetailCompeticionListaEquipos(ArrayList<DetailCompeticionListaEquiposItem> equipos) {
		this.equipos = equipos;
        if (this.equipos == null) this.equipos = new ArrayList<DetailCompeticionListaEquiposItem>();
	}
	
	/**
	 * Constructor to use when it is necessary to recover the state of an object destroyed by
	 * e.g. a call to onDestroy().
	 */
	public DetailCompeticionListaEquipos(Bundle b) {
		// getInt yields 0 when the key is absent, so a bundle saved while the list was null
		// restores as an empty list.
		final int equipos_count = b.getInt("equipos_count");
		this.equipos = new ArrayList<DetailCompeticionListaEquiposItem>();
		for (int i = 0; i < equipos_count; i++) {
			final Bundle eq = b.getBundle("equipo"+i);
			// Null items were never written, so their keys are missing; skipping them here closes
			// the gap, e.g. a count of 3 with item 1 null restores two items.
			if (eq != null) {
				equipos.add(new DetailCompeticionListaEquiposItem(eq));
			}
		}
	}
	
	public Bundle getBundle() {
		final Bundle b = new Bundle();
		if (equipos != null) {
			// The count is the full list size, null items included, so the restore loop visits
			// every index that may hold a key.
			b.putInt("equipos_count", equipos.size());
			for (int i = 0; i < equipos.size(); i++) {
				if (equipos.get(i) != null)
					b.putBundle("equipo"+i, equipos.get(i).getBundle());
			}
		}
		return b;
	}
	
	public ArrayList<DetailCompeticionListaEquiposItem> getEquipos() {
		return equipos;
	}

	public void setEquipos(ArrayList<DetailCompeticionListaEquiposItem> equipos) {
		this.equipos = equipos;
	}
	
	public boolean add(DetailCompeticionListaEquiposItem object) {
		return equipos.add(object);
	}

	public void add(int index, DetailCompeticionListaEquiposItem object) {
		equipos.add(index, object);
	}

	public boolean addAll(Collection<? extends DetailCompeticionListaEquiposItem> collection) {
		return equipos.addAll(collection);
	}

	public boolean addAll(int index,
			Collection<? extends DetailCompeticionListaEquiposItem> collection) {
		return equipos.addAll(index, collection);
	}

	public void clear() {
		equipos.clear();
	}
	
	public boolean contains(Object object){
		return equipos.contains(object);
	}
	
	@Override
	public boolean equals(Object o){
		// Relies on ArrayList.equals: the same items in the same order, compared with each item's
		// equals.
		return o instanceof DetailCompeticionListaEquipos && equipos.equals(((DetailCompeticionListaEquipos) o).equipos);
	}

	public DetailCompeticionListaEquiposItem get(int index) {
		return equipos.get(index);
	}
	
	public boolean isEmpty(){
		return equipos.isEmpty();
	}

	public DetailCompeticionListaEquiposItem remove(int index) {
		return equipos.remove(index);
	}

	public boolean remove(Object object) {
		return equipos.remove(object);
	}

	public boolean removeAll(Collection<?> collection) {
		return equipos.removeAll(collection);
	}

	public int size() {
		return equipos.size();
	}
}
