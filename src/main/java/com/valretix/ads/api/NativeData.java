/*
 * Assets are read through the getters; bindAdToView ties the ad to the app's container with
 * separate click and creative view lists, and release ends its use.
 */
package com.valretix.ads.api;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.openapi.MGNativeAd;

import java.util.List;

/**
 * 一条原生广告（广告类型10）的素材与绑定入口。
 * 平台以自己的数据对象作为展示(4)、点击(8)、展示失败(4099)事件的参数。
 */
public interface NativeData {
    /**
     * Several image URLs, next to the single one from getImageUrl.
     */
    List<String> getImageUrlList();

    String getImageUrl();

    String getIconUrl();

    String getTitle();

    String getDescription();

    String getActionText();

    Bitmap getAdLogo();

    int getAdType();

    /**
     * 把广告绑定到容器上；callback 可为 null。
     */
    void bindAdToView(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                      MGNativeAd.NativeAdInteractCallback callback);

    void release();
}
