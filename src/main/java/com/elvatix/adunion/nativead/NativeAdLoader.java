/*
 * Loads a native ad for one position meta by trying its platform positions in turn. loadAd stores
 * the size and a weak activity reference, wraps the caller's listener in a fresh
 * NativeListenerProxy, and starts at the inherited currentIndex. loadPosition, the AdStrategy hook
 * for a single position, finds the platform adapter, reports the request and forwards the
 * adapter's events to the proxy. Each adapter error raises failCount and moves on through
 * nextPosition until failCount reaches positionCount. At that point the last error goes to the
 * caller, while a successful load resets failCount.
 */
package com.elvatix.adunion.nativead;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.core.stats.AdStatistics;
import com.elvatix.adunion.exception.AdErrors;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.mediation.nativead.adapter.NativeAdapter;
import com.elvatix.adunion.mediation.nativead.express.NativeListenerProxy;
import com.elvatix.adunion.strategy.AdStrategy;
import com.elvatix.adunion.model.NativeAdSize;
import com.elvatix.library.util.AdLoadLogger;

import java.lang.ref.WeakReference;

/**
 * 信息流广告的加载器..
 */

public class NativeAdLoader extends AdStrategy {
    private static final String TAG = NativeAdLoader.class.getSimpleName();
    /**
     * Held weakly so that the loader does not keep the activity alive. If the activity is
     * collected before a position loads, loadPosition reports "The parameter cannot be null".
     */
    private WeakReference<Activity> activityRef;
    private NativeAdSize adSize;
    private NativeListenerProxy listenerProxy;

    public NativeAdLoader(AdPositionMeta meta) {
        super(meta);
    }

    public void loadAd(Activity activity, NativeAdSize adSize, AuNativeAdListener listener) {
        this.adSize = adSize;
        activityRef = new WeakReference<>(activity);
        // Replaced on every loadAd. The adapter callbacks read this field when they fire, so their
        // events reach the proxy of the latest call.
        listenerProxy = new NativeListenerProxy();
        listenerProxy.setListener(listener);
        // The proxy is set up before this check so that a null meta still produces an error on the
        // caller's listener.
        if (meta == null) {
            listenerProxy.onNativeAdError("Can not load ad,please check the posId is correct");
            return;
        }
        if (hasPositions()) {
            loadAtIndex(currentIndex);
        } else {
            listenerProxy.onNativeAdError("Not found the target ad platform");
        }
    }

    @Override
    protected void loadPosition(final AdPosition position) {
        // Tagging the proxy with the position first means even a missing-adapter error carries
        // this position.
        listenerProxy.setPosition(position);
        NativeAdapter adapter = AdPlatformRegistry.getInstance().findAdapter(position);
        Log.i(TAG, "load ad className =" + position + ", api =" + adapter);
        // A missing adapter ends the attempt at once: failCount is not raised and no further
        // position is tried.
        if (adapter == null) {
            listenerProxy.onNativeAdError(AdErrors.notFoundError(position.platformName));
            return;
        }
        AdStatistics.reportRequest(position, "4");

        if (activityRef != null && activityRef.get() != null) {
            adapter.load(activityRef.get(), position, adSize, new AuNativeAdListener() {
                @Override
                public void onNativeAdLoaded(View nativeAd) {
                    listenerProxy.onNativeAdLoaded(nativeAd);
                    // Reset so that a later run of failures counts from zero again.
                    failCount = 0;
                    AdLoadLogger.logLoadSuccess(TAG, position);
                }

                @Override
                public void onNativeAdError(String errorMsg) {
                    failCount++;
                    AdLoadLogger.logLoadFailure(TAG, failCount, currentIndex, position, errorMsg);
                    // all platforms failed: report the error, else try the next platform
                    if (failCount >= positionCount) {
                        listenerProxy.onNativeAdError(errorMsg);
                        failCount = 0;
                    } else {
                        nextPosition();
                    }
                }

                @Override
                public void onNativeAdExposure() {
                    listenerProxy.onNativeAdExposure();
                }

                @Override
                public void onNativeAdClicked() {
                    listenerProxy.onNativeAdClicked();
                }

                @Override
                public void onNativeAdClosed() {
                    listenerProxy.onNativeAdClosed();
                }
            });
        } else {
            listenerProxy.onNativeAdError("The parameter cannot be null");
        }

    }


}
