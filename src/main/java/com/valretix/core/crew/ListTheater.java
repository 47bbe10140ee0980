/*
 * Lets list-style ad types reuse Theater's load and failover flow: a cache-ready event stores the
 * wrapped list for its platform and calls sitDown, which instead of sending 104 calls standBy, so
 * the list reaches the deploy at once through onStandBy and the platform is marked consumed. Load
 * failures feed Theater's failover, and every other platform event is routed per ad to the
 * listener the media registered.
 */
package com.valretix.core.crew;

import com.valretix.commom.utils.LogUtil;
import com.valretix.core.bus.AdEvent;
import com.valretix.core.crew.bean.Advertisers;
import com.valretix.core.crew.bean.Result;
import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.factory.PlatformFactory;
import com.valretix.platform.base.BasicPlatform;
import com.valretix.platform.base.ReportPlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Theater of the ad types whose load hands the deploy a list of ads (feed 8, express 11). The list
 * a platform loads is kept until the deploy takes it; each ad is wrapped by {@link #proxy}, and the
 * platform's events about one ad (params = the platform's own ad object) go to the listener the
 * media gave that ad, through listenerMap.
 *
 * @param <T> the ad data type
 * @param <L> the per-ad interaction listener type
 */
public abstract class ListTheater<D extends Deploy, P extends BasicPlatform, T, L> extends Theater<D, P> {

    /**
     * At most one pending list per platform: a newer cache-ready event from the same platform
     * replaces it, and onStandBy or onRelease removes it. Guarded by its own lock because both
     * platform events and deploy calls touch it.
     */
    private final Map<BasicPlatform, List<T>> curDatas = new HashMap<>();
    /**
     * 以平台自己的数据对象为键，平台事件的参数就是该对象
     */
    protected final Map<T, L> listenerMap = new HashMap<>();

    protected abstract PlatformFactory<P> getFactory();

    /** 包装平台的一条广告：展示计数并把监听器登记到 listenerMap */
    protected abstract T proxy(T realData, BasicPlatform platform);

    /** 把领取到的列表交给 deploy 的监听器 */
    protected abstract void onLoaded(D deploy, List<T> data);

    /** 1500 等由父类发起的失败交给 deploy 的监听器 */
    protected abstract void onLoadFailed(D deploy, Result result);

    /** 平台对一条广告的展示、点击、关闭、展示失败等事件 */
    protected abstract void onItemEvent(L listener, AdEvent event);

    @Override
    protected P createPlatformFrom(String mediaBlockId, Advertisers ads) {
        return getFactory().obtainAdPlugin(ads.getThirdPartyName(),
                ads.getThirdPartyAppKey(), ads.getThirdPartyAppSecret(), mediaBlockId,
                ads.getThirdPartyBlockId(), ads.getLevel(), ads.getAdsVersion(),
                ads.isPriorConfig(), isShareMethod());
    }

    @Override
    public String getPlatformListString() {
        return getFactory().getPlatformList();
    }

    /**
     * With these sizes fill keeps at most two priority platforms and one normal platform loading
     * for a block at the same time.
     */
    @Override
    public int upperLevelLoadSize() {
        return 2;
    }

    @Override
    public int lowerLevelLoadSize() {
        return 1;
    }

    @Override
    protected boolean isCallLoadSuccessFromChild(String mediaBlockId) {
        // 加载成功不发104，直接把缓存的列表交给该广告位的 deploy
        D deploy = mDirector.getDeploy(mediaBlockId);
        if (deploy != null) {
            standBy(deploy, mediaBlockId);
        }
        // Always true, so Theater never sends 104 for these types and the delivered list is the
        // success signal. If the block has no deploy, nothing is delivered and the list stays
        // stored until onRelease.
        return true;
    }

    @Override
    protected void onStandBy(D deploy, String mediaBlockId, PlatformOwner owner, P p) {
        List<T> data;
        synchronized (curDatas) {
            // Yields null when no list is stored for p, for example after onRelease; onLoaded then
            // receives null.
            data = curDatas.remove(p);
        }
        // Marked consumed right after the list is taken, so the platform can load again while the
        // media still holds its ads.
        consumed(owner.getUniqueKey());
        onLoaded(deploy, data);
    }

    /**
     * Nothing to do here: in FeedTheater a list ad counts as shown only when the media registers
     * its view, through onStandByADShow.
     */
    @Override
    protected void onShow(D deploy, String mediaBlockId, PlatformOwner owner, P p) {
    }

    @Override
    protected void receiveEventFromParent(D deploy, Result result) {
        // Only the 1500 no-platform failure reaches the media; other base codes such as 2002 are
        // dropped.
        if (result.getCode() == 1500 && deploy != null) {
            onLoadFailed(deploy, result);
        }
    }

    @Override
    public void onRelease(String mediaBlockId, PlatformOwner owner) {
        synchronized (curDatas) {
            curDatas.remove(owner.getPlatform());
        }
    }

    @Override
    public void dispatchEvent(AdEvent event) {
        BasicPlatform platform = event.getPlatform();
        switch (event.getWhat()) {
            case ReportPlatform.AD_CACHE_READY:
                LogUtil.i(TAG, "cache: " + platform.getUniqueId());
                // Null params give an empty list, which is still stored and still triggers
                // sitDown.
                List<T> proxyData = new ArrayList<>();
                if (event.getParams() != null) {
                    // The params are cast unchecked to a List of the platform's ad objects;
                    // nothing verifies the element type here.
                    for (T realData : (List<T>) event.getParams()) {
                        proxyData.add(proxy(realData, platform));
                    }
                }
                synchronized (curDatas) {
                    // 先保存列表，sitDown 引起的 standBy 才能取到
                    curDatas.put(platform, proxyData);
                }
                sitDown(platform.getMediaBlockId(), platform.getUniqueId());
                break;
            // Both failure kinds go through Theater.fail, which ignores owners no longer loading
            // and then tries the next candidate for each waiting block.
            case ReportPlatform.AD_PRELOAD_FAILED:
                LogUtil.d(TAG, "preload failed: " + platform.getUniqueId() + "  " + event.getBindMessage());
                preloadFail(platform.getUniqueId());
                break;
            case ReportPlatform.AD_LOAD_FAILED:
                LogUtil.i(TAG, "load failed: " + platform.getUniqueId() + "  " + event.getBindMessage());
                loadFail(platform.getUniqueId());
                break;
            default:
                // Show failures are only logged here and then, like play and click, go to the
                // item's listener.
                if (event.getWhat() == ReportPlatform.AD_SHOW_FAILED) {
                    LogUtil.d(TAG, "show failed: " + platform.getUniqueId() + "  " + event.getBindMessage());
                }
                // The lookup key is the platform's own ad object in params; events for ads never
                // registered or already released find no listener and are dropped.
                L listener = listenerMap.get(event.getParams());
                if (listener != null) {
                    onItemEvent(listener, event);
                }
                break;
        }
    }
}
