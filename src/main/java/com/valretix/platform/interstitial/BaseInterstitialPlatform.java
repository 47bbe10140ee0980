/*
 * Base of the interstitial adapters. show takes its Activity as an argument at show time instead
 * of a stored one, so the caller chooses the activity that hosts the ad.
 */
package com.valretix.platform.interstitial;

import android.app.Activity;

import com.valretix.platform.base.BasicPlatform;

/**
 * Interstitial platform (ad type 2). load() ends in event 2 or 4098; show() shows the ad full
 * screen and raises 4, 8 and 16 (4099 when it cannot show).
 */
public abstract class BaseInterstitialPlatform extends BasicPlatform<Activity> {

    public abstract void load();

    public abstract void show(Activity activity);

    @Override
    public int getPlatformType() {
        return 2;
    }
}
