/*
 * Base of the banner adapters, which work on an Activity. A caller binds a media block id, sets
 * the load parameters from an AdSlot, loads, and then shows into a container. The type is fixed at
 * 7.
 */
package com.valretix.platform.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.valretix.ads.api.AdSlot;
import com.valretix.platform.base.BasicPlatform;

/**
 * Banner 平台(广告类型 7)。加载结果发 2/4097/4098 事件, 展示发 4/8/16/4099 事件。
 */
public abstract class BaseBannerPlatform extends BasicPlatform<Activity> {

    /**
     * 加载前绑定到媒体广告位
     */
    public abstract void bind(String mediaBlockId);

    /**
     * Undoes bind; the media block id is no longer attached.
     */
    public abstract void unbind();

    public abstract void load();

    public abstract void setLoadParams(AdSlot slot);

    /**
     * 把广告视图放进容器
     */
    public abstract void show(ViewGroup container);

    @Override
    public int getPlatformType() {
        return 7;
    }
}
