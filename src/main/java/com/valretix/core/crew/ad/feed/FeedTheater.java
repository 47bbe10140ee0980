/*
 * Plugs feed ads into ListTheater: platforms come from FeedFactory and are loaded with the
 * deploy's context and params, delivered lists and 1500 failures go to the deploy's listener, and
 * each ad is wrapped so that registering its view counts a show and ties the media's callback to
 * that ad.
 */
package com.valretix.core.crew.ad.feed;

import android.view.View;
import android.view.ViewGroup;

import com.valretix.ads.api.MGFeedData;
import com.valretix.core.bus.AdEvent;
import com.valretix.core.crew.ListTheater;
import com.valretix.core.crew.bean.Result;
import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.factory.FeedFactory;
import com.valretix.core.factory.PlatformFactory;
import com.valretix.openapi.MGFeedAd;
import com.valretix.platform.base.BasicPlatform;
import com.valretix.platform.base.ReportPlatform;
import com.valretix.platform.feed.BaseFeedPlatform;

import java.util.List;

/**
 * 信息流广告（类型8）的 Theater。平台加载好的列表保存到 deploy 领取为止；每条广告包装为
 * DataProxy，平台的展示、点击、展示失败事件经 listenerMap 交给 registerView 时给的监听器。
 */
public class FeedTheater extends ListTheater<FeedDeploy, BaseFeedPlatform, MGFeedData, MGFeedAd.FeedADInteractCallback> {

    @Override
    protected PlatformFactory<BaseFeedPlatform> getFactory() {
        return FeedFactory.get();
    }

    @Override
    protected int getAdType() {
        return 8;
    }

    @Override
    protected boolean onPreload(BaseFeedPlatform p, FeedDeploy deploy, PlatformOwner owner) {
        p.loadAd();
        // Always true, so a feed preload fails at start only through checkBeforePreload, or later
        // through a platform failure event.
        return true;
    }

    @Override
    protected void setEnvBeforePreload(BaseFeedPlatform p, FeedDeploy deploy, PlatformOwner owner) {
        // getContext() is null once the context was collected; the value is passed on as it is.
        p.setContext(deploy.getContext());
        p.setParams(deploy.getParams());
    }

    @Override
    protected MGFeedData proxy(MGFeedData realData, BasicPlatform platform) {
        return new DataProxy(realData, platform);
    }

    @Override
    protected void onLoaded(FeedDeploy deploy, List<MGFeedData> data) {
        // A deploy without a listener drops the list without notice.
        if (deploy.getListener() != null) {
            deploy.getListener().onLoaded(data);
        }
    }

    @Override
    protected void onLoadFailed(FeedDeploy deploy, Result result) {
        if (deploy.getListener() != null) {
            deploy.getListener().onLoadFailed(result.getCode(), result.getMsg());
        }
    }

    @Override
    protected void onItemEvent(MGFeedAd.FeedADInteractCallback listener, AdEvent event) {
        // Other event kinds are ignored.
        switch (event.getWhat()) {
            case ReportPlatform.AD_PLAY:
                listener.onShow();
                break;
            case ReportPlatform.AD_CLICK:
                listener.onClick();
                break;
            case ReportPlatform.AD_SHOW_FAILED:
                listener.onShowFailed(event.getCode(), event.getMsg());
                break;
        }
    }

    /**
     * Wrapper handed to the media; every getter forwards to the platform's object unchanged.
     */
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
            // Through countShow this can dispose the platform once its own show limit is reached,
            // and each further registerView call counts another show.
            onStandByADShow(platform.getMediaBlockId(), platform.getUniqueId());
            // Keyed by the real object, not the proxy, because platform events carry the real
            // object as params.
            listenerMap.put(that, listener);
            // The null listener leaves every callback to dispatchEvent and onItemEvent, which find
            // the media's listener in listenerMap.
            that.registerView(convertView, adContainer, clickableViews, creativeViews, null);
        }

        @Override
        public void release() {
            // Removed first, so later events for this ad find no listener and are dropped.
            listenerMap.remove(that);
            that.release();
        }
    }
}
