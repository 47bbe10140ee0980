/*
 * Public feed ad contract. A load yields a list of MGFeedData or a failure code, and each item's
 * show, click and show failure arrive separately.
 */
package com.valretix.openapi;

import com.valretix.ads.api.MGFeedData;
import com.valretix.openapi.base.MGNormalAd;

import java.util.List;

/**
 * 信息流广告（广告类型8）
 */
public interface MGFeedAd extends MGNormalAd {

    interface FeedADLoadCallback {
        void onLoaded(List<MGFeedData> data);

        void onLoadFailed(int code, String msg);
    }

    interface FeedADInteractCallback {
        void onShow();

        void onClick();

        void onShowFailed(int code, String msg);
    }
}
