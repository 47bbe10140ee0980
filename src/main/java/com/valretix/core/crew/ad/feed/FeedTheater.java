package com.valretix.core.crew.ad.feed;

import android.view.View;
import android.view.ViewGroup;

import com.valretix.ads.api.MGFeedData;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.bus.AdEvent;
import com.valretix.core.crew.Theater;
import com.valretix.core.crew.bean.Advertisers;
import com.valretix.core.crew.bean.Result;
import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.factory.FeedFactory;
import com.valretix.openapi.MGFeedAd;
import com.valretix.platform.base.BasicPlatform;
import com.valretix.platform.feed.BaseFeedPlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信息流广告（类型8）的 Theater。平台加载好的列表保存到 deploy 领取为止；每条广告包装为
 * DataProxy，平台的展示、点击、展示失败事件经 listenerMap 交给 registerView 时给的监听器。
 */
public class FeedTheater extends Theater<FeedDeploy, BaseFeedPlatform> {

    private final Map<BasicPlatform, List<MGFeedData>> curDatas = new HashMap<>();
    /**
     * 以平台自己的数据对象为键，平台事件的参数就是该对象
     */
    private final Map<MGFeedData, MGFeedAd.FeedADInteractCallback> listenerMap = new HashMap<>();

    @Override
    protected BaseFeedPlatform createPlatformFrom(String mediaBlockId, Advertisers ads) {
        return FeedFactory.get().obtainAdPlugin(ads.getThirdPartyName(),
                ads.getThirdPartyAppKey(), ads.getThirdPartyAppSecret(), mediaBlockId,
                ads.getThirdPartyBlockId(), ads.getLevel(), ads.getAdsVersion(),
                ads.isPriorConfig(), isShareMethod());
    }

    @Override
    public String getPlatformListString() {
        return FeedFactory.get().getPlatformList();
    }

    @Override
    public int upperLevelLoadSize() {
        return 2;
    }

    @Override
    public int lowerLevelLoadSize() {
        return 1;
    }

    @Override
    protected int getAdType() {
        return 8;
    }

    @Override
    protected boolean onPreload(BaseFeedPlatform p, FeedDeploy deploy, PlatformOwner owner) {
        p.loadAd();
        return true;
    }

    @Override
    protected void setEnvBeforePreload(BaseFeedPlatform p, FeedDeploy deploy, PlatformOwner owner) {
        p.setContext(deploy.getContext());
        p.setParams(deploy.getParams());
    }

    @Override
    protected boolean isCallLoadSuccessFromChild(String mediaBlockId) {
        // 加载成功不发104，直接把缓存的列表交给该广告位的 deploy
        FeedDeploy deploy = mDirecter.getDeploy(mediaBlockId);
        if (deploy != null) {
            standBy(deploy, mediaBlockId);
        }
        return true;
    }

    @Override
    protected void onStandBy(FeedDeploy deploy, String mediaBlockId, PlatformOwner owner, BaseFeedPlatform p) {
        List<MGFeedData> data;
        synchronized (curDatas) {
            data = curDatas.remove(p);
        }
        consumed(owner.getUniqueKey());
        if (deploy.getListener() != null) {
            deploy.getListener().onLoaded(data);
        }
    }

    @Override
    protected void onShow(FeedDeploy deploy, String mediaBlockId, PlatformOwner owner, BaseFeedPlatform p) {
    }

    @Override
    protected void receiveEventFromParent(FeedDeploy deploy, Result result) {
        if (result.getCode() == 1500 && deploy != null && deploy.getListener() != null) {
            deploy.getListener().onLoadFailed(result.getCode(), result.getMsg());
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
        MGFeedAd.FeedADInteractCallback callback = listenerMap.get(event.getParams());
        switch (event.getWhat()) {
            case 2:
                LogUtil.i(TAG, "cache: " + platform.getUniqueId());
                synchronized (curDatas) {
                    // 先保存列表，sitDown 引起的 standBy 才能取到
                    curDatas.put(platform, proxy((List<MGFeedData>) event.getParams(), platform));
                }
                sitDown(platform.getMediaBlockId(), platform.getUniqueId());
                break;
            case 4097:
                LogUtil.d(TAG, "preload failed: " + platform.getUniqueId() + "  " + event.getBindMessage());
                preloadFail(platform.getUniqueId());
                break;
            case 4098:
                LogUtil.i(TAG, "load failed: " + platform.getUniqueId() + "  " + event.getBindMessage());
                loadFail(platform.getUniqueId());
                break;
            case 4:
                if (callback != null) {
                    callback.onShow();
                }
                break;
            case 8:
                if (callback != null) {
                    callback.onClick();
                }
                break;
            case 4099:
                LogUtil.d(TAG, "show failed: " + platform.getUniqueId() + "  " + event.getBindMessage());
                if (callback != null) {
                    callback.onShowFailed(event.getCode(), event.getMsg());
                }
                break;
        }
    }

    private List<MGFeedData> proxy(List<MGFeedData> realDatas, BasicPlatform platform) {
        List<MGFeedData> proxyData = new ArrayList<>();
        if (realDatas != null) {
            for (MGFeedData realData : realDatas) {
                proxyData.add(new DataProxy(realData, platform));
            }
        }
        return proxyData;
    }

    private class DataProxy implements MGFeedData {
        private final MGFeedData that;
        private final BasicPlatform platform;

        private DataProxy(MGFeedData realData, BasicPlatform platform) {
            this.that = realData;
            this.platform = platform;
        }

        @Override
        public String getTitle() {
            return that.getTitle();
        }

        @Override
        public String getDescription() {
            return that.getDescription();
        }

        @Override
        public String getIconUrl() {
            return that.getIconUrl();
        }

        @Override
        public String getImageUrl() {
            return that.getImageUrl();
        }

        @Override
        public String getActionText() {
            return that.getActionText();
        }

        @Override
        public double getRating() {
            return that.getRating();
        }

        /**
         * 先计一次展示并登记监听器，再交给平台注册视图（平台得到 null 监听器）
         */
        @Override
        public void registerView(ViewGroup convertView, ViewGroup adContainer, List<View> clickableViews,
                                 List<View> creativeViews, MGFeedAd.FeedADInteractCallback listener) {
            onStanByADShow(platform.getMediaBlockId(), platform.getUniqueId());
            listenerMap.put(that, listener);
            that.registerView(convertView, adContainer, clickableViews, creativeViews, null);
        }

        @Override
        public void release() {
            listenerMap.remove(that);
            that.release();
        }
    }
}
