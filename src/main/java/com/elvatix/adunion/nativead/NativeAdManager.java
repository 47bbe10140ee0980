/*
 * Singleton that keeps one NativeAdLoader and the latest listener for each position id.
 * loadNativeAd looks up the position meta, creates a loader on first use for that id and reuses it
 * afterwards, then passes it this call's listener. releasePosition drops both entries, so the next
 * load for that id builds a fresh loader from newly fetched meta.
 */
package com.elvatix.adunion.nativead;

import android.app.Activity;

import com.elvatix.adunion.core.config.PositionMetaProvider;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.strategy.AdManager;
import com.elvatix.adunion.model.NativeAdSize;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * NativeAdManager,manager all ad loader...
 */

public class NativeAdManager extends AdManager {
    /**
     * Keyed by position id. A loader is kept until releasePosition, so its inherited index and
     * failure count carry over between loads of the same id.
     */
    private Map<String, NativeAdLoader> nativeLoaders = new ConcurrentHashMap<>();
    private Map<String, AuNativeAdListener> listeners = new HashMap<>();

    public void loadNativeAd(Activity activity, String positionId, NativeAdSize size, AuNativeAdListener listener) {
        // Stored before the meta lookup, so the entry stays even when the lookup fails, until
        // releasePosition removes it.
        listeners.put(positionId, listener);
        AdPositionMeta meta = PositionMetaProvider.getMeta("4", positionId);
        // Meta is fetched on every call but only used when a loader is created. An existing loader
        // keeps the meta it was built with.
        if (meta == null) {
            listener.onNativeAdError("Can not load ad,please check the posId is correct");
            return;
        }
        NativeAdLoader loader = nativeLoaders.get(positionId);
        if (loader == null) {
            loader = new NativeAdLoader(meta);
            nativeLoaders.put(positionId, loader);
        }
        if (loader != null) {
            // Passes the listener stored above, which is the one given to this call.
            loader.loadAd(activity, size, listeners.get(positionId));
        }
    }

    public void releasePosition(String position) {
        // A null id is ignored, and both maps are left as they are.
        if (position == null) {
            return;
        }
        if (nativeLoaders != null) {
            nativeLoaders.remove(position);
        }
        if (listeners != null) {
            listeners.remove(position);
        }
    }

    public static NativeAdManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The nested holder class is initialised on the first getInstance call, and the JVM runs class
     * initialisation only once.
     */
    private static class SingletonHolder {
        private static final NativeAdManager INSTANCE = new NativeAdManager();
    }
}
