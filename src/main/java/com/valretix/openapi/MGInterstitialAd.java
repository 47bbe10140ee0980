/*
 * Public interstitial contract. Load first, check isValid before show, and follow progress on
 * InterstitialCallback from the load result through to close.
 */
package com.valretix.openapi;

/**
 * Interstitial ad (ad type 2). One object may be loaded again and again.
 */
public interface MGInterstitialAd {

    void load();

    boolean isValid();

    void show();

    interface InterstitialCallback {
        void onLoaded();

        void onLoadFailed(int code, String msg);

        void onShow();

        void onShowFailed(int code, String msg);

        void onClick();

        void onClose();
    }
}
