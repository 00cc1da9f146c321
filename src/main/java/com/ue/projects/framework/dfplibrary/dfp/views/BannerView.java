/*
 * Contract for an ad banner view that callers load with a UEAdItem, pause, resume, destroy and
 * hook to an OnBannerViewListener; loadAd may signal IllegalStateException.
 */
package com.ue.projects.framework.dfplibrary.dfp.views;

import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;

public interface BannerView {
    public abstract void destroy();

    public abstract void loadAd(final UEAdItem ueAdItem) throws IllegalStateException;

    public abstract void pause();

    public abstract void resume();

    public abstract boolean isLoaded();

    public abstract void setOnBannerViewListener(OnBannerViewListener listener);

    public abstract void setBackgroundResource(int id);
}
