/*
 * Script for ad type 1, matching VideoTheater.getAdType; both useCacheOnGetConfigFailed and
 * isNeedRefreshOnChild return false.
 */
package com.valretix.core.crew.ad.video;

import com.valretix.core.crew.Script;

/**
 * 视频广告(类型 1)的剧本
 */
public class VideoScript extends Script {

    @Override
    protected int defineADType() {
        return 1;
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
