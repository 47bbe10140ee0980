/*
 * Base of the splash adapters. load fills the cache, and show renders into the media container.
 * Progress is reported on two channels, the listener for the splash flow and platform events for
 * reporting, so both must be raised.
 */
package com.valretix.platform.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.listener.SplashAdListener;
import com.valretix.platform.base.BasicPlatform;

/**
 * Splash platform (ad type 4). load() ends in event 2 or 4098. show() puts the ad into the
 * container and drives the listener (present, click, tick, dismissed); it also raises 4, 8, 64
 * and 16 for the reports, and 4099 when it cannot show.
 */
public abstract class BaseSplashPlatform extends BasicPlatform<Activity> {

    /**
     * Ends in an event, not a return value.
     */
    public abstract void load();

    /**
     * @param skipView the media's own skip view, or null to let the platform draw one
     */
    public abstract void show(ViewGroup container, View skipView, SplashAdListener listener);

    @Override
    public int getPlatformType() {
        return 4;
    }
}
