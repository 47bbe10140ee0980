package com.elvatix.adunion.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvatix.adunion.strategy.AdManager;
import com.elvatix.adunion.core.data.AdPositionRepository;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.listener.OnAuBannerAdListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Banner ad load and show manager
 */
public class BannerManager extends AdManager {
    /**
     * One strategy per posId, created on the first successful loadAd and reused until destroyAd
     * removes it.
     */
    private Map<String, BannerStrategy> strategies;
    private Map<String, OnAuBannerAdListener> listeners;

    private BannerManager() {
        strategies = new ConcurrentHashMap<>();
        listeners = new HashMap<>();
    }

    /**
     * register the listener and prepare the ad strategy
     *
     * @param posId    ad pos Id
     * @param listener ad status listener
     */
    public void loadAd(String posId, OnAuBannerAdListener listener) {
        // The listener is stored before the posId is checked, so even a failed call replaces the
        // earlier listener that showAd will use.
        listeners.put(posId, listener);

        // get AdPositionMeta to get the data
        AdPositionMeta meta = AdPositionRepository.getAdPositionMeta("1", posId);
        if (meta == null) {
            if (listener != null) {
                listener.onBannerFailed("Can not load ad,please check the posId is correct");
            }
            return;
        }

        // load adStrategy from cache,if null create new adStrategy
        BannerStrategy strategy = strategies.get(posId);
        // An existing strategy is kept as it is, with the meta from its first load and its current
        // rotation index. loadAd only prepares it; loading starts in showAd.
        if (strategy == null) {
            strategy = new BannerStrategy(meta);
            strategies.put(posId, strategy);
        }
    }

    /**
     * show ad
     *
     * @param activity Activity
     * @param posId    ad pos ID
     * @param adView   ad View
     */
    public void showAd(Activity activity, String posId, ViewGroup adView) {
        // get AdPositionMeta to get the data
        AdPositionMeta adPosition = AdPositionRepository.getAdPositionMeta("1", posId);
        OnAuBannerAdListener listener = listeners.get(posId);
        if (adPosition == null) {
            if (listener != null) {
                listener.onBannerFailed("Can not load ad,please check the posId is correct");
            }
            return;
        }

        // If no loadAd for this posId has succeeded, there is no strategy, and nothing is shown or
        // reported.
        BannerStrategy strategy = strategies.get(posId);
        if (strategy != null) {
            strategy.start(activity, adView, listener);
        }
    }

    /**
     * destroy ad useless resources
     *
     * @param posId ad pos Id
     */
    public void destroyAd(String posId) {
        if (posId == null) {
            return;
        }
        // Removing the strategy makes the next loadAd build a fresh one, starting again at the
        // first position.
        if (strategies != null) {
            if (strategies.get(posId) != null) {
                BannerStrategy strategy = strategies.get(posId);
                strategy.destroy();
                strategies.remove(posId);
            }
        }

        if (listeners != null) {
            if (listeners.containsKey(posId)) {
                listeners.remove(posId);
            }
        }
    }

    /**
     * The holder class creates the instance on the first call, and JVM class initialisation makes
     * that creation happen once.
     */
    public static BannerManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final BannerManager instance = new BannerManager();
    }
}
