/*
 * Loading state: a success caches the ad, while failure, timeout and load failure all move the
 * owner to blocking for the current request.
 */
package com.valretix.core.crew.pool.state;

import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.crew.pool.PlatformPool;
import com.valretix.core.crew.pool.PlatformState;

/**
 * 正在加载; 失败的平台被挡住, 直到该广告位下一次请求
 */
public class PlatformLoadingState extends PlatformState {

    @Override
    public void onPreloadSuccess(PlatformOwner owner) {
        PlatformPool.getInstance(owner.getAdType()).moveTo(owner, this, new PlatformCacheState());
    }

    @Override
    public void onPreloadFail(PlatformOwner owner) {
        PlatformPool.getInstance(owner.getAdType()).moveTo(owner, this, new PlatformBlockingState());
    }

    @Override
    public void onPreloadTimeOut(PlatformOwner owner) {
        onPreloadFail(owner);
    }

    /**
     * Returns true because this state took the failure and moved the owner to blocking; states
     * that don't override it fall back to PlatformState.
     */
    @Override
    public boolean onLoadFail(PlatformOwner owner) {
        onPreloadFail(owner);
        return true;
    }
}
