/*
 * Single entry point for type 10 native ads: initialize prepares that type's director, and loadAd
 * builds a NativeDeploy whose callback reports loaded data as event type 1 and failures as type 2
 * with an AdError.
 */
package com.valretix.core.strategy;

import android.app.Activity;

import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.NativeData;
import com.valretix.core.crew.Director;
import com.valretix.core.crew.ad.nativeADV2.NativeDeploy;
import com.valretix.openapi.MGNativeAd;

import java.util.List;

/**
 * 原生广告（类型10）的加载策略：转接到 {@link NativeDeploy}，把结果变为 {@link AdEvent}。
 */
public class FixedNativeAdStrategy {
    private static final FixedNativeAdStrategy INSTANCE = new FixedNativeAdStrategy();

    public static FixedNativeAdStrategy getInstance() {
        return INSTANCE;
    }

    public void initialize() {
        // The returned director is not kept; only the call matters.
        Director.get(10);
    }

    /**
     * 每次加载建一个 NativeDeploy，它以广告位ID登记，替换该广告位先前的 deploy。
     */
    public void loadAd(Activity activity, AdSlot slot, final AdEventListener listener) {
        // Each call builds a new deploy; the listener is captured by the callback and reached only
        // from it.
        new NativeDeploy(10, activity, slot, new MGNativeAd.NativeAdLoadCallback() {
            @Override
            public void onLoaded(List<NativeData> data) {
                listener.onEvent(new AdEvent(1, data));
            }

            @Override
            public void onLoadFailed(int code, String msg) {
                listener.onEvent(new AdEvent(2, new AdError(code, msg)));
            }
        }).load();
    }
}
