/*
 * Holds the single factory for type 10 platforms, which looks up AbstractFixedNativePlatform
 * providers; unlike the other factories, its accessor is named getInstance.
 */
package com.valretix.core.factory;

import com.valretix.platform.nativead.AbstractFixedNativePlatform;

/**
 * 固定原生(类型 10)平台工厂
 */
public class NativeAdFactory extends PlatformFactory<AbstractFixedNativePlatform> {

    private static final NativeAdFactory INSTANCE = new NativeAdFactory();

    private NativeAdFactory() {
        super(AbstractFixedNativePlatform.class);
    }

    public static NativeAdFactory getInstance() {
        return INSTANCE;
    }
}
