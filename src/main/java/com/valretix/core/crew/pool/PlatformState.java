/*
 * Base for the states a platform owner moves through in the pool. Every event hook is a no-op
 * except reset and dispose, so each concrete state overrides only the events it reacts to. reset
 * and dispose move the owner, inside the PlatformPool for its ad type, from this state to a fresh
 * unload or dispose state. newState and nameOf convert between the STATE_* names and state
 * instances, and both fall back to unload.
 */
package com.valretix.core.crew.pool;

import com.valretix.core.bus.AdBus;
import com.valretix.core.crew.pool.state.IPlatformState;
import com.valretix.core.crew.pool.state.PlatformBlockingState;
import com.valretix.core.crew.pool.state.PlatformCacheState;
import com.valretix.core.crew.pool.state.PlatformDisposeState;
import com.valretix.core.crew.pool.state.PlatformInUseState;
import com.valretix.core.crew.pool.state.PlatformLoadingState;
import com.valretix.core.crew.pool.state.PlatformUnloadState;

public abstract class PlatformState implements IPlatformState {

    public static final String STATE_USE = "inUse";
    public static final String STATE_UNLOAD = "unload";
    public static final String STATE_LOADING = "loading";
    public static final String STATE_DISPOSE = "dispose";
    public static final String STATE_CACHE = "cache";
    public static final String STATE_BLOCKING = "blocking";
    public static final String STATE_READY_TO_LOAD = "ready_to_load";

    public static final int STATE_SKIP = 1 << 0;

    @Override
    public void ready(PlatformOwner owner) {
    }

    @Override
    // 调用该方法表示之前该平台缓存的广告已经不需要了，此时重置该平台为未缓存的状态
    public void reset(PlatformOwner owner) {
        // 如果主动释放了之前的广告，需要告知Theater
        owner.getTheater().onRelease(owner.getMediaBlockId(), owner);
        // The pool is chosen by the owner's ad type, and this is passed as the state being left;
        // the theater has already been told of the release by this point.
        PlatformPool.getInstance(owner.getAdType()).moveTo(owner, this, new PlatformUnloadState());
    }

    @Override
    public void preload(PlatformOwner owner) {
    }

    @Override
    public void onPreloadFail(PlatformOwner owner) {
    }

    @Override
    public void onPreloadTimeOut(PlatformOwner owner) {

    }

    @Override
    public void onPreloadSuccess(PlatformOwner owner) {
    }

    /**
     * By default a load failure is not handled and false is returned.
     */
    @Override
    public boolean onLoadFail(PlatformOwner owner){
        return false;
    }

    @Override
    public void inUse(PlatformOwner owner) {

    }

    @Override
    public void onConsume(PlatformOwner owner) {

    }

    @Override
    public void releaseInUse(PlatformOwner owner) {

    }

    @Override
    public void releaseBlock(PlatformOwner owner) {

    }

    @Override
    public void onShowFailed(PlatformOwner owner) {
    }

    @Override
    public void dispose(PlatformOwner owner) {
        // The debug notice is posted before the move, so it goes out while the owner is still in
        // its current state.
        AdBus.getInstance().postDebugInfo(owner.getPlatform(), "the ad will be dispose due to limit.");
        PlatformPool.getInstance(owner.getAdType()).moveTo(owner, this, new PlatformDisposeState());
    }

    public static PlatformState newState(String state) {
        // A null name throws NullPointerException, as any switch on a null String does.
        // STATE_READY_TO_LOAD and unknown names both fall through to a new unload state; for
        // example, "ready_to_load" gives PlatformUnloadState.
        switch (state) {
            case PlatformState.STATE_USE:
                return new PlatformInUseState();
            case PlatformState.STATE_CACHE:
                return new PlatformCacheState();
            case PlatformState.STATE_DISPOSE:
                return new PlatformDisposeState();
            case PlatformState.STATE_UNLOAD:
                return new PlatformUnloadState();
            case PlatformState.STATE_LOADING:
                return new PlatformLoadingState();
            case PlatformState.STATE_BLOCKING:
                return new PlatformBlockingState();
        }
        return new PlatformUnloadState();
    }

    /**
     * newState 的反向: 状态实例的名字(STATE_*)
     */
    public static String nameOf(PlatformState state) {
        // Matching is by instanceof, so subclasses get their parent's name, and any other state,
        // including unload, yields STATE_UNLOAD. Passing the result back to newState gives a fresh
        // instance of the same kind.
        if (state instanceof PlatformInUseState) return STATE_USE;
        if (state instanceof PlatformCacheState) return STATE_CACHE;
        if (state instanceof PlatformDisposeState) return STATE_DISPOSE;
        if (state instanceof PlatformLoadingState) return STATE_LOADING;
        if (state instanceof PlatformBlockingState) return STATE_BLOCKING;
        return STATE_UNLOAD;
    }
}
