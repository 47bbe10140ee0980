/*
 * Holds the single interstitial factory, which looks up BaseInterstitialPlatform providers; the
 * private constructor allows no other instance, so get() always returns it.
 */
package com.valretix.core.factory;

import com.valretix.platform.interstitial.BaseInterstitialPlatform;

/**
 * Interstitial 平台工厂
 */
public class InterstitialFactory extends PlatformFactory<BaseInterstitialPlatform> {

    private static final InterstitialFactory INSTANCE = new InterstitialFactory();

    private InterstitialFactory() {
        super(BaseInterstitialPlatform.class);
    }

    public static InterstitialFactory get() {
        return INSTANCE;
    }
}
