/*
 * Holds the single banner factory, which looks up BaseBannerPlatform providers; the private
 * constructor stops other instances being made.
 */
package com.valretix.core.factory;

import com.valretix.platform.banner.BaseBannerPlatform;

/**
 * Banner 平台工厂
 */
public class BannerFactory extends PlatformFactory<BaseBannerPlatform> {

    private static final BannerFactory INSTANCE = new BannerFactory();

    private BannerFactory() {
        super(BaseBannerPlatform.class);
    }

    public static BannerFactory get() {
        return INSTANCE;
    }
}
