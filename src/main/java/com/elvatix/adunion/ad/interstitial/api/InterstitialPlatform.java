/*
 * The contract an interstitial adapter fulfils: show and destroy take no arguments, so they act on
 * state the adapter keeps from load.
 */
package com.elvatix.adunion.ad.interstitial.api;

import android.app.Activity;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;

/**
 * A platform adapter that loads and shows an interstitial.
 */
public interface InterstitialPlatform {
    void load(Activity activity, AdPosition position, OnAuInterstitialAdListener listener);

    void show();

    void destroy();
}
