/*
 * Fills in the type-specific hooks of ListTheater for template ads. Each platform gets the
 * deploy's context and slot before loadAd, and every ad it returns is wrapped in a DataProxy that
 * remembers that platform. Load results go to the deploy's listener, and per-item events reach
 * whichever callback the app set on that ad through the proxy.
 */
package com.valretix.core.crew.ad.template;

import android.view.View;

import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.core.bus.AdEvent;
import com.valretix.core.crew.ListTheater;
import com.valretix.core.crew.bean.Result;
import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.factory.ExpressFactory;
import com.valretix.core.factory.PlatformFactory;
import com.valretix.openapi.MGExpressAd;
import com.valretix.platform.base.BasicPlatform;
import com.valretix.platform.base.ReportPlatform;
import com.valretix.platform.template.BaseExpressPlatform;

import java.util.List;

/**
 * 模板广告（类型11）的 Theater。平台加载好的列表保存到 deploy 领取为止；每条广告包装为
 * DataProxy，平台的展示、点击、关闭、展示失败事件经 listenerMap 交给该条广告的监听器。
 */
public class ExpressTheater extends ListTheater<ExpressDeploy, BaseExpressPlatform, ExpressNativeAdData, MGExpressAd.ExpressAdInteractCallback> {

    @Override
    protected PlatformFactory<BaseExpressPlatform> getFactory() {
        return ExpressFactory.get();
    }

    @Override
    protected int getAdType() {
        return 11;
    }

    @Override
    protected boolean onPreload(BaseExpressPlatform p, ExpressDeploy deploy, PlatformOwner owner) {
        p.loadAd();
        return true;
    }

    @Override
    protected void setEnvBeforePreload(BaseExpressPlatform p, ExpressDeploy deploy, PlatformOwner owner) {
        // Context and slot are both set before onPreload calls loadAd.
        p.setContext(deploy.getContext());
        p.setAdSlot(deploy.getSlot());
    }

    @Override
    protected ExpressNativeAdData proxy(ExpressNativeAdData realData, BasicPlatform platform) {
        // Pairing the real ad with its platform lets render report the show against the platform
        // that loaded it.
        return new DataProxy(realData, platform);
    }

    @Override
    protected void onLoaded(ExpressDeploy deploy, List<ExpressNativeAdData> data) {
        // A deploy without a listener drops the loaded list silently; onLoadFailed below does the
        // same with failures.
        if (deploy.getListener() != null) {
            deploy.getListener().onLoaded(data);
        }
    }

    @Override
    protected void onLoadFailed(ExpressDeploy deploy, Result result) {
        if (deploy.getListener() != null) {
            deploy.getListener().onLoadFailed(result.getCode(), result.getMsg());
        }
    }

    @Override
    protected void onItemEvent(MGExpressAd.ExpressAdInteractCallback listener, AdEvent event) {
        // Only these four event kinds reach the item's listener; any other kind is ignored.
        switch (event.getWhat()) {
            case ReportPlatform.AD_PLAY:
                listener.onShow();
                break;
            case ReportPlatform.AD_CLICK:
                listener.onClick();
                break;
            case ReportPlatform.AD_CLOSE:
                listener.onClose();
                break;
            case ReportPlatform.AD_SHOW_FAILED:
                listener.onShowFailed(event.getCode(), event.getMsg());
                break;
        }
    }

    private class DataProxy implements ExpressNativeAdData {
        private final ExpressNativeAdData that;
        private final BasicPlatform platform;

        private DataProxy(ExpressNativeAdData realData, BasicPlatform platform) {
            this.that = realData;
            this.platform = platform;
        }

        @Override
        public View getExpressNativeAdView() {
            return that.getExpressNativeAdView();
        }

        @Override
        public int getAdPatternType() {
            return that.getAdPatternType();
        }

        /**
         * 监听器登记在 listenerMap 中，平台的数据不直接持有它
         */
        @Override
        public void setNativeAdInteractionListener(MGExpressAd.ExpressAdInteractCallback listener) {
            // Keyed by the wrapped real ad rather than by this proxy.
            listenerMap.put(that, listener);
        }

        @Override
        public void render() {
            // The show is counted against the loading platform's block and id before the real ad
            // renders.
            onStandByADShow(platform.getMediaBlockId(), platform.getUniqueId());
            that.render();
        }

        @Override
        public void destroy() {
            // The listener entry is removed before the real ad is destroyed, which ends per-item
            // events for it.
            listenerMap.remove(that);
            that.destroy();
        }
    }
}
