/*
 * Feed settings for Script: ad type 8, and false for both useCacheOnGetConfigFailed and
 * isNeedRefreshOnChild.
 */
package com.valretix.core.crew.ad.feed;

import com.valretix.core.crew.Script;

/**
 * 信息流广告(类型 8)的剧本
 */
public class FeedScript extends Script {

    @Override
    protected int defineADType() {
        return 8;
    }

    @Override
    protected boolean useCacheOnGetConfigFailed() {
        return false;
    }

    @Override
    protected boolean isNeedRefreshOnChild() {
        return false;
    }
}
