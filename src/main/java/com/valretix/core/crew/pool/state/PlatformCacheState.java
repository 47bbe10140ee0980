/*
 * Cached state: inUse moves the owner to in-use, and a failed show drops it back to unload so that
 * it can load a new ad.
 */
package com.valretix.core.crew.pool.state;

import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.crew.pool.PlatformPool;
import com.valretix.core.crew.pool.PlatformState;

/**
 * 已缓存广告, 等待展示或交给媒体
 */
public class PlatformCacheState extends PlatformState {

    @Override
    public void inUse(PlatformOwner owner) {
        PlatformPool.getInstance(owner.getAdType()).moveTo(owner, this, new PlatformInUseState());
    }

    @Override
    public void onShowFailed(PlatformOwner owner) {
        PlatformPool.getInstance(owner.getAdType()).moveTo(owner, this, new PlatformUnloadState());
    }
}
