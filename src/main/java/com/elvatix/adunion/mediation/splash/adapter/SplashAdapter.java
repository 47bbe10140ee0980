/*
 * The contract a splash adapter fulfils, reporting through the listener. Unlike BannerPlatform,
 * the container comes before the position here.
 */
package com.elvatix.adunion.mediation.splash.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuSplashAdListener;

/**
 * A platform adapter that loads a splash ad and shows it in the container.
 */
public interface SplashAdapter {
    void load(Activity activity, ViewGroup container, AdPosition position, OnAuSplashAdListener listener);
}
