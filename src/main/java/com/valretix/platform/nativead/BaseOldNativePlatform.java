/*
 * Base of the old-style native adapters. The media renders the ad itself and calls back into the
 * platform with the view and the bean on exposure, click and close. The platform then turns those
 * calls into its events.
 */
package com.valretix.platform.nativead;

import android.app.Activity;
import android.view.View;

import com.valretix.adutil.parser.NativeAdBeanPro;
import com.valretix.platform.base.BasicPlatform;

import java.util.Map;

/**
 * 旧版原生广告（广告类型5）平台的基类。
 * 加载成功时以 AD_CACHE_READY(2) 事件交出一条 {@link NativeAdBeanPro}；
 * 媒体报告的曝光、点击、关闭由平台上报为展示(4)、点击(8)、关闭(16)事件。
 */
public abstract class BaseOldNativePlatform extends BasicPlatform<Activity> {

    public abstract void loadAd();

    public abstract void onAdExposure(View ad, NativeAdBeanPro bean);

    public abstract void onAdClick(View view, NativeAdBeanPro bean);

    /**
     * 带点击区域的点击，默认按普通点击处理
     */
    public void onAdClick(View view, Map<String, Float> area, NativeAdBeanPro bean) {
        // Subclasses that use the click area override this. Otherwise the area is ignored, so a
        // null map does no harm here.
        onAdClick(view, bean);
    }

    public abstract void onAdClose(View view, NativeAdBeanPro bean);

    @Override
    public int getPlatformType() {
        return 5;
    }
}
