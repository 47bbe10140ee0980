/*
 * Connects the Valretix interstitial SDK to the library's listener proxy. load records the
 * listener and position on listenerProxy, checks that the SDK class can be found, then calls
 * loadInterstitial, which builds the SDK ad once and starts a load. SDK callbacks are forwarded to
 * listenerProxy, and show events are also reported to AdStatistics. show displays the ad only when
 * the cached ad exists and reports itself valid, so load must run first.
 */
package com.elvatix.adunion.interstitial.valretix;

import android.app.Activity;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.stats.AdStatistics;
import com.elvatix.adunion.exception.AdErrors;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.library.util.ClassUtils;
import com.valretix.openapi.MGAds;
import com.valretix.openapi.MGInterstitialAd;

/**
 * Adapter for the Valretix interstitial SDK. The SDK ad object is created on the first load and
 * reused by every later load.
 */
public class ValretixInterstitialAdapter extends BaseInterstitialAdapter {
    /**
     * The SDK ad is built with the positionId current at the first load, and later loads reuse it
     * even if they pass another position. Its callback reads the adPosition field each time it
     * fires, so reportShow uses the newest position.
     */
    private MGInterstitialAd interstitialAd;
    private AdPosition adPosition;
    private Activity activity;

    @Override
    public void load(Activity activity, AdPosition position, OnAuInterstitialAdListener listener) {
        // The listener and position are set before the class check so that a missing-SDK failure
        // still reaches the caller's listener.
        listenerProxy.setListener(listener);
        listenerProxy.setPosition(position);
        // Valretix SDK is not on the classpath
        if (ClassUtils.isClassMissing("com.valretix.openapi.MGInterstitialAd")) {
            listenerProxy.onInterstitialLoadFailed(AdErrors.createError("Interstitial", AdErrors.classNotFoundError("com.valretix.openapi.MGInterstitialAd")));
            return;
        }
        // Kept in fields because loadInterstitial and the SDK callbacks read them after load
        // returns.
        adPosition = position;
        this.activity = activity;
        loadInterstitial();
    }

    private void loadInterstitial() {
        if (interstitialAd == null) {
            interstitialAd = MGAds.creator().interstitialObtain(activity, adPosition.positionId, new MGInterstitialAd.InterstitialCallback() {
                @Override
                public void onLoaded() {
                    listenerProxy.onInterstitialLoaded();
                }

                @Override
                public void onLoadFailed(int code, String msg) {
                    listenerProxy.onInterstitialLoadFailed(AdErrors.createError("Interstitial", code, msg));
                }

                @Override
                public void onShow() {
                    AdStatistics.reportShow(adPosition, "3");
                }

                @Override
                public void onShowFailed(int code, String msg) {
                    // A show failure goes out through the load-failure callback, so the caller
                    // sees it as a load error.
                    listenerProxy.onInterstitialLoadFailed(AdErrors.createError("Interstitial", code, msg));
                }

                @Override
                public void onClick() {
                    listenerProxy.onInterstitialClicked();
                }

                @Override
                public void onClose() {
                    listenerProxy.onInterstitialClosed();
                }
            });
        }
        // Runs on every call, both right after the ad is built and when an existing ad is reused.
        interstitialAd.load();
    }

    @Override
    public void show() {
        if (ClassUtils.isClassMissing("com.valretix.openapi.MGInterstitialAd")) {
            listenerProxy.onInterstitialLoadFailed(AdErrors.createError("Interstitial", AdErrors.classNotFoundError("com.valretix.openapi.MGInterstitialAd")));
            return;
        }
        // With no ad yet, or an ad the SDK reports as not valid, show does nothing and fires no
        // callback.
        if (interstitialAd != null && interstitialAd.isValid()) {
            interstitialAd.show();
        }
    }

    @Override
    public void release() {
    }
}
