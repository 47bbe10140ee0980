/*
 * NativeListenerProxy implements these, logging each callback; onNativeAdLoaded carries the view
 * built for the ad.
 */
package com.elvatix.adunion.listener;

import android.view.View;

/**
 * Native ad callbacks
 */
public interface AuNativeAdListener {
    void onNativeAdLoaded(View adView);

    void onNativeAdError(String msg);

    void onNativeAdExposure();

    void onNativeAdClicked();

    void onNativeAdClosed();
}
