/*
 * Blocking state: an owner whose load failed stays out until ready or releaseBlock returns it to
 * unload.
 */
package com.valretix.core.crew.pool.state;

import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.crew.pool.PlatformPool;
import com.valretix.core.crew.pool.PlatformState;

/**
 * 本轮请求中加载失败, 不再参与本轮; 下一次请求时放开
 */
public class PlatformBlockingState extends PlatformState {

    @Override
    public void ready(PlatformOwner owner) {
        // Both events have the same effect, so either one reopens the owner.
        releaseBlock(owner);
    }

    @Override
    public void releaseBlock(PlatformOwner owner) {
        PlatformPool.getInstance(owner.getAdType()).moveTo(owner, this, new PlatformUnloadState());
    }
}
