/*
 * Single entry point for type 11 ads: initialize prepares the director for that type, and loadAd
 * builds an ExpressDeploy whose callback turns loaded data into event type 1 and failures into
 * type 2 carrying an AdError.
 */
package com.valretix.core.strategy;

import android.app.Activity;

import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.core.crew.Director;
import com.valretix.core.crew.ad.template.ExpressDeploy;
import com.valretix.openapi.MGExpressAd;

import java.util.List;

/**
 * 模板广告（类型11）的加载策略：转接到 {@link ExpressDeploy}，把结果变为 {@link AdEvent}。
 */
public class ExpressNativeAdStrategy {
    private static final ExpressNativeAdStrategy INSTANCE = new ExpressNativeAdStrategy();

    public static ExpressNativeAdStrategy getInstance() {
        return INSTANCE;
    }

    public void initialize() {
        // The returned director is not kept; only the call matters.
        Director.get(11);
    }

    /**
     * 每次加载建一个 ExpressDeploy，它以广告位ID登记，替换该广告位先前的 deploy。
     */
    public void loadAd(Activity activity, AdSlot slot, final AdEventListener listener) {
        // The listener runs inside the deploy's callback, on whatever thread that callback is
        // called.
        new ExpressDeploy(11, activity, slot, new MGExpressAd.ExpressAdLoadCallback() {
            @Override
            public void onLoaded(List<ExpressNativeAdData> data) {
                listener.onEvent(new AdEvent(1, data));
            }

            @Override
            public void onLoadFailed(int code, String msg) {
                listener.onEvent(new AdEvent(2, new AdError(code, msg)));
            }
        }).load();
    }
}
