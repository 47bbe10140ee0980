/*
 * ValretixSplashAdapter maps the SDK's present, click, dismiss and failure events onto these.
 */
package com.elvatix.adunion.listener;

/**
 * Splash ad callbacks
 */
public interface OnAuSplashAdListener {
    void onSplashExposure();

    void onSplashDismissed();

    void onSplashLoadFailed(String msg);

    void onSplashClicked();
}
