/*
 * Loads and shows a banner through the MGAds SDK. doLoad checks that a live activity exists and
 * that the SDK banner class can be found, and reports a failure otherwise. loadBannerAd then
 * builds an ad slot as wide as the screen and creates the banner with a callback that turns SDK
 * events into OnAuBannerAdListener calls. Finally it starts the load, and the banner shows itself
 * in the container as soon as it has loaded.
 */
package com.elvatix.adunion.banner.platform;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvatix.adunion.exception.ErrorMessages;
import com.elvatix.adunion.listener.OnAuBannerAdListener;
import com.elvatix.library.util.ClassUtil;
import com.elvatix.library.util.ObjectUtil;
import com.elvatix.library.util.ScreenUtil;
import com.valretix.ads.api.AdSlot;
import com.valretix.openapi.MGAds;
import com.valretix.openapi.MGBannerAd;

/**
 * 摩天轮banner
 */
public class ValretixBannerAdapter extends BaseBannerAdapter {
    private MGBannerAd bannerAd;
    private OnAuBannerAdListener listener;
    private Activity activity;
    private ViewGroup container;

    @Override
    protected void doLoad(OnAuBannerAdListener listener, ViewGroup container) {
        this.activity = getActivity();
        this.listener = listener;
        this.container = container;
        if (activity == null) {
            listener.onBannerFailed(ErrorMessages.adError("Banner", "Activity is null"));
            return;
        }

        // Checked by name, so that when the SDK is absent the listener gets a failure, which lets
        // the strategy move on to its next source.
        if (ClassUtil.isClassMissing("com.valretix.openapi.MGBannerAd")) {
            if (ObjectUtil.isNotNull(listener)) {
                listener.onBannerFailed(ErrorMessages.adError("Banner",
                        ErrorMessages.classNotFound("com.valretix.openapi.MGBannerAd")));
            }
            return;
        }

        loadBannerAd();
    }

    private void loadBannerAd() {
        // Any banner from an earlier load on this adapter is destroyed before the field is
        // replaced.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        // width: screen width converted for the ad slot, height: fixed 50
        AdSlot slot = new AdSlot.Builder()
                .setBlockId(position.positionId)
                .setExpressViewAcceptedSize(ScreenUtil.px2dp(activity, ScreenUtil.getScreenWidth(activity)), 50)
                .build();
        bannerAd = MGAds.creator().bannerObtain(activity, slot, new MGBannerAd.BannerAdCallback() {
            @Override
            public void onLoaded() {
                // The ad is shown only when the SDK reports it valid, but the loaded callback
                // fires either way.
                if (bannerAd.isValid()) {
                    bannerAd.show(container);
                }
                if (ObjectUtil.isNotNull(listener)) {
                    listener.onBannerLoaded();
                }
            }

            @Override
            public void onLoadFailed(int code,String message) {
                if (ObjectUtil.isNotNull(listener)) {
                    // Load and show failures both become onBannerFailed, so for the strategy a
                    // failed show also counts toward trying the next source.
                    listener.onBannerFailed(ErrorMessages.adErrorWithCode("Banner", code, message));
                }
            }

            // No listener call is made for the show event.
            @Override
            public void onShow() {
            }

            @Override
            public void onClick() {
                if (ObjectUtil.isNotNull(listener)) {
                    listener.onBannerClicked();
                }
            }

            @Override
            public void onShowFailed(int code, String message) {
                if (ObjectUtil.isNotNull(listener)) {
                    listener.onBannerFailed(ErrorMessages.adErrorWithCode("Banner", code, message));
                }
            }

            @Override
            public void onCLose() {
                if (ObjectUtil.isNotNull(listener)) {
                    listener.onBannerClosed();
                }
            }
        });

        // Called after the callback has been registered, so loaded and failed events are delivered
        // to it.
        bannerAd.load();
    }

    @Override
    public void destroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }


}
