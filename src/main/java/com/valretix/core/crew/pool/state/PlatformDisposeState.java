/*
 * Dispose state: an owner past its show limit leaves only on ready, which returns it to unload.
 */
package com.valretix.core.crew.pool.state;

import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.crew.pool.PlatformPool;
import com.valretix.core.crew.pool.PlatformState;

/**
 * 平台达到展示上限; 上限期过后 ready 让它重新可加载
 */
public class PlatformDisposeState extends PlatformState {

    @Override
    public void ready(PlatformOwner owner) {
        PlatformPool.getInstance(owner.getAdType()).moveTo(owner, this, new PlatformUnloadState());
    }

    /**
     * Empty, so a further dispose while already disposed changes nothing.
     */
    @Override
    public void dispose(PlatformOwner owner) {
    }
}
