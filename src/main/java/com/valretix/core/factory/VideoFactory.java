/*
 * Holds the single video factory, which looks up BaseVideoPlatform providers; the private
 * constructor allows no other instance.
 */
package com.valretix.core.factory;

import com.valretix.platform.video.BaseVideoPlatform;

/**
 * Video 平台工厂
 */
public class VideoFactory extends PlatformFactory<BaseVideoPlatform> {

    private static final VideoFactory INSTANCE = new VideoFactory();

    private VideoFactory() {
        super(BaseVideoPlatform.class);
    }

    public static VideoFactory get() {
        return INSTANCE;
    }
}
