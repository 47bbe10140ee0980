/*
 * Script for ad type 2, the same number InterstitialTheater.getAdType returns; it returns false
 * from both useCacheOnGetConfigFailed and isNeedRefreshOnChild.
 */
package com.valretix.core.crew.ad.insertstitial;

import com.valretix.core.crew.Script;

/**
 * 插屏广告(类型 2)的剧本
 */
public class InterstitialScript extends Script {

    @Override
    protected int defineADType() {
        return 2;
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
