/*
 * Singleton that keeps one SplashAdLoader and the latest listener for each position id.
 * loadSplashAd looks up the position meta, creates a loader on first use for that id and reuses it
 * afterwards, then passes it this call's listener. releasePosition drops both entries, so the next
 * load for that id starts from a fresh loader.
 */
package com.elvatix.adunion.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvatix.adunion.core.config.PositionMetaProvider;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.elvatix.adunion.strategy.AdManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 开屏广告管理类,负责调用加载器
 */
public class SplashAdManager extends AdManager {
    private Map<String, SplashAdLoader> splashLoaders;
    private Map<String, OnAuSplashAdListener> listeners;

    /**
     * Private, so the holder's instance is the only one ever created.
     */
    private SplashAdManager() {
        splashLoaders = new ConcurrentHashMap<>();
        listeners = new HashMap<>();
    }

    public void loadSplashAd(Activity activity, ViewGroup adContainer, String positionId, OnAuSplashAdListener listener) {
        // Stored before the meta lookup, so the entry remains even when the lookup fails, until
        // releasePosition.
        listeners.put(positionId, listener);
        // Fetched on every call but only used to build a new loader. A cached loader keeps its
        // original meta.
        AdPositionMeta meta = PositionMetaProvider.getMeta("2", positionId);
        if (meta == null) {
            listener.onSplashLoadFailed("Can not load ad,please check the posId is correct");
            return;
        }
        SplashAdLoader loader = splashLoaders.get(positionId);
        if (loader == null) {
            loader = new SplashAdLoader(meta);
            splashLoaders.put(positionId, loader);
        }
        if (loader != null) {
            // Passes the listener just stored, which is the one given to this call.
            loader.loadSplashAd(activity, adContainer, listeners.get(positionId));
        }

    }

    public void releasePosition(String position) {
        // A null id is ignored, and both maps are left as they are.
        if (position == null) {
            return;
        }
        if (splashLoaders != null) {
            splashLoaders.remove(position);
        }
        if (listeners != null) {
            listeners.remove(position);
        }
    }

    public static SplashAdManager getInstance() {
        return SplashManagerHolder.INSTANCE;
    }

    /**
     * The JVM initialises this holder once, on the first getInstance call.
     */
    private static class SplashManagerHolder {
        private static final SplashAdManager INSTANCE = new SplashAdManager();
    }
}
