/*
 * Public banner ad. The media loads it, checks isValid, shows it in its own container and destroys
 * it when done, and hears each result on BannerAdCallback.
 */
package com.valretix.openapi;

import android.view.ViewGroup;

/**
 * Banner 广告
 */
public interface MGBannerAd {

    void load();

    /**
     * 是否已有可展示的广告
     */
    boolean isValid();

    /**
     * 清空容器并把广告放进去
     */
    void show(ViewGroup container);

    void destroy();

    interface BannerAdCallback {

        void onLoaded();

        void onLoadFailed(int code, String msg);

        void onShow();

        void onClick();

        void onShowFailed(int code, String msg);

        void onCLose();
    }
}
