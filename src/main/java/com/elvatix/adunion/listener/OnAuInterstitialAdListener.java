/*
 * InterstitialListenerProxy implements these to log each event before passing it on.
 */
package com.elvatix.adunion.listener;

/**
 * Interstitial ad callbacks
 */
public interface OnAuInterstitialAdListener {
    void onInterstitialLoaded();

    void onInterstitialLoadFailed(String msg);

    void onInterstitialClicked();

    void onInterstitialClosed();
}
