/*
 * Banner settings for Script: ad type 7, and false for both the useCacheOnGetConfigFailed and
 * isNeedRefreshOnChild hooks.
 */
package com.valretix.core.crew.ad.banner;

import com.valretix.core.crew.Script;

/**
 * Banner广告(类型 7)的剧本
 */
public class BannerScript extends Script {

    @Override
    protected int defineADType() {
        return 7;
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
