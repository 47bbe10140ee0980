/*
 * Script for ad type 11, matching ExpressTheater.getAdType; both useCacheOnGetConfigFailed and
 * isNeedRefreshOnChild return false.
 */
package com.valretix.core.crew.ad.template;

import com.valretix.core.crew.Script;

/**
 * 模板原生广告(类型 11)的剧本
 */
public class ExpressScript extends Script {

    @Override
    protected int defineADType() {
        return 11;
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
