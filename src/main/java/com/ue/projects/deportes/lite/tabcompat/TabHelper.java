package com.ue.projects.deportes.lite.tabcompat;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

public abstract class TabHelper {
	protected FragmentActivity mActivity;

	/**
	 * This is the tab whose fragment was last attached by onTabChanged. It is null until a tab has
	 * been shown, or after replaceTab clears it for the current tab.
	 */
	protected CompatTab mLastTab;

	/**
	 * The listener may be null. Callers check before notifying it.
	 */
	protected TabHelperListener listener;

	/**
	 * Constructor interno de la TabHelper
	 */
	protected TabHelper(FragmentActivity activity) {
		mActivity = activity;
	}

	/**
	 * Devuelve la instancia de TabHelper
	 */
	public static TabHelper createInstance(FragmentActivity activity) {
		// This always returns a GenericTabHelper.
		return new GenericTabHelper(activity);
	}

	/**
	 * Crea un nuevo Tab
	 */
	public CompatTab newTab(String tag) {
		// The tab is only created here. It is not shown until it is passed to addTab.
		return new GenericCompatTab(mActivity, tag);
	}

	/**
	 * Prepara la TabHelper
	 */
	abstract public boolean setUp();

	/**
	 * Establece un listener a la TabHelper
	 */
	public void setTabHelperListener(TabHelperListener listener) {
		this.listener = listener;
	}

	/**
	 * Devuelve el tag del Tab seleccionado
	 */
	public String getSelectedTab() {
		// Returns an empty string when no tab has been shown yet. The value reflects the last tab
		// whose content was shown, not a disabled tab the TabHost selected.
		return mLastTab != null ? mLastTab.getTag() : "";
	}

	/**
	 * Devuelve el CompatTab correspondiente al TAG
	 */
	public abstract CompatTab getTabContent(String tag);

	/**
	 * Reemplaza el Tab
	 */
	public abstract void replaceTab(CompatTab tab);

	/**
	 * Borra un tab
	 */
	public abstract void removeTab(String tag);

	/**
	 * Cambia el nombre del Tab
	 */
	public abstract void changeTabName(String tag, String name);

	/**
	 * Cambia el nombre del Tab
	 */
	public abstract void changeTabName(String tag, int resId);

	/**
	 * Devuelve si el Tab con ese TAG está añadido
	 */
	public abstract boolean isThisTabAdded(String tag);

	/**
	 * Metodo que guarda el estado
	 */
	protected abstract void onSaveInstanceState(Bundle outState);

	/**
	 * Metodo que restablece el estado
	 */
	protected abstract void onRestoreInstanceState(Bundle savedInstanceState);

	/**
	 * Habilita o deshabilita un tab
	 */
	public abstract void setTabEnabled(String tag, boolean enabled);

	/**
	 * Establece el Tab actual por el TAG
	 */
	public abstract void setCurrentTabByTag(String tag);

	/**
	 * Establece el Tab actual por el indice
	 */
	public abstract void setCurrentTab(int index);

	/**
	 * Obtiene el indice del tab seleccionado
	 */
	public abstract int getCurrentTabIndex();

	/**
	 * Metodo que chequea si el tab seleccionado está habilitado, si no selecciona el primero que lo esté
	 */
	public abstract void updateSelected();

	/**
	 * Anade un tab
	 */
	public abstract void addTab(CompatTab tab);

	/**
	 * Interfaz de escucha de la TabHelper
	 */
	public interface TabHelperListener {
		public void OnTabHelperTabChange(String tabId);
	}
}
