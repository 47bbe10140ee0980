/*
 * Holds the single factory for type 5 platforms, which looks up BaseOldNativePlatform providers;
 * the private constructor allows no other instance.
 */
package com.valretix.core.factory;

import com.valretix.platform.nativead.BaseOldNativePlatform;

/**
 * 旧版原生(类型 5)平台工厂
 */
public class OldNativeFactory extends PlatformFactory<BaseOldNativePlatform> {

    private static final OldNativeFactory INSTANCE = new OldNativeFactory();

    private OldNativeFactory() {
        super(BaseOldNativePlatform.class);
    }

    public static OldNativeFactory get() {
        return INSTANCE;
    }
}
