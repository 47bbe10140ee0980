/*
 * Single entry point for type 8 feed ads: initialize weakly remembers the Activity and prepares
 * the type 8 director, and loadAd builds a FeedDeploy that forwards loaded data and errors
 * straight to the FeedAdLoadListener.
 */
package com.valretix.core.strategy;

import android.app.Activity;
import android.content.Context;

import com.valretix.ads.api.FeedAdLoadListener;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.core.ClientProperties;
import com.valretix.core.crew.Director;
import com.valretix.core.crew.ad.feed.FeedDeploy;
import com.valretix.openapi.MGFeedAd;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 信息流广告（类型8）的加载策略：转接到 {@link FeedDeploy}。
 */
public class FeedAdStrategy {
    private static final FeedAdStrategy INSTANCE = new FeedAdStrategy();
    /**
     * Weak, so a finished Activity can be collected; it starts empty, so a loadAd before
     * initialize uses the application context.
     */
    private WeakReference<Context> mContext = new WeakReference<>(null);

    public static FeedAdStrategy getInstance() {
        return INSTANCE;
    }

    public void initialize(Activity activity) {
        // A later initialize replaces the remembered Activity.
        mContext = new WeakReference<Context>(activity);
        Director.get(8);
    }

    /**
     * 使用 initialize 给的 Activity；没有（或已回收）时使用应用的 Context。
     */
    public void loadAd(FeedAdParams params, final FeedAdLoadListener listener) {
        Context context = mContext.get();
        if (context == null) {
            // If the application context is also null, FeedDeploy receives null.
            context = ClientProperties.sApplicationContext;
        }
        new FeedDeploy(context, params, new MGFeedAd.FeedADLoadCallback() {
            @Override
            public void onLoaded(List<MGFeedData> data) {
                listener.onAdLoaded(data);
            }

            @Override
            public void onLoadFailed(int code, String msg) {
                listener.onAdError(code, msg);
            }
        }).load();
    }
}
