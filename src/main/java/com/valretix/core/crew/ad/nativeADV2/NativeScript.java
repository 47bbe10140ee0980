/*
 * Script for ad type 10, returning false from both useCacheOnGetConfigFailed and
 * isNeedRefreshOnChild, like the other scripts here.
 */
package com.valretix.core.crew.ad.nativeADV2;

import com.valretix.core.crew.Script;

/**
 * 固定原生广告(类型 10)的剧本
 */
public class NativeScript extends Script {

    @Override
    protected int defineADType() {
        return 10;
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
