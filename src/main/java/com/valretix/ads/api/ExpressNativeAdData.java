/*
 * One express ad: the caller takes its view, sets the interaction callback and calls render;
 * destroy ends its use.
 */
package com.valretix.ads.api;

import android.view.View;

import com.valretix.openapi.MGExpressAd;

/**
 * 一条模板广告（广告类型11）。视图在 render() 之前即可取得，render() 引起 onShow 或 onShowFailed。
 */
public interface ExpressNativeAdData {
    View getExpressNativeAdView();

    int getAdPatternType();

    void setNativeAdInteractionListener(MGExpressAd.ExpressAdInteractCallback listener);

    void render();

    void destroy();
}
