/*
 * Wraps the express native ad strategy behind the public MGExpressAd API. load() checks SDK
 * readiness, the activity and the block id, then hands the slot to ExpressNativeAdStrategy
 * together with a listener that lives as long as this object. The listener turns strategy events
 * into callback calls posted through MainThreadScheduler. It wraps each returned item in
 * ProxyData, so rendering an item first calls reportMediaShow. Over one load, reportMediaRequest
 * runs when the request starts, reportMediaCache on the success event and reportMediaShow on each
 * render.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.valretix.ValreTixAdSDK;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.core.strategy.ExpressNativeAdStrategy;
import com.valretix.openapi.MGExpressAd;
import com.valretix.openapi.base.BaseAd;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link MGExpressAd}的实现类，该类对外不公开
 */
public class MGExpressAdImpl extends BaseAd<MGExpressAd.ExpressAdLoadCallback> implements MGExpressAd {
    /**
     * Slot given at construction. Its block id is also passed to BaseAd and is checked again in
     * load().
     */
    private AdSlot mAdSlot;
    /**
     * 请求信息监听器
     */
    private LoadListener mLoadListener;

    /**
     * 通过广告槽实例化一个加载监听回调
     *
     * @param adSlot 广告槽信息
     */
    public MGExpressAdImpl(Activity activity, final AdSlot adSlot, ExpressAdLoadCallback callback) {
        // A null adSlot throws here, before any field is set.
        super(activity,adSlot.getBlockId(),callback);
        mAdSlot = adSlot;
        // One listener is created per object and reused by every load() call.
        mLoadListener = new LoadListener();
        // If the SDK is not ready at this point, this object initializes nothing. load() checks
        // readiness again on its own.
        if (ValreTixAdSDK.isSdkReady()) {
            //初始化策略
            ExpressNativeAdStrategy.getInstance().initialize();
        }
    }

    @Override
    public void load() {
        if (!ValreTixAdSDK.isSdkReady()) {
            // Failures are posted through MainThreadScheduler, the same way as success results,
            // with code -1. mCallback is checked when the task runs, not when it is posted.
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
        // mActivity.get() can yield null. A null or empty block id is rejected with the same -1
        // code.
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
        // A call rejected by either check never reaches reportMediaRequest and never sets
        // alreadyCallLoad.
        reportMediaRequest();
        alreadyCallLoad = true;
        ExpressNativeAdStrategy.getInstance().loadAd(mActivity.get(), mAdSlot, mLoadListener);
    }

    @Override
    protected int getAdType() {
        // Fixed type code for this ad kind. The feed variant returns 8 and the native variant 10.
        return 11;
    }


    /**
     * Wraps items one to one, keeping their order. An empty list gives an empty list, and a null
     * list throws.
     */
    private List<ExpressNativeAdData> proxy(List<ExpressNativeAdData> data) {
        List<ExpressNativeAdData> proxyData = new ArrayList<>();
        for (ExpressNativeAdData d : data) {
            proxyData.add(new ProxyData(d));
        }
        return proxyData;
    }

    /**
     * Forwards every call to the wrapped item. Only render() adds a step: it calls reportMediaShow
     * once per render call, before the real render.
     */
    private class ProxyData implements ExpressNativeAdData {
        ExpressNativeAdData realData;

        private ProxyData(ExpressNativeAdData data) {
            this.realData = data;
        }

        @Override
        public View getExpressNativeAdView() {
            return realData.getExpressNativeAdView();
        }

        @Override
        public int getAdPatternType() {
            return realData.getAdPatternType();
        }

        @Override
        public void setNativeAdInteractionListener(ExpressAdInteractCallback listener) {
            realData.setNativeAdInteractionListener(listener);
        }

        @Override
        public void render() {
            //通知后台展现已发出
            reportMediaShow();
            //渲染图片
            realData.render();
        }

        @Override
        public void destroy() {
            realData.destroy();
        }
    }

    /**
     * 广告加载回调监听的实现类
     */
    private class LoadListener implements AdEventListener {
        @Override
        public void onEvent(final AdEvent adEvent) {
            // Event type 1 carries the ad list in extras[0], and type 2 carries an AdError there.
            // Any other type is ignored. reportMediaCache runs on the listener's thread before the
            // post, while the cast and the wrapping happen inside the posted task.
            switch (adEvent.getType()) {
                //加载成功
                case 1:
                    reportMediaCache();
                    MainThreadScheduler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(mCallback!=null){
                                List<ExpressNativeAdData> adData = (List<ExpressNativeAdData>) adEvent.getExtras()[0];
                                mCallback.onLoaded(proxy(adData));
                            }
                        }
                    });
                    break;
                //加载失败
                case 2:
                    MainThreadScheduler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(mCallback!=null){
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
