/*
 * Holds the single factory for type 8 platforms, which looks up BaseFeedPlatform providers; the
 * private constructor allows no other instance.
 */
package com.valretix.core.factory;

import com.valretix.platform.feed.BaseFeedPlatform;

/**
 * 信息流(类型 8)平台工厂
 */
public class FeedFactory extends PlatformFactory<BaseFeedPlatform> {

    private static final FeedFactory INSTANCE = new FeedFactory();

    private FeedFactory() {
        super(BaseFeedPlatform.class);
    }

    public static FeedFactory get() {
        return INSTANCE;
    }
}
