/*
 * Connects CompatTab objects to the activity's android.R.id.tabhost and shows each tab's fragment
 * in the android.R.id.tabcontent container when that tab is selected. Tabs are held twice: mTabs
 * maps a tag to its CompatTab, and mTabSpecs keeps the specs in widget order so the host can be
 * cleared and rebuilt when tabs are renamed or removed. setUp must succeed before any method that
 * touches mTabHost. onTabChanged, registered as the host's listener, swaps fragments and tracks
 * the shown tab in the inherited mLastTab.
 */
package com.ue.projects.deportes.lite.tabcompat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GenericTabHelper extends TabHelper implements TabHost.OnTabChangeListener {
    /**
     * Keyed by tag, so adding or replacing with an existing tag overwrites the earlier CompatTab.
     */
    private final HashMap<String, CompatTab> mTabs = new HashMap<String, CompatTab>();
    /**
     * Mirrors the host's tab order and is the source for every rebuild, so its indexes match the
     * tab views in the TabWidget.
     */
    private final List<TabSpec> mTabSpecs = new ArrayList<TabSpec>();

    private TabHost mTabHost;

    /**
     * Constructor genérico de la TabHelper.
     */
    protected GenericTabHelper(FragmentActivity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    public boolean setUp() {
        // Repeated calls reuse the host already found and return true.
        if (mTabHost == null) {
            mTabHost = (TabHost) mActivity.findViewById(android.R.id.tabhost);
            if (mTabHost != null) {
                // TabHost.setup() must run before tabs are added when the host is not owned by a
                // TabActivity.
                mTabHost.setup();
                mTabHost.setOnTabChangedListener(this);
            } else {
                Log.e("UE", "La actividad debe tener un elemento tabhost para contener las tabs");
                // A false result means mTabHost stays null, so callers should not go on to add
                // tabs.
                return false;
            }
        }
        return true;
    }

    @Override
    public void addTab(CompatTab tab) {
        String tag = tab.getTag();

        TabSpec spec = mTabHost.newTabSpec(tag).setIndicator(
                getTabIndicatorView(tab.getText(), tab.getIcon()));
        // The host only gets an empty placeholder view; the visible content is the fragment that
        // onTabChanged places in tabcontent.
        spec.setContent(new DummyTabFactory(mActivity));


        // A fragment already registered under this tag is removed and the removal is run at once,
        // so onTabChanged can later add the tab's own fragment under the same tag.
        Fragment fragment = mActivity.getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
            if (!fragment.isDetached()) {
                ft.detach(fragment);
            }
            ft.remove(fragment);
            ft.commit();
            mActivity.getSupportFragmentManager().executePendingTransactions();
        }

        // Must come before mTabHost.addTab, because adding the first tab selects it and
        // onTabChanged reads the tab from mTabs.
        mTabs.put(tag, tab);
        mTabHost.addTab(spec);
        mTabSpecs.add(spec);
    }

    @Override
    public CompatTab getTabContent(String tag) {
        return mTabs.get(tag);
    }

    @Override
    public void replaceTab(CompatTab tab) {
        String tag = tab.getTag();

        Fragment fragment = mActivity.getSupportFragmentManager().findFragmentByTag(tag);

        if (fragment != null) {
            FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
            if (!fragment.isDetached()) {
                ft.detach(fragment);
            }
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
            mActivity.getSupportFragmentManager().executePendingTransactions();
        }
        mTabs.put(tag, tab);
        // If the replaced tab is the one on screen, clearing mLastTab makes onTabChanged treat it
        // as a fresh selection and attach the new fragment.
        if (mLastTab != null && TextUtils.equals(tab.getTag(), mLastTab.getTag())) {
            mLastTab = null;
            onTabChanged(tag);
        }
    }

    @Override
    public void removeTab(String tag) {
        if (mTabs.containsKey(tag)) {
            // The selection is moved to index 0 before the host is cleared and rebuilt, then
            // restored and clamped to the new count.
            int selected = mTabHost.getCurrentTab();
            setCurrentTab(0);
            FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
            if (mTabs.get(tag).getFragment() != null)
                ft.remove(mTabs.get(tag).getFragment());
            ft.commit();
            mActivity.getSupportFragmentManager().executePendingTransactions();
            mTabs.remove(tag);
            mTabHost.clearAllTabs();

            TabSpec spec;
            for (int i = 0; i < mTabSpecs.size(); i++) {
                if (mTabSpecs.get(i).getTag().equals(tag)) {
                    mTabSpecs.remove(i);
                    // Steps back so the spec shifted into slot i is checked on the next pass.
                    i--;
                } else {
                    spec = mTabSpecs.get(i);
                    mTabHost.addTab(spec);
                }
            }
            if (selected >= mTabHost.getTabWidget().getTabCount()) {
                // Example: with three tabs and index 2 selected, removing one leaves two tabs, so
                // the selection becomes 1.
                selected = mTabHost.getTabWidget().getTabCount() - 1;
            }
            setCurrentTab(selected);
        }
    }

    @Override
    public void changeTabName(String tag, String name) {
        CompatTab tab = mTabs.get(tag);
        // Does nothing for an unknown tag or unchanged text; otherwise the matching spec gets a
        // new indicator and updateSpecs re-adds the specs so the host uses it.
        if (tab != null && !TextUtils.equals(tab.getText(), name)) {
            tab.setText(name);
            for (int i = 0; i < mTabSpecs.size(); i++) {
                if (mTabSpecs.get(i).getTag().equals(tag)) {
                    mTabSpecs.get(i).setIndicator(getTabIndicatorView(tab.getText(), tab.getIcon()));
                }
            }
            updateSpecs();
        }
    }

    @Override
    public void changeTabName(String tag, int resId) {
        CompatTab tab = mTabs.get(tag);
        if (tab != null) {
            // The text is compared before and after, since a resource id alone does not show
            // whether the label changes.
            String lastText = tab.getText();
            tab.setText(resId);
            if (!TextUtils.equals(lastText, tab.getText())) {
                for (int i = 0; i < mTabSpecs.size(); i++) {
                    if (mTabSpecs.get(i).getTag().equals(tag)) {
                        mTabSpecs.get(i).setIndicator(
                                getTabIndicatorView(tab.getText(), tab.getIcon()));
                    }
                }
                updateSpecs();
            }
        }
    }

    private void updateSpecs() {
        int selected = mTabHost.getCurrentTab();
        setCurrentTab(0);
        mTabHost.clearAllTabs();
        // setup() is called again after clearAllTabs before specs are re-added.
        mTabHost.setup();

        for (int i = 0; i < mTabSpecs.size(); i++) {
            TabSpec spec = mTabSpecs.get(i);
            if (spec != null)
                mTabHost.addTab(spec);

        }
        if (selected >= mTabHost.getTabWidget().getTabCount()) {
            selected = mTabHost.getTabWidget().getTabCount() - 1;
        }
        setCurrentTab(selected);
    }

    @Override
    public boolean isThisTabAdded(String tag) {
        return mTabs.containsKey(tag);
    }

    /**
     * Genera la vista del indicador de la tab
     */
    protected View getTabIndicatorView(String titulo, Drawable icon) {
        // The icon is not used; the indicator is a plain TextView with the title.
        TextView title = new TextView(mActivity);
        title.setText(titulo);
        return title;
    }

    @Override
    public void onTabChanged(String tabId) {
        CompatTab newTab = mTabs.get(tabId);
        // For a disabled tab nothing is attached and mLastTab is kept, so the previous fragment
        // stays on screen.
        if (newTab.isEnabled()) {
            FragmentTransaction ft = mActivity.getSupportFragmentManager()
                    .beginTransaction();
            // Reselecting the shown tab commits an empty transaction.
            if (mLastTab != newTab) {
                if (mLastTab != null) {
                    if (mLastTab.getFragment() != null) {
                        ft.detach(mLastTab.getFragment());
                    }
                }
                if (newTab != null) {
                    Fragment fragment = newTab.getFragment();
                    if (fragment != null) {
                        // The listener is told only when the new tab has a fragment.
                        if (listener != null)
                            listener.OnTabHelperTabChange(tabId);
                        // A tab flagged with new content has a fragment not yet in the manager, so
                        // it is added to tabcontent under the tab's tag; clearing the flag makes
                        // later selections only attach it.
                        if (newTab.hasNewContent()) {
                            ft.add(android.R.id.tabcontent, fragment,
                                    newTab.getTag());
                            ft.attach(fragment);
                            newTab.newContent = false;
                        } else {
                            ft.attach(fragment);
                        }
                    }
                }
                mLastTab = newTab;
            }
            ft.commitAllowingStateLoss();
            // Runs the swap immediately; a NullPointerException here is printed instead of
            // propagated.
            try {
                mActivity.getSupportFragmentManager()
                        .executePendingTransactions();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The current tab's tag is stored under the key "tab" and reselected by tag on restore.
        if (mTabHost != null)
            outState.putString("tab", mTabHost.getCurrentTabTag());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null)
            if (mTabHost != null)
                setCurrentTabByTag(savedInstanceState.getString("tab"));
    }

    @Override
    public void setTabEnabled(String tag, boolean enabled) {
        // The CompatTab flag decides what onTabChanged does; the spec index then finds the
        // matching indicator view in the widget.
        CompatTab newTab = mTabs.get(tag);
        if (newTab != null) {
            newTab.setEnabled(enabled);
        }

        int index = -1;
        TabSpec tab;
        for (int i = 0; i < mTabSpecs.size(); i++) {
            tab = mTabSpecs.get(i);
            if (tab.getTag().equals(tag)) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            View tabView = mTabHost.getTabWidget().getChildTabViewAt(index);
            if (tabView != null) {
                tabView.setEnabled(enabled);
            }
        }
    }

    @Override
    public void setCurrentTabByTag(String tag) {
        mTabHost.setCurrentTabByTag(tag);
    }

    @Override
    public void setCurrentTab(int tabIndex) {
        mTabHost.setCurrentTab(tabIndex);
    }

    /**
     * Devuelve el currentTab de la tabHelper (índice)
     */
    @Override
    public int getCurrentTabIndex() {
        return mTabHost.getCurrentTab();
    }

    @Override
    public void updateSelected() {
        int tabIndex = mTabHost.getCurrentTab();
        int tabI = tabIndex;
        // If the current tab is disabled, the first enabled tab in spec order is selected.
        // Example: A disabled and B enabled with index 0 current gives index 1; if none is
        // enabled, tabI keeps the current index.
        if (tabIndex < mTabSpecs.size()) {
            TabSpec tab = mTabSpecs.get(tabIndex);
            if (tab != null) {
                CompatTab ct = mTabs.get(tab.getTag());
                if (ct != null) {
                    if (!ct.isEnabled()) {
                        for (int i = 0; i < mTabSpecs.size(); i++) {
                            TabSpec ttN = mTabSpecs.get(i);
                            if (ttN != null) {
                                CompatTab ctN = mTabs.get(ttN.getTag());
                                if (ctN != null && ctN.isEnabled()) {
                                    tabI = i;
                                    break;
                                }
                            }
                        }
                        setCurrentTab(tabI);
                    }

                }
            }
        }
    }

    /**
     * Factoría del contenido vacío de las TabSpec.
     */
    static class DummyTabFactory implements TabContentFactory {
        private final Context mContext;

        public DummyTabFactory(Context context) {
            mContext = context;
        }

        @Override
        public View createTabContent(String tag) {
            // Every tag gets a new zero-size view, since content is shown through fragments.
            View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }
}
