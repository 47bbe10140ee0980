/*
 * Public native ad contract. A load yields a list of NativeData or a failure code, and each item's
 * show, click and show failure arrive on the interact callback.
 */
package com.valretix.openapi;

import com.valretix.ads.api.NativeData;
import com.valretix.openapi.base.MGNormalAd;

import java.util.List;

/**
 * 原生广告（广告类型10）
 */
public interface MGNativeAd extends MGNormalAd {

    interface NativeAdLoadCallback {
        void onLoaded(List<NativeData> data);

        void onLoadFailed(int code, String msg);
    }

    interface NativeAdInteractCallback {
        void onShow();

        void onClick();

        void onShowFailed(int code, String msg);
    }
}
