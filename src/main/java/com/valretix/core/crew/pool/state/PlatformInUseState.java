/*
 * In-use state: consume, release and show failure all take the owner back to unload, so it can
 * load a new ad.
 */
package com.valretix.core.crew.pool.state;

import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.crew.pool.PlatformPool;
import com.valretix.core.crew.pool.PlatformState;

/**
 * 广告正在展示或已交给媒体; 消耗、释放或展示失败后可再加载
 */
public class PlatformInUseState extends PlatformState {

    @Override
    public void onConsume(PlatformOwner owner) {
        PlatformPool.getInstance(owner.getAdType()).moveTo(owner, this, new PlatformUnloadState());
    }

    @Override
    public void releaseInUse(PlatformOwner owner) {
        // Delegates so that all three exits share one transition and one bus post.
        onConsume(owner);
    }

    @Override
    public void onShowFailed(PlatformOwner owner) {
        onConsume(owner);
    }
}
