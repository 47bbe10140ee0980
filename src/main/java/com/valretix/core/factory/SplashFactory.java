/*
 * Holds the single splash factory, which looks up BaseSplashPlatform providers; the private
 * constructor allows no other instance.
 */
package com.valretix.core.factory;

import com.valretix.platform.splash.BaseSplashPlatform;

/**
 * Splash 平台工厂
 */
public class SplashFactory extends PlatformFactory<BaseSplashPlatform> {

    private static final SplashFactory INSTANCE = new SplashFactory();

    private SplashFactory() {
        super(BaseSplashPlatform.class);
    }

    public static SplashFactory get() {
        return INSTANCE;
    }
}
