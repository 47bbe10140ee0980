/*
 * Binds one banner position id to a container: loadAd hands the listener, then the activity and
 * container, to BannerManager under that id, and onDestroy passes only the id. All four values are
 * fixed at construction, so every loadAd call repeats both steps with the same arguments.
 */
package com.elvatix.adunion;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvatix.adunion.banner.BannerManager;
import com.elvatix.adunion.listener.OnAuBannerAdListener;

/**
 * A banner of an adunion position id, shown in the given container.
 */
public class AdUnionBanner {
    private Activity activity;
    private String posId;
    private ViewGroup container;
    private OnAuBannerAdListener listener;

    public AdUnionBanner(Activity activity, String posId, ViewGroup container, OnAuBannerAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.container = container;
        this.listener = listener;
    }

    /**
     * Registers this banner's listener for the position id, then loads the ad into the container.
     */
    public void loadAd() {
        BannerManager.getInstance().loadAd(posId, listener);
        BannerManager.getInstance().showAd(activity, posId, container);
    }

    public void onDestroy() {
        BannerManager.getInstance().destroyAd(posId);
    }
}
