package com.ue.projects.deportes.lite.fragments;

/**
 * Clasificacion pintada como tabla (columna de nombres fija y columnas de valores desplazables),
 * hermana de ClasificacionForListFragment. La tabla la monta la subclase en su layout.
 */
public abstract class ClasificacionForTableFragment extends ClasificacionFragment {

	protected abstract void populateClasificacion();
}
