/*
 * Loads a splash ad for one position meta by trying its platform positions in turn. loadSplashAd
 * keeps weak references to the activity and container, wraps the caller's listener in a fresh
 * SplashListenerWrapper, and starts at the inherited currentIndex. loadPosition, the AdStrategy
 * hook for a single position, finds the platform adapter, reports the request, checks that the
 * activity and container still exist, and forwards the adapter's events. Each load failure raises
 * failCount and calls nextPosition until failCount reaches positionCount, and an exposure resets
 * the count.
 */
package com.elvatix.adunion.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.core.stats.AdStatistics;
import com.elvatix.adunion.exception.AdErrors;
import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.elvatix.adunion.mediation.splash.adapter.SplashAdapter;
import com.elvatix.adunion.strategy.AdStrategy;
import com.elvatix.library.util.AdLoadLogger;

import java.lang.ref.WeakReference;

/**
 * 开屏平台加载类,负责加载平台
 */

public class SplashAdLoader extends AdStrategy {
    private static final String TAG = SplashAdLoader.class.getSimpleName();
    private WeakReference<Activity> activityRef;
    /**
     * The container is held weakly like the activity. If either is collected before a position
     * loads, the load fails with "The parameter cannot be null".
     */
    private WeakReference<ViewGroup> containerRef;
    private SplashListenerWrapper listenerWrapper;

    public SplashAdLoader(AdPositionMeta meta) {
        super(meta);
    }

    public void loadSplashAd(Activity activity, ViewGroup container, final OnAuSplashAdListener listener) {
        activityRef = new WeakReference<>(activity);
        this.containerRef = new WeakReference<>(container);
        // Replaced on every call. The adapter callbacks read this field when they fire, so their
        // events go to the latest wrapper.
        listenerWrapper = new SplashListenerWrapper(listener);
        if (meta == null) {
            listenerWrapper.onSplashLoadFailed("Can not load ad,please check the posId is correct");
            return;
        }
        if (hasPositions()) {
            loadAtIndex(currentIndex);
        } else {
            listenerWrapper.onSplashLoadFailed("Not found the target ad platform");
        }
    }


    @Override
    protected void loadPosition(final AdPosition position) {
        SplashAdapter adapter = AdPlatformRegistry.getInstance().findAdapter(position);
        if (adapter == null) {
            // A missing adapter ends the attempt without raising failCount or trying another
            // position.
            listenerWrapper.onSplashLoadFailed(AdErrors.notFoundError(position.platformName));
            return;
        }
        // The request is reported before the activity and container are checked, so it is recorded
        // even when that check fails.
        AdStatistics.reportRequest(position, "2");
        Activity activity = null;
        if (activityRef != null) {
            activity = activityRef.get();
        }
        ViewGroup container = null;
        if (containerRef != null) {
            container = containerRef.get();
        }
        if (activity == null || container == null) {
            listenerWrapper.onSplashLoadFailed("The parameter cannot be null");
            return;
        }
        adapter.load(activity, container, position, new OnAuSplashAdListener() {
            @Override
            public void onSplashExposure() {
                listenerWrapper.onSplashExposure();
                // For splash ads, an exposure rather than a load event is what resets failCount
                // and logs success.
                failCount = 0;
                AdLoadLogger.logLoadSuccess(TAG, position);
            }

            @Override
            public void onSplashDismissed() {
                listenerWrapper.onSplashDismissed();
            }

            @Override
            public void onSplashLoadFailed(String errorMsg) {
                failCount++;
                AdLoadLogger.logLoadFailure(TAG, failCount, currentIndex, position, errorMsg);
                // all platforms failed: report the error, else try the next platform
                if (failCount >= positionCount) {
                    listenerWrapper.onSplashLoadFailed(errorMsg);
                    failCount = 0;
                } else {
                    nextPosition();
                }
            }

            @Override
            public void onSplashClicked() {
                listenerWrapper.onSplashClicked();
            }
        });

    }
}
