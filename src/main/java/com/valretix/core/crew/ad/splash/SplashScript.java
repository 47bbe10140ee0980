/*
 * Script for ad type 4, matching SplashTheater.getAdType; both useCacheOnGetConfigFailed and
 * isNeedRefreshOnChild return false.
 */
package com.valretix.core.crew.ad.splash;

import com.valretix.core.crew.Script;

/**
 * 开屏广告(类型 4)的剧本
 */
public class SplashScript extends Script {

    @Override
    protected int defineADType() {
        return 4;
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
