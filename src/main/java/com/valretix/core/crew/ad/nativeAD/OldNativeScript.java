/*
 * Script for ad type 5, matching OldNativeTheater.getAdType; both useCacheOnGetConfigFailed and
 * isNeedRefreshOnChild return false.
 */
package com.valretix.core.crew.ad.nativeAD;

import com.valretix.core.crew.Script;

/**
 * 旧版原生广告(类型 5)的剧本
 */
public class OldNativeScript extends Script {

    @Override
    protected int defineADType() {
        return 5;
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
