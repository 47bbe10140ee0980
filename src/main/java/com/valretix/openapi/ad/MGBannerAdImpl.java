/*
 * Banner implementation that hands loading, showing and releasing to one BannerDeploy built for ad
 * type 7. It answers isValid from the type-7 Director.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.valretix.ads.api.AdSlot;
import com.valretix.core.crew.Director;
import com.valretix.core.crew.ad.banner.BannerDeploy;
import com.valretix.openapi.MGBannerAd;
import com.valretix.openapi.base.BaseAd;

/**
 * Banner 广告(类型 7), 经 BannerDeploy 加载和展示。媒体请求由 Director 上报。
 */
public class MGBannerAdImpl extends BaseAd<MGBannerAd.BannerAdCallback> implements MGBannerAd {

    private final BannerDeploy mDeploy;

    public MGBannerAdImpl(Activity activity, AdSlot slot, MGBannerAd.BannerAdCallback callback) {
        super(activity, slot.getBlockId(), callback);
        // The deploy receives the media callback directly, so load and show results go straight to
        // the media and not through this class.
        mDeploy = new BannerDeploy(7, activity, slot, callback);
    }

    @Override
    protected int getAdType() {
        return 7;
    }

    @Override
    public void load() {
        // Unlike the interstitial and video ads, there is no SDK or argument check here; the
        // request goes straight to the deploy.
        mDeploy.load();
    }

    @Override
    public boolean isValid() {
        // Readiness comes from the Director's cache for this block id, not from the deploy.
        return Director.get(7).isReady(mMediaBlockId);
    }

    @Override
    public void show(ViewGroup container) {
        // reportMediaShow runs before the deploy is asked, so it runs whether or not the deploy
        // can show.
        reportMediaShow();
        mDeploy.show(container);
    }

    @Override
    public void destroy() {
        mDeploy.release();
    }
}
