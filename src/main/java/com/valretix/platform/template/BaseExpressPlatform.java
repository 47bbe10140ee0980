/*
 * Base of the express adapters. The caller stores the AdSlot with setAdSlot before loadAd, and the
 * slot's count caps the returned list.
 */
package com.valretix.platform.template;

import android.app.Activity;

import com.valretix.ads.api.AdSlot;
import com.valretix.platform.base.BasicPlatform;

/**
 * 模板广告（广告类型11）平台的基类。
 * 加载成功时以 AD_CACHE_READY(2) 事件交出 List&lt;ExpressNativeAdData&gt;（不超过 slot 的条数）；
 * 每条广告的展示(4)、点击(8)、关闭(16)、展示失败(4099)事件以该条广告为参数。
 */
public abstract class BaseExpressPlatform extends BasicPlatform<Activity> {
    /**
     * Null until setAdSlot is called; subclasses read it in loadAd.
     */
    protected AdSlot mAdSlot;

    public void setAdSlot(AdSlot slot) {
        mAdSlot = slot;
    }

    public abstract void loadAd();

    @Override
    public int getPlatformType() {
        return 11;
    }
}
