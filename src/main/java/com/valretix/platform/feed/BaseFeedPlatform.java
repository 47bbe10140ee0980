/*
 * Base of the feed adapters, which need only a Context, not an Activity. The caller stores
 * FeedAdParams before loadAd. The type is fixed at 8.
 */
package com.valretix.platform.feed;

import android.content.Context;

import com.valretix.ads.api.FeedAdParams;
import com.valretix.platform.base.BasicPlatform;

/**
 * 信息流广告（广告类型8）平台的基类。
 * 加载成功时以 AD_CACHE_READY(2) 事件交出 List&lt;MGFeedData&gt;；
 * 每条广告的展示(4)、点击(8)、展示失败(4099)事件以该条广告为参数。
 */
public abstract class BaseFeedPlatform extends BasicPlatform<Context> {
    /**
     * Stays null until setParams is called; nothing here checks it before loadAd.
     */
    protected FeedAdParams mParams;

    public void setParams(FeedAdParams params) {
        mParams = params;
    }

    public abstract void loadAd();

    @Override
    public int getPlatformType() {
        return 8;
    }
}
