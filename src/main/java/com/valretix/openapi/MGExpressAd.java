/*
 * Public express ad contract. A load result arrives as a list of ExpressNativeAdData, while show,
 * click, close and show failure for each item go to the interact callback.
 */
package com.valretix.openapi;

import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.openapi.base.MGNormalAd;

import java.util.List;

/**
 * 模板广告（广告类型11）。每次 load() 在主线程上回调一次 onLoaded 或 onLoadFailed。
 */
public interface MGExpressAd extends MGNormalAd {

    interface ExpressAdLoadCallback {
        void onLoaded(List<ExpressNativeAdData> data);

        void onLoadFailed(int code, String msg);
    }

    interface ExpressAdInteractCallback {
        void onShow();

        void onClick();

        void onClose();

        void onShowFailed(int code, String msg);
    }
}
