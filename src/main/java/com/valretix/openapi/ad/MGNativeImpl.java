/*
 * Adapts FixedNativeAdStrategy to the public MGNativeAd API. load() checks SDK readiness, the
 * activity and the slot's block id, calls reportMediaRequest, then passes one long-lived
 * ProxyListener to the strategy. That listener maps event type 1 to a posted onLoaded, with each
 * NativeData wrapped in NativeDataProxy. It maps type 2 to a posted onLoadFailed built from the
 * AdError in the event extras. The proxies forward their getters to the wrapped data, and
 * bindAdToView calls reportMediaShow before delegating.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.ValreTixAdSDK;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.NativeData;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.core.strategy.FixedNativeAdStrategy;
import com.valretix.openapi.MGNativeAd;
import com.valretix.openapi.base.BaseAd;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生广告的api实现类，对外不公开
 */
public class MGNativeImpl extends BaseAd<MGNativeAd.NativeAdLoadCallback> implements MGNativeAd {

    private AdSlot mAdSlot;

    /**
     * Created together with this object and shared by every load() call, so events from repeated
     * loads all pass through the same instance to mCallback.
     */
    private ProxyListener mProxyListener = new ProxyListener();

    /**
     * 必须传递广告槽
     *
     * @param adSlot 广告槽信息
     */
    public MGNativeImpl(Activity activity, AdSlot adSlot, NativeAdLoadCallback callback) {
        // A null adSlot throws here, before mAdSlot is assigned.
        super(activity,adSlot.getBlockId(),callback);
        this.mAdSlot = adSlot;
        // The strategy is initialized only if the SDK is ready at construction. load() repeats the
        // readiness check itself.
        if (ValreTixAdSDK.isSdkReady()) {
            //初始化策略
            FixedNativeAdStrategy.getInstance().initialize();
        }
    }

    @Override
    public void load() {
        if (!ValreTixAdSDK.isSdkReady()) {
            // Posted with code -1 like the other early failures. mCallback is read when the task
            // runs.
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if(mCallback!=null){
                        mCallback.onLoadFailed(-1,"did nor init ValreTix sdk");
                    }
                }
            });
            return;
        }
        // A missing activity and a null or empty block id share one error message and code -1.
        if (mActivity.get() == null || TextUtils.isEmpty(mAdSlot.getBlockId())) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if(mCallback!=null){
                        mCallback.onLoadFailed(-1,"activity and blockId won'n be null");
                    }
                }
            });
            return;
        }
        // Runs only once both checks pass, so rejected calls neither call reportMediaRequest nor
        // set alreadyCallLoad.
        reportMediaRequest();
        alreadyCallLoad = true;
        FixedNativeAdStrategy.getInstance().loadAd(mActivity.get(), mAdSlot, mProxyListener);
    }

    @Override
    protected int getAdType() {
        // Type code for this ad kind. The express variant returns 11 and the feed variant 8.
        return 10;
    }

    /**
     * Wraps each item one to one, keeping order. An empty list yields an empty list, and a null
     * list throws.
     */
    private List<NativeData> proxyData(List<NativeData> data) {
        List<NativeData> proxyData = new ArrayList<>();
        for (NativeData d : data) {
            proxyData.add(new NativeDataProxy(d));
        }
        return proxyData;
    }


    /**
     * Getters return the wrapped item's values directly, so callers see the same data as the
     * strategy produced.
     */
    private class NativeDataProxy implements NativeData{
        NativeData realData;

        private NativeDataProxy(NativeData nativeData) {
            this.realData = nativeData;
        }

        @Override
        public List<String> getImageUrlList() {
            return realData.getImageUrlList();
        }

        @Override
        public String getImageUrl() {
            return realData.getImageUrl();
        }

        @Override
        public String getIconUrl() {
            return realData.getIconUrl();
        }

        @Override
        public String getTitle() {
            return realData.getTitle();
        }

        @Override
        public String getDescription() {
            return realData.getDescription();
        }

        @Override
        public String getActionText() {
            return realData.getActionText();
        }

        @Override
        public Bitmap getAdLogo() {
            return realData.getAdLogo();
        }

        @Override
        public int getAdType() {
            return realData.getAdType();
        }

        /**
         * reportMediaShow runs on each bindAdToView call, ahead of the real binding, so binding
         * one item twice calls it twice.
         */
        @Override
        public void bindAdToView(ViewGroup viewGroup, List<View> clickViewList, List<View> creativeViewList, NativeAdInteractCallback nativeEventListener) {
            //渲染图片、视频等素材之前上报广告展示情况
            reportMediaShow();
            realData.bindAdToView(viewGroup, clickViewList, creativeViewList, nativeEventListener);
        }

        @Override
        public void release() {

        }
    }

    /**
     * 代理监听器，用于上报服务器
     */
    private class ProxyListener implements AdEventListener {
        @Override
        public void onEvent(final AdEvent adEvent) {
            // Unlike the express and feed variants, reportMediaCache runs inside the posted task,
            // so it still runs when mCallback is null. For type 1, extras[0] must be a List of
            // NativeData, or the cast fails inside that task. Types other than 1 and 2 are
            // ignored.
            switch (adEvent.getType()) {
                //广告下载好了
                case 1:
                    MainThreadScheduler.post(new Runnable() {
                        @Override
                        public void run() {
                            //上报下载情况
                            reportMediaCache();
                            if(mCallback != null) {
                                List<NativeData> adData = (List<NativeData>) adEvent.getExtras()[0];
                                mCallback.onLoaded(proxyData(adData));
                            }
                        }
                    });
                    break;
                //广告请求失败
                case 2:
                    MainThreadScheduler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(mCallback != null) {
                                // For type 2, extras[0] must hold an AdError. Its code and message
                                // are passed to the callback unchanged.
                                AdError adError = (AdError) adEvent.getExtras()[0];
                                mCallback.onLoadFailed(adError.getErrorCode(),adError.getErrorMsg());
                            }
                        }
                    });
                    break;
            }
        }
    }
}
