/*
 * Unload state: the only event it overrides is preload, which moves the owner to loading; every
 * other event falls back to PlatformState.
 */
package com.valretix.core.crew.pool.state;

import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.crew.pool.PlatformPool;
import com.valretix.core.crew.pool.PlatformState;

/**
 * 未缓存广告, 可以开始加载
 */
public class PlatformUnloadState extends PlatformState {

    @Override
    public void preload(PlatformOwner owner) {
        PlatformPool.getInstance(owner.getAdType()).moveTo(owner, this, new PlatformLoadingState());
    }
}
