package com.ue.projects.deportes.lite.tabcompat;

import android.graphics.drawable.Drawable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class CompatTab {
	final FragmentActivity mActivity;
	final String mTag;
	private boolean enabled = true;

	protected boolean newContent = false;

	/**
	 * Constructor genérico de la CompatTab
	 */
	protected CompatTab(FragmentActivity activity, String tag) {
		mActivity = activity;
		mTag = tag;
	}

	/**
	 * Devuelve el objeto nativo que contiene la CompatTab
	 */
	abstract public Object getTab();

	/**
	 * Establece el texto de la tab
	 */
	abstract public CompatTab setText(int resId);

	/**
	 * Establece el texto de la tab
	 */
	abstract public CompatTab setText(String text);

	/**
	 * Establece el icono de la tab
	 */
	abstract public CompatTab setIcon(int resId);

	/**
	 * Establece el fragmento de la CompatTab pasado por parámetro
	 */
	abstract public CompatTab setFragment(Fragment fragment);

	/**
	 * Obtiene el fragmento de la CompatTab
	 */
	abstract public Fragment getFragment();

	/**
	 * Obtiene el texto de la tab
	 */
	abstract public String getText();

	/**
	 * Obtiene el icono de la tab
	 */
	abstract public Drawable getIcon();

	/**
	 * Retorna si es nuevo contenido
	 */
	public boolean hasNewContent() {
		return newContent;
	}

	/**
	 * Devuelve el tag de la tab
	 */
	public String getTag() {
		return mTag;
	}

	/**
	 * Establece si la tab está habilitada
	 */
	public void setEnabled(boolean en) {
		enabled = en;
	}

	/**
	 * Devuelve si esta habilitada o no.
	 */
	public boolean isEnabled() {
		return enabled;
	}
}
