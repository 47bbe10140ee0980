/*
 * Base of the fixed native adapters. The caller sets the AdSlot, then calls loadAd; results arrive
 * as events, not as return values.
 */
package com.valretix.platform.nativead;

import android.app.Activity;

import com.valretix.ads.api.AdSlot;
import com.valretix.platform.base.BasicPlatform;

/**
 * 固定原生平台(广告类型 10)。缓存事件 2 的参数为 List&lt;NativeData&gt;, 4/8/4099 的参数为对应的 NativeData。
 */
public abstract class AbstractFixedNativePlatform extends BasicPlatform<Activity> {

    public abstract void loadAd();

    public abstract void setAdSlot(AdSlot slot);

    @Override
    public int getPlatformType() {
        return 10;
    }
}
