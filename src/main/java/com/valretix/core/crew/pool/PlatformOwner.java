/*
 * Binds one platform instance to the theater that created it, its ad type, priority, daily show
 * limit and current pool state. A shared platform records each extra media block whose config
 * picks it, and serves() answers that membership for PlatformPool.getOwners. The state is replaced
 * only through PlatformPool.moveTo, because setState is package-private.
 */
package com.valretix.core.crew.pool;

import com.valretix.core.crew.ITheater;
import com.valretix.core.crew.pool.state.PlatformUnloadState;
import com.valretix.platform.base.BasicPlatform;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 持有一个平台实例及其当前状态。非共享平台只服务一个媒体广告位, 共享平台服务配置了它的所有广告位。
 */
public class PlatformOwner {

    private final ITheater mTheater;
    private final BasicPlatform mPlatform;
    private final String mMediaBlockId;
    private final int mAdType;
    private final boolean mPriority;
    /**
     * 平台每日展示上限, 0 或负数为不限
     */
    private final int mShowLimit;
    /**
     * Synchronized because blocks may be added from different threads; the constructor adds the
     * creating block id and nothing removes ids.
     */
    private final Set<String> mMediaBlockIds = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Volatile, so a state read outside the pool lock sees the latest move; every owner starts
     * unloaded.
     */
    private volatile PlatformState mState = new PlatformUnloadState();

    public PlatformOwner(ITheater theater, BasicPlatform platform, String mediaBlockId, int adType,
                         boolean priority, int showLimit) {
        mTheater = theater;
        mPlatform = platform;
        mMediaBlockId = mediaBlockId;
        mAdType = adType;
        mPriority = priority;
        mShowLimit = showLimit;
        mMediaBlockIds.add(mediaBlockId);
    }

    public ITheater getTheater() {
        return mTheater;
    }

    /**
     * 创建平台时的媒体广告位
     */
    public String getMediaBlockId() {
        return mMediaBlockId;
    }

    public int getAdType() {
        return mAdType;
    }

    public BasicPlatform getPlatform() {
        return mPlatform;
    }

    /**
     * The key comes from the platform instance, so owners sharing one platform share one key.
     */
    public String getUniqueKey() {
        return mPlatform.getUniqueId();
    }

    public boolean isPriority() {
        return mPriority;
    }

    public int getShowLimit() {
        return mShowLimit;
    }

    /**
     * 共享平台被另一个广告位的配置选中时登记该广告位
     */
    public void addMediaBlockId(String mediaBlockId) {
        mMediaBlockIds.add(mediaBlockId);
    }

    public boolean serves(String mediaBlockId) {
        return mMediaBlockIds.contains(mediaBlockId);
    }

    public PlatformState getState() {
        return mState;
    }

    void setState(PlatformState state) {
        mState = state;
    }
}
