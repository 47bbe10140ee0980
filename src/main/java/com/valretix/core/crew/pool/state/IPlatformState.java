/*
 * Lists the events a platform's pool state can receive; each implementation decides which events
 * move its owner to another state through PlatformPool.moveTo.
 */
package com.valretix.core.crew.pool.state;

import com.valretix.core.crew.pool.PlatformOwner;

/**
 * 平台在池中的状态, 每个方法是一次状态事件, 由当前状态决定 owner 移到哪个状态。
 */
public interface IPlatformState {

    /**
     * Lets states that hold an owner out, blocking and dispose, return it to unload.
     */
    void ready(PlatformOwner owner);

    void reset(PlatformOwner owner);

    void preload(PlatformOwner owner);

    void onPreloadFail(PlatformOwner owner);

    void onPreloadTimeOut(PlatformOwner owner);

    void onPreloadSuccess(PlatformOwner owner);

    /**
     * @return 本状态处理了该失败时为 true
     */
    boolean onLoadFail(PlatformOwner owner);

    void inUse(PlatformOwner owner);

    void onConsume(PlatformOwner owner);

    void releaseInUse(PlatformOwner owner);

    void releaseBlock(PlatformOwner owner);

    void onShowFailed(PlatformOwner owner);

    void dispose(PlatformOwner owner);
}
