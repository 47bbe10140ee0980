/*
 * Adapts the Valretix splash to SplashAdapter: load builds a SplashDeploy for the slot's block id
 * and turns its four SDK callbacks into the caller's splash callbacks. It keeps no state, so one
 * cached instance serves repeated loads.
 */
package com.elvatix.adunion.splash.valretix;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.exception.AdErrors;
import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.elvatix.adunion.mediation.splash.adapter.SplashAdapter;
import com.valretix.IValretixAdsListener;
import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixAdsError;
import com.valretix.core.crew.ad.splash.SplashDeploy;

/**
 * Adapter for the Valretix splash (ad type 4). Each load builds a new SplashDeploy, which requests
 * the ad at once and shows it in the container when it is ready.
 */
public class ValretixSplashAdapter implements SplashAdapter {

    @Override
    public void load(Activity activity, ViewGroup container, AdPosition position, final OnAuSplashAdListener listener) {
        // The listener is called directly in every callback, so it must not be null.
        new SplashDeploy(4, activity, container, position.positionId, new IValretixAdsListener() {
            @Override
            public void onAdsPresent(String blockId) {
                listener.onSplashExposure();
            }

            @Override
            public void onAdsClick(String blockId) {
                listener.onSplashClicked();
            }

            @Override
            public void onAdsDismissed(String blockId, ValreTixAdSDK.FinishState state) {
                // The finish state is ignored; every way the splash ends is reported as the same
                // dismissal.
                listener.onSplashDismissed();
            }

            @Override
            public void onAdsFailure(String blockId, ValretixAdsError error, String msg) {
                // Only the message text is passed on, so "timeout" becomes "Splash ad error:
                // timeout"; the error object is dropped.
                listener.onSplashLoadFailed(AdErrors.createError("Splash", msg));
            }
        });
    }
}
