/*
 * Results arrive as either onAdError with a code and message, or onAdLoaded with the list.
 */
package com.valretix.ads.api;

import java.util.List;

/**
 * 信息流加载结果，{@link com.valretix.core.strategy.FeedAdStrategy} 用它回报；
 * 与 MGFeedAd.FeedADLoadCallback 作用相同，由策略转接。
 */
public interface FeedAdLoadListener {
    void onAdError(int code, String msg);

    void onAdLoaded(List<MGFeedData> ads);
}
