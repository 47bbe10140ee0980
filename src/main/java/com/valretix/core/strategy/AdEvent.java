/*
 * Wraps a strategy load result as a type plus extras; the strategies in this package send type 1
 * with the ad list or type 2 with an AdError.
 */
package com.valretix.core.strategy;

/**
 * 策略加载的结果：type 1 加载成功（extras[0] 为广告列表），type 2 加载失败（extras[0] 为 AdError）。
 * 与平台事件 {@link com.valretix.core.bus.AdEvent} 无关。
 */
public class AdEvent {
    private final int mType;
    private final Object[] mExtras;

    public AdEvent(int type, Object... extras) {
        mType = type;
        mExtras = extras;
    }

    public int getType() {
        return mType;
    }

    public Object[] getExtras() {
        return mExtras;
    }
}
