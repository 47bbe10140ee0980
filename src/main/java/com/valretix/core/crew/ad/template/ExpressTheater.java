package com.valretix.core.crew.ad.template;

import android.view.View;

import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.bus.AdEvent;
import com.valretix.core.crew.Theater;
import com.valretix.core.crew.bean.Advertisers;
import com.valretix.core.crew.bean.Result;
import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.factory.ExpressFactory;
import com.valretix.openapi.MGExpressAd;
import com.valretix.platform.base.BasicPlatform;
import com.valretix.platform.template.BaseExpressPlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模板广告（类型11）的 Theater。平台加载好的列表保存到 deploy 领取为止；每条广告包装为
 * DataProxy，平台的展示、点击、关闭、展示失败事件经 listenerMap 交给该条广告的监听器。
 */
public class ExpressTheater extends Theater<ExpressDeploy, BaseExpressPlatform> {

    private final Map<BasicPlatform, List<ExpressNativeAdData>> curDatas = new HashMap<>();
    /**
     * 以平台自己的数据对象为键，平台事件的参数就是该对象
     */
    private final Map<ExpressNativeAdData, MGExpressAd.ExpressAdInteractCallback> listenerMap =
            new HashMap<>();

    @Override
    protected BaseExpressPlatform createPlatformFrom(String mediaBlockId, Advertisers ads) {
        return ExpressFactory.get().obtainAdPlugin(ads.getThirdPartyName(),
                ads.getThirdPartyAppKey(), ads.getThirdPartyAppSecret(), mediaBlockId,
                ads.getThirdPartyBlockId(), ads.getLevel(), ads.getAdsVersion(),
                ads.isPriorConfig(), isShareMethod());
    }

    @Override
    public String getPlatformListString() {
        return ExpressFactory.get().getPlatformList();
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
        return 11;
    }

    @Override
    protected boolean onPreload(BaseExpressPlatform p, ExpressDeploy deploy, PlatformOwner owner) {
        p.loadAd();
        return true;
    }

    @Override
    protected void setEnvBeforePreload(BaseExpressPlatform p, ExpressDeploy deploy, PlatformOwner owner) {
        p.setContext(deploy.getContext());
        p.setAdSlot(deploy.getSlot());
    }

    @Override
    protected boolean isCallLoadSuccessFromChild(String mediaBlockId) {
        // 加载成功不发104，直接把缓存的列表交给该广告位的 deploy
        ExpressDeploy deploy = mDirecter.getDeploy(mediaBlockId);
        if (deploy != null) {
            standBy(deploy, mediaBlockId);
        }
        return true;
    }

    @Override
    protected void onStandBy(ExpressDeploy deploy, String mediaBlockId, PlatformOwner owner, BaseExpressPlatform p) {
        List<ExpressNativeAdData> data;
        synchronized (curDatas) {
            data = curDatas.remove(p);
        }
        consumed(owner.getUniqueKey());
        if (deploy.getListener() != null) {
            deploy.getListener().onLoaded(data);
        }
    }

    @Override
    protected void onShow(ExpressDeploy deploy, String mediaBlockId, PlatformOwner owner, BaseExpressPlatform p) {
    }

    @Override
    protected void receiveEventFromParent(ExpressDeploy deploy, Result result) {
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
        MGExpressAd.ExpressAdInteractCallback callback = listenerMap.get(event.getParams());
        switch (event.getWhat()) {
            case 2:
                LogUtil.i(TAG, "cache: " + platform.getUniqueId());
                synchronized (curDatas) {
                    // 先保存列表，sitDown 引起的 standBy 才能取到
                    curDatas.put(platform, proxy((List<ExpressNativeAdData>) event.getParams(), platform));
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
            case 16:
                if (callback != null) {
                    callback.onClose();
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

    private List<ExpressNativeAdData> proxy(List<ExpressNativeAdData> realDatas, BasicPlatform platform) {
        List<ExpressNativeAdData> proxyData = new ArrayList<>();
        if (realDatas != null) {
            for (ExpressNativeAdData realData : realDatas) {
                proxyData.add(new DataProxy(realData, platform));
            }
        }
        return proxyData;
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
            listenerMap.put(that, listener);
        }

        @Override
        public void render() {
            onStanByADShow(platform.getMediaBlockId(), platform.getUniqueId());
            that.render();
        }

        @Override
        public void destroy() {
            listenerMap.remove(that);
            that.destroy();
        }
    }
}
