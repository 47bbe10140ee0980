/*
 * The contract a native adapter fulfils: load returns nothing, so the ad view reaches the caller
 * only through onNativeAdLoaded.
 */
package com.elvatix.adunion.mediation.nativead.adapter;

import android.app.Activity;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.model.NativeAdSize;

/**
 * A platform adapter that loads a native ad view.
 */
public interface NativeAdapter {
    void load(Activity activity, AdPosition position, NativeAdSize adSize, AuNativeAdListener listener);
}
