/*
 * Loads an interstitial for one position by trying its ad sources in turn, then shows it on
 * request. start keeps the activity weakly and wraps the app listener in a proxy. loadPosition
 * gets a platform for the current source and passes it an inner listener that sets the ready flag,
 * counts failures and moves to the next source until all have failed once. show and destroy act on
 * the platform from the most recent attempt.
 */
package com.elvatix.adunion.interstitial;

import android.app.Activity;

import com.elvatix.adunion.ad.interstitial.api.InterstitialPlatform;
import com.elvatix.adunion.interstitial.valretix.InterstitialListenerProxy;
import com.elvatix.adunion.strategy.AdStrategy;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.exception.ErrorMessages;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.library.util.StrategyLog;

import java.lang.ref.WeakReference;

public class InterstitialStrategy extends AdStrategy {
    private static final String TAG = InterstitialStrategy.class.getSimpleName();
    private InterstitialListenerProxy listenerProxy;
    private WeakReference<Activity> activityRef;
    /**
     * Package-visible and replaced on each attempt, so after a failover it refers to the last
     * source tried.
     */
    InterstitialPlatform platform;

    public InterstitialStrategy(AdPositionMeta meta) {
        super(meta);
    }

    public void start(Activity activity, OnAuInterstitialAdListener listener) {
        activityRef = new WeakReference<>(activity);
        listenerProxy = new InterstitialListenerProxy();
        listenerProxy.setListener(listener);
        if (meta == null) {
            listenerProxy.onInterstitialLoadFailed("Can not load ad,please check the posId is correct");
            return;
        }
        if (hasPositions()) {
            loadAtIndex(currentIndex);
        } else {
            listenerProxy.onInterstitialLoadFailed("Not found the target ad platform");
        }
    }

    @Override
    protected void loadPosition(final AdPosition position) {
        // The proxy is given the source being tried before any failure from this attempt can be
        // reported.
        listenerProxy.setAdPosition(position);
        platform = InterstitialPlatformFactory.getInstance().getPlatform(position);
        if (platform == null) {
            // Reported to the app directly; this does not move on to the next source.
            listenerProxy.onInterstitialLoadFailed(ErrorMessages.platformNotFound(position.platformName));
            return;
        }
        Activity activity = null;
        if (activityRef != null) {
            activity = activityRef.get();
        }
        // A collected activity ends the attempt with a reported failure instead of trying another
        // source.
        if (activity == null) {
            listenerProxy.onInterstitialLoadFailed("The parameter cannot be null");
            return;
        }

        platform.load(activity, position, new OnAuInterstitialAdListener() {
            @Override
            public void onInterstitialLoaded() {
                // The ready flag is set before the app hears of the load, so isActive is already
                // true inside its onInterstitialLoaded.
                markActive();
                listenerProxy.onInterstitialLoaded();
                failCount = 0;
                StrategyLog.logLoaded(TAG, position);
            }

            @Override
            public void onInterstitialLoadFailed(String errorMsg) {
                markInactive();
                // 上层还未加载完成时尝试继续加载下一个
                failCount++;
                StrategyLog.logFailed(TAG, failCount, currentIndex, position, errorMsg);
                // With two sources: the first failure makes failCount 1 and moves on; the second
                // makes it 2, equal to positionCount, so that error is reported and the count
                // restarts at zero.
                if (failCount >= positionCount) {
                    listenerProxy.onInterstitialLoadFailed(errorMsg);
                    failCount = 0;
                } else {
                    nextPosition();
                }
            }

            @Override
            public void onInterstitialClicked() {
                listenerProxy.onInterstitialClicked();
            }

            @Override
            public void onInterstitialClosed() {
                // Closing clears the ready flag, so isActive stays false until a new load
                // succeeds.
                markInactive();
                listenerProxy.onInterstitialClosed();
            }
        });

    }


    public void show() {
        if (platform != null) {
            platform.show();
        } else {
            // With no platform yet, the app is told through the load-failed callback.
            listenerProxy.onInterstitialLoadFailed("AD not ready now!");
        }
    }

    public void destroy() {
        if (platform != null) {
            platform.destroy();
        }
    }

}
