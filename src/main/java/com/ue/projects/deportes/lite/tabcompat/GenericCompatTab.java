/*
 * Keeps a tab's label, icon and content fragment in plain fields and hands them back through the
 * CompatTab getters, with no platform tab object behind it. Each setter returns the same instance,
 * so calls can be chained.
 */
package com.ue.projects.deportes.lite.tabcompat;

import android.graphics.drawable.Drawable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class GenericCompatTab extends CompatTab {

    private String mText;
    private Drawable mIcon;

    private Fragment mFragment;

    /**
     * Constructor de la GenericCompatTab
     */
    protected GenericCompatTab(FragmentActivity activity, String tag) {
        super(activity, tag);
    }

    @Override
    public CompatTab setText(int resId) {
        // A resource id of 0 clears the label instead of being looked up as a resource.
        if (resId == 0) {
            mText = null;
        } else {
            mText = mActivity.getResources().getText(resId).toString();
        }
        return this;
    }

    @Override
    public CompatTab setText(String text) {
        mText = text;
        return this;
    }

    @Override
    public CompatTab setIcon(int resId) {
        mIcon = mActivity.getResources().getDrawable(resId);
        return this;
    }

    @Override
    public CompatTab setFragment(Fragment fragment) {
        mFragment = fragment;
        // Sets the inherited newContent flag every time a fragment is assigned, even when it is
        // the same fragment again.
        newContent = true;
        return this;
    }

    @Override
    public Object getTab() {
        // No underlying tab object exists in this implementation, so this always returns null.
        return null;
    }

    @Override
    public Fragment getFragment() {
        return mFragment;
    }

    @Override
    public String getText() {
        return mText;
    }

    @Override
    public Drawable getIcon() {
        return mIcon;
    }
}
