/*
 * Holds the single factory for type 11 platforms, which looks up BaseExpressPlatform providers;
 * the private constructor allows no other instance.
 */
package com.valretix.core.factory;

import com.valretix.platform.template.BaseExpressPlatform;

/**
 * 模板广告(类型 11)平台工厂
 */
public class ExpressFactory extends PlatformFactory<BaseExpressPlatform> {

    private static final ExpressFactory INSTANCE = new ExpressFactory();

    private ExpressFactory() {
        super(BaseExpressPlatform.class);
    }

    public static ExpressFactory get() {
        return INSTANCE;
    }
}
