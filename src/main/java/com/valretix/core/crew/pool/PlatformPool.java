/*
 * Keeps one registry per ad type, created on first use, that maps each platform instance to its
 * owner in insertion order. State events change state through moveTo, which applies a transition
 * only while the owner is still in the expected state, then posts the new state name on the bus.
 * getOwners filters by theater, served block and state class and returns a sorted new list that
 * callers can iterate without the lock.
 */
package com.valretix.core.crew.pool;

import com.valretix.core.bus.AdBus;
import com.valretix.core.crew.ITheater;
import com.valretix.platform.base.BasicPlatform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 每种广告类型一个平台池, 按平台实例保存 PlatformOwner。
 * 剧场只查询自己的 owner, 所以导演被替换后, 旧剧场和新剧场的平台互不干扰。
 */
public class PlatformPool {

    /**
     * Guarded by its own monitor in getInstance; entries are never removed, so each ad type keeps
     * one pool for the life of the process.
     */
    private static final Map<Integer, PlatformPool> sPools = new HashMap<>();

    private final Map<BasicPlatform, PlatformOwner> mOwners = new LinkedHashMap<>();

    public static PlatformPool getInstance(int adType) {
        synchronized (sPools) {
            PlatformPool pool = sPools.get(adType);
            if (pool == null) {
                pool = new PlatformPool();
                sPools.put(adType, pool);
            }
            return pool;
        }
    }

    public synchronized void add(PlatformOwner owner) {
        // A second owner for the same platform instance replaces the first, which then no longer
        // appears in lookups.
        mOwners.put(owner.getPlatform(), owner);
    }

    /**
     * 持有该平台实例的 owner, 没有时为 null
     */
    public synchronized PlatformOwner get(BasicPlatform platform) {
        return mOwners.get(platform);
    }

    /**
     * owner 仍处于 from 状态时才切换到 to, 过时的切换被忽略; 新状态告知检查插件
     */
    public synchronized void moveTo(PlatformOwner owner, PlatformState from, PlatformState to) {
        // Identity check: when two events race on one owner, both compute a target from the state
        // they saw, only the first still matches, and the second is dropped.
        if (owner.getState() == from) {
            owner.setState(to);
            AdBus.getInstance().postPlatformInfo(owner.getPlatform(), PlatformState.nameOf(to));
        }
    }

    /**
     * 重置该广告位的所有平台(释放其缓存的广告)
     */
    public void releaseAll(String mediaBlockId) {
        // reset is dispatched to each owner's current state outside the pool lock, over the copied
        // list that getOwners returns.
        for (PlatformOwner owner : getOwners(null, mediaBlockId, null)) {
            owner.getState().reset(owner);
        }
    }

    /**
     * 按条件查询, 优先平台在前, 同类按层级升序。
     *
     * @param theater      只要该剧场的 owner, null 为不限
     * @param mediaBlockId 只要服务该广告位的 owner, null 为不限
     * @param state        只要处于该状态的 owner, null 为不限
     */
    public synchronized List<PlatformOwner> getOwners(ITheater theater, String mediaBlockId,
                                                      Class<? extends PlatformState> state) {
        List<PlatformOwner> result = new ArrayList<>();
        for (PlatformOwner owner : mOwners.values()) {
            if ((theater == null || owner.getTheater() == theater)
                    && (mediaBlockId == null || owner.serves(mediaBlockId))
                    && (state == null || state.isInstance(owner.getState()))) {
                result.add(owner);
            }
        }
        Collections.sort(result, new Comparator<PlatformOwner>() {
            @Override
            public int compare(PlatformOwner a, PlatformOwner b) {
                // Example: priority owners at levels 3 and 1 and a general owner at level 0 sort
                // as level 1, level 3, then level 0.
                if (a.isPriority() != b.isPriority()) {
                    return a.isPriority() ? -1 : 1;
                }
                return Integer.compare(a.getPlatform().getThirdPartyLevel(), b.getPlatform().getThirdPartyLevel());
            }
        });
        return result;
    }
}
