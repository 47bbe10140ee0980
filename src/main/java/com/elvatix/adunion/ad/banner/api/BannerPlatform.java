/*
 * The contract a banner adapter fulfils: load takes the slot and the container to fill and reports
 * through the listener, while destroy takes no arguments.
 */
package com.elvatix.adunion.ad.banner.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuBannerAdListener;

/**
 * A platform adapter that loads a banner into the container.
 */
public interface BannerPlatform {
    void load(Activity activity, AdPosition position, ViewGroup container, OnAuBannerAdListener listener);

    void destroy();
}
