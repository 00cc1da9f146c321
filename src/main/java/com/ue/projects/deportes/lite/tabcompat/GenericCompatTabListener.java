/*
 * Callback contract for tab selection, reselection and unselection; each call receives the
 * affected tab and a FragmentTransaction.
 */
package com.ue.projects.deportes.lite.tabcompat;

import androidx.fragment.app.FragmentTransaction;

public interface GenericCompatTabListener {
    /**
     * Called when a tab switch occurs
     */
    void onTabSelected(CompatTab tab, FragmentTransaction ft);
    void onTabReselected(CompatTab tab, FragmentTransaction ft);
    void onTabUnselected(CompatTab tab, FragmentTransaction ft);

}
