/*
 * Single entry point that builds the public ad objects. Each obtain method wraps the activity, the
 * slot or block id, and the callback in the matching implementation, and returns it without
 * loading it.
 */
package com.valretix.openapi;

import android.app.Activity;

import com.valretix.ads.api.AdSlot;
import com.valretix.openapi.ad.MGBannerAdImpl;
import com.valretix.openapi.ad.MGExpressAdImpl;
import com.valretix.openapi.ad.MGInterstitialAdImpl;
import com.valretix.openapi.ad.MGVideoAdImpl;

/**
 * Factory of the Valretix ads. An obtain call only builds the ad; the caller loads it afterwards.
 */
public class MGAds {

    /**
     * Stateless eager singleton. Every obtain call creates a new ad object, so two calls with the
     * same block id give two independent ads.
     */
    private static final MGAds INSTANCE = new MGAds();

    public static MGAds creator() {
        return INSTANCE;
    }

    /**
     * Banner and express take an AdSlot; the banner implementation reads its block id from the
     * slot. Interstitial and video take the block id directly.
     */
    public MGBannerAd bannerObtain(Activity activity, AdSlot slot, MGBannerAd.BannerAdCallback callback) {
        return new MGBannerAdImpl(activity, slot, callback);
    }

    public MGInterstitialAd interstitialObtain(Activity activity, String blockId,
                                               MGInterstitialAd.InterstitialCallback callback) {
        return new MGInterstitialAdImpl(activity, blockId, callback);
    }

    public MGExpressAd expressAdObtain(Activity activity, AdSlot slot, MGExpressAd.ExpressAdLoadCallback callback) {
        return new MGExpressAdImpl(activity, slot, callback);
    }

    public MGVideoAd videoObtain(Activity activity, String blockId, MGVideoAd.VideoCallback callback) {
        return new MGVideoAdImpl(activity, blockId, callback);
    }
}
