/*
 * The single callback through which ExpressNativeAdStrategy and FixedNativeAdStrategy deliver each
 * load result.
 */
package com.valretix.core.strategy;

/**
 * 接收策略的加载结果
 */
public interface AdEventListener {
    void onEvent(AdEvent event);
}
