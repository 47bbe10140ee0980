/*
 * Adapts FeedAdStrategy to the public MGFeedAd API, using FeedAdParams in place of an AdSlot.
 * load() validates SDK readiness, the activity, the params and the block id, calls
 * reportMediaRequest, and starts the strategy with a new LoadListener on each call. The listener
 * forwards errors and loaded ads to mCallback through MainThreadScheduler. Each MGFeedData is
 * wrapped in ProxyData, whose registerView calls reportMediaShow before delegating.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.ValreTixAdSDK;
import com.valretix.ads.api.FeedAdLoadListener;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.strategy.FeedAdStrategy;
import com.valretix.openapi.MGFeedAd;
import com.valretix.openapi.base.BaseAd;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link MGFeedAd}的实现类，该类对外不公开
 */
public class MGFeedAdImpl extends BaseAd<MGFeedAd.FeedADLoadCallback> implements MGFeedAd {
    /**
     * Set once in the constructor. A null argument already throws at the super call there.
     */
    FeedAdParams mParams;

    /**
     * 通过广告槽实例化一个加载监听回调
     *
     * @param adSlot 广告槽信息
     * @param callback 加载回调
     */   
    public MGFeedAdImpl(Activity activity, FeedAdParams adSlot, FeedADLoadCallback callback) {
        super(activity, adSlot.getBlockId(), callback);
        mParams = adSlot;  
        // Unlike the express and native variants, this strategy's initialize takes the activity.
        // It runs only if the SDK is ready at construction.
        if (ValreTixAdSDK.isSdkReady()) {
            //初始化策略
            FeedAdStrategy.getInstance().initialize(activity);
        } 
    }

    @Override
    public void load() {
        if (!ValreTixAdSDK.isSdkReady()) {
            // The failure goes through the same posted path as a strategy error, with code -1.
            // mCallback is checked when the task runs.
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if(mCallback != null) {
                        mCallback.onLoadFailed(-1, "did nor init ValreTix sdk");
                    }
                }
            });
            return;
        }
        // mParams is checked for null before getBlockId, so the condition short-circuits without
        // dereferencing it.
        if (mActivity.get() == null 
                || mParams == null || TextUtils.isEmpty(mParams.getBlockId())) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if(mCallback != null) {
                        mCallback.onLoadFailed(-1, "activity, params adn blockId won'n be null");
                    }
                }
            });
            return;
        }
        // Here alreadyCallLoad is set before reportMediaRequest. Both run only after every check
        // has passed.
        alreadyCallLoad = true;
        reportMediaRequest();
        // Each call creates its own LoadListener, and all of them report to the shared mCallback.
        FeedAdStrategy.getInstance().loadAd(mParams, new LoadListener());
    }  

    @Override
    protected int getAdType() {
        return 8;
    }
    
    /**
     * One-to-one wrapping in the same order. An empty list stays empty, and a null list throws.
     */
    private List<MGFeedData> proxy(List<MGFeedData> data) {
        List<MGFeedData> proxyData = new ArrayList<>();
        for (MGFeedData d : data) {
            proxyData.add(new ProxyData(d));
        }
        return proxyData;
    }

    private class ProxyData implements MGFeedData {
        MGFeedData realData;

        private ProxyData(MGFeedData mgFeedData) {
            this.realData = mgFeedData;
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
        public String getIconUrl() {
            return realData.getIconUrl();
        }

        @Override
        public String getImageUrl() {
            return realData.getImageUrl();
        }

        @Override
        public String getActionText() {
            return realData.getActionText();
        }

        @Override
        public double getRating() {
            return realData.getRating();
        }

        /**
         * reportMediaShow runs on every registerView call, before the real data binds the views
         * and the listener. Registering the same item twice therefore calls it twice.
         */
        @Override
        public void registerView(ViewGroup convertView, ViewGroup adContainer, List<View> clickableViewList, List<View> creativeViewList, FeedADInteractCallback listener) {
            reportMediaShow();
            realData.registerView(convertView, adContainer, clickableViewList, creativeViewList, listener);
        }

        @Override
        public void release() {
            realData.release();
        }
    }


    /**
     * errCode and errMsg reach the callback unchanged, only moved onto the posted task.
     */
    private class LoadListener implements FeedAdLoadListener {  
        @Override
        public void onAdError(final int errCode, final String errMsg) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if(mCallback != null) {
                        mCallback.onLoadFailed(errCode, errMsg);
                    }
                }
            });
        }

        @Override
        public void onAdLoaded(final List<MGFeedData> feedAds) {
            // reportMediaCache runs on the calling thread right away. Wrapping the list waits for
            // the posted task and is skipped if mCallback is null by then.
            reportMediaCache();
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if(mCallback != null) {
                        mCallback.onLoaded(proxy(feedAds));
                    }
                }
            });
        }
    }
}
