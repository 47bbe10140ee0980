/*
 * Coordinates native ad platforms for NativeDeploy requests. A platform is built from an
 * Advertisers entry through NativeAdFactory, given the deploy's context and slot, and told to
 * load. When a platform reports its cache ready, its data is wrapped in DataProxy objects, stored
 * per platform in curDatas, and sitDown is called. Stand-by then removes that list and hands it to
 * the deploy's load callback. Each proxy bound to a view registers in listenerMap, so that show,
 * show-failed and click events from the platform reach the caller's interaction callback.
 */
package com.valretix.core.crew.ad.nativeADV2;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.NativeData;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.bus.AdEvent;
import com.valretix.core.config.SupplierBlockInfo;
import com.valretix.core.crew.Theater;
import com.valretix.core.crew.bean.Advertisers;
import com.valretix.core.crew.bean.Result;
import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.factory.NativeAdFactory;
import com.valretix.openapi.MGNativeAd;
import com.valretix.platform.base.BasicPlatform;
import com.valretix.platform.base.ReportPlatform;
import com.valretix.platform.nativead.AbstractFixedNativePlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeTheater extends Theater<NativeDeploy, AbstractFixedNativePlatform> {

    /**
     * Wrapped data for each platform, kept from cache-ready until stand-by takes it or release
     * drops it.
     */
    private Map<BasicPlatform, List<NativeData>> curDatas = new HashMap<>();
    /**
     * Guards curDatas only.
     */
    private Object mLockForModifyData = new Object();
    /**
     * Keyed by the platform's original data object, with the DataProxy wrapping it as the value.
     * Entries are added in bindAdToView and removed in release.
     */
    private Map<NativeData, MGNativeAd.NativeAdInteractCallback> listenerMap =
            new HashMap<>();


    @Override
    protected AbstractFixedNativePlatform createPlatformFrom(String mediaBlockID, Advertisers advertisers) {
        SupplierBlockInfo info = new SupplierBlockInfo(advertisers.getThirdPartyName(),
                advertisers.getThirdPartyBlockId(), advertisers.getLimitTime(), (float)
                advertisers.getRate(), "", advertisers.getLevel());
        info.setAppKey(advertisers.getThirdPartyAppKey());
        info.setAdsVersion(advertisers.getAdsVersion());
        // The plugin is chosen by third-party name and also receives the keys, both block ids,
        // level, version, the prior-config flag and isShareMethod.
        return NativeAdFactory.getInstance().obtainAdPlugin(
                advertisers.getThirdPartyName(),
                advertisers.getThirdPartyAppKey(),
                advertisers.getThirdPartyAppSecret(),
                mediaBlockID,
                advertisers.getThirdPartyBlockId(),
                advertisers.getLevel(),
                advertisers.getAdsVersion(),
                advertisers.isPriorConfig(), isShareMethod());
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
        return 10;
    }

    /**
     * Only starts the load and always returns true; the outcome arrives later through
     * dispatchEvent.
     */
    @Override
    protected boolean onPreload(AbstractFixedNativePlatform loader, NativeDeploy deploy, PlatformOwner platformOwner) {
        loader.loadAd();
        return true;
    }

    @Override
    protected void setEnvBeforePreload(AbstractFixedNativePlatform loader, NativeDeploy deploy, PlatformOwner platformOwner) {
        loader.setContext(deploy.getContext());
        loader.setAdSlot(deploy.getSlot());
    }

    @Override
    protected void receiveEventFromParent(NativeDeploy deploy, Result result) {
        // Only code 1500 is passed to the load callback; other codes are ignored here.
        if (result.getCode() == 1500) {
            if (deploy.getLoaderListener() != null) {
                deploy.getLoaderListener().onLoadFailed(result.getCode(), result.getMsg());
            }
        }
    }

    @Override
    protected void onShow(NativeDeploy deploy, String mediaBlockId, PlatformOwner platformOwner, AbstractFixedNativePlatform loader) {}

    @Override
    protected void onStandBy(NativeDeploy deploy, String mediaBlockId, PlatformOwner platformOwner, AbstractFixedNativePlatform loader) {
        List<NativeData> data;
        // Reading and removing under one lock means two stand-bys cannot both take the same list.
        // If no list was stored for this loader, data is null and the callback receives null.
        synchronized (mLockForModifyData) {
            data = curDatas.get(loader);
            // curDatas is keyed by the platform, so the entry is removed with the platform.
            curDatas.remove(loader);
        }
        consumed(platformOwner.getUniqueKey());
        deploy.getLoaderListener().onLoaded(data);
    }

    @Override
    public void onRelease(String mediaBlockId, PlatformOwner platformOwner) {
        // Drops any stored data for the platform that no stand-by has taken yet.
        synchronized (mLockForModifyData) {
            curDatas.remove(platformOwner.getPlatform());
        }
    }

    @Override
    public String getPlatformListString() {
        return NativeAdFactory.getInstance().getPlatformList();
    }

    private static AdSlot createNewSlot(String blockId, AdSlot adSlot) {
        // Copies only the ad count from the given slot; the block id comes from the argument.
        return new AdSlot.Builder().setBlockId(blockId).setAdCount(adSlot.getAdCount()).build();
    }

    @Override
    protected boolean isCallLoadSuccessFromChild(String mediaBlockId) {
        // If a deploy is still registered for the block, it stands by at once; the method always
        // returns true.
        NativeDeploy deploy = mDirector.getDeploy(mediaBlockId);
        if (deploy != null) {
            standBy(deploy, mediaBlockId);
        }
        return true;
    }

    @Override
    public void dispatchEvent(AdEvent event) {
        BasicPlatform platform = event.getPlatform();
        mDirector.getDeploy(platform.getMediaBlockId());
        switch (event.getWhat()) {
            case ReportPlatform.AD_CACHE_READY:
                LogUtil.i(TAG, "AD platform load success callback, " + platform.getUniqueId());
                synchronized (mLockForModifyData) {
                    // A null params list is stored as an empty list by proxy. The list is stored
                    // before sitDown is called, so it is already in place for any onStandBy that
                    // follows.
                    curDatas.put(platform, proxy((List<NativeData>) event.getParams(), platform));
                }
                sitDown(platform.getMediaBlockId(), platform.getUniqueId());
                break;
            case ReportPlatform.AD_PRELOAD_FAILED:
                LogUtil.d(TAG, "preload failed: " + platform.getUniqueId() + "  " + event.getBindMessage());
                preloadFail(platform.getUniqueId());
                break;
            case ReportPlatform.AD_LOAD_FAILED:
                LogUtil.i(TAG, "AD platform load failed callback, " + platform.getUniqueId() + "  " + event.getBindMessage());
                loadFail(platform.getUniqueId());
                break;
            case ReportPlatform.AD_PLAY:
                // The params are the platform's original data, the same key that bindAdToView put.
                // The lookup finds nothing if that data was never bound or has been released.
                MGNativeAd.NativeAdInteractCallback callback = listenerMap.get(event.getParams());
                if (callback != null) {
                    callback.onShow();
                }
                LogUtil.i(TAG, "AD platform show success, platform is , " + platform.getUniqueId());
                break;
            case ReportPlatform.AD_SHOW_FAILED:
                LogUtil.d(TAG, "show faied: " + platform.getUniqueId() + "  " + event.getBindMessage());
                callback = listenerMap.get(event.getParams());
                if (callback != null) {
                    callback.onShowFailed(event.getCode(), event.getMsg());
                }
                break;
            case ReportPlatform.AD_CLICK:
                callback = listenerMap.get(event.getParams());
                if (callback != null) {
                    callback.onClick();
                }
                LogUtil.d(TAG, "click: " + platform.getUniqueId());
                break;
            case ReportPlatform.AD_CLOSE:
                LogUtil.d(TAG, "close: " + platform.getUniqueId());
                break;
        }
    }

    /**
     * For example, two items from a platform give two DataProxy objects that share that platform;
     * null input gives an empty list.
     */
    public List<NativeData> proxy(List<NativeData> realDatas, BasicPlatform platform) {
        List<NativeData> proxyData = new ArrayList<>();
        if (realDatas == null) {
            return proxyData;
        }
        for (NativeData realData : realDatas) {
            proxyData.add(new DataProxy(realData, platform));
        }
        return proxyData;
    }

    /**
     * Wraps one platform data item: getters go straight to the real data, while binding also
     * reports the show and installs the caller's callback.
     */
    private class DataProxy implements NativeData, MGNativeAd.NativeAdInteractCallback {

        private DataProxy(NativeData realData, BasicPlatform basicPlatform) {
            that = realData;
            platform = basicPlatform;
        }

        NativeData that;
        BasicPlatform platform;
        MGNativeAd.NativeAdInteractCallback mCallback;

        @Override
        public List<String> getImageUrlList() {
            return that.getImageUrlList();
        }

        @Override
        public String getImageUrl() {
            return that.getImageUrl();
        }

        @Override
        public String getIconUrl() {
            return that.getIconUrl();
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
        public String getActionText() {
            return that.getActionText();
        }

        @Override
        public Bitmap getAdLogo() {
            return that.getAdLogo();
        }

        @Override
        public int getAdType() {
            return that.getAdType();
        }

        @Override
        public void bindAdToView(
                ViewGroup adContainer, List<View> clickViewList,
                List<View> creativeViewList, MGNativeAd.NativeAdInteractCallback callback) {
            // The show is reported for the platform's block and unique id before the real data is
            // bound.
            onStandByADShow(platform.getMediaBlockId(), platform.getUniqueId());
            mCallback = callback;
            listenerMap.put(that, this);
            // The real data gets a null callback; the caller's callback is reached through
            // listenerMap and dispatchEvent instead.
            that.bindAdToView(adContainer, clickViewList, creativeViewList, null);
        }

        @Override
        public void release() {
            // After release, events for this data no longer reach the caller's callback, and the
            // platform's own data is released too.
            listenerMap.remove(that);
            that.release();
        }

        @Override
        public void onShow() {
            // Before binding, mCallback is null and the event is dropped.
            if (mCallback != null) {
                mCallback.onShow();
            }
        }

        @Override
        public void onClick() {
            if (mCallback != null) {
                mCallback.onClick();
            }
        }

        @Override
        public void onShowFailed(int errorCode, String msg) {
            if (mCallback != null) {
                mCallback.onShowFailed(errorCode, msg);
            }
        }
    }
}
