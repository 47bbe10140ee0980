/*
 * Keeps one interstitial strategy per posId together with the app listener registered for it.
 * loadAd looks up the position data, creates the strategy on first use and starts loading at once.
 * showAd later asks that strategy to show what it loaded, and destroyAd releases the platform
 * resources and forgets both the strategy and the listener. Calls are expected in that order; a
 * showAd before any loadAd reports a not-ready failure.
 */
package com.elvatix.adunion.interstitial;

import android.app.Activity;

import com.elvatix.adunion.strategy.AdManager;
import com.elvatix.adunion.core.data.AdPositionRepository;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 插屏Ad，加载与展示管理
 *
 */

public class InterstitialManager extends AdManager {

    private Map<String, InterstitialStrategy> strategies;
    private WeakHashMap<String, OnAuInterstitialAdListener> listeners;

    public InterstitialManager() {
        strategies = new ConcurrentHashMap<>();
        listeners = new WeakHashMap<>();
    }

    public void loadAd(Activity activity, String posId, OnAuInterstitialAdListener listener) {
        // The listener is stored before the position check, so a later showAd for a posId without
        // a strategy can still report through it.
        listeners.put(posId, listener);

        // get AdPositionMeta to get the data
        AdPositionMeta adPosition = AdPositionRepository.getAdPositionMeta("3", posId);
        if (adPosition == null) {
            if (listener != null) {
                listener.onInterstitialLoadFailed("Can not load ad,please check the posId is correct");
            }
            return;
        }

        // load adStrategy from cache,if null create new adStrategy
        InterstitialStrategy strategy = strategies.get(posId);
        // A cached strategy is reused, so a second loadAd for the same posId continues from the
        // source index where the earlier attempts stopped.
        if (strategy == null) {
            strategy = new InterstitialStrategy(adPosition);
            strategies.put(posId, strategy);
        }

        if (strategy != null) {
            // start runs on every loadAd and replaces the activity and listener the strategy
            // reports to.
            strategy.start(activity, listeners.get(posId));
        }
    }

    public void showAd(String posId) {
        InterstitialStrategy strategy = strategies.get(posId);
        if (strategy != null) {
            strategy.show();
        } else {
            OnAuInterstitialAdListener listener = listeners.get(posId);
            if (listener != null) {
                listener.onInterstitialLoadFailed("AD not ready now!");
            }
        }
    }

    public void destroyAd(String posId) {
        // destroy the ad of this posId and drop its listener
        if (posId == null) {
            return;
        }
        if (strategies != null) {
            if (strategies.get(posId) != null) {
                InterstitialStrategy strategy = strategies.get(posId);
                strategy.destroy();
                strategies.remove(posId);
            }
        }

        if (listeners != null) {
            listeners.remove(posId);
        }
    }

    public static InterstitialManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final InterstitialManager instance = new InterstitialManager();
    }


}
