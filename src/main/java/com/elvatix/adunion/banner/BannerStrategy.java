/*
 * Drives one banner position through its ordered list of ad sources: start records the activity,
 * container and app listener, then loads the source at the current index. loadPosition asks the
 * factory for a platform adapter, records the attempt and gives the adapter an inner listener. A
 * failure there moves on to the next source until every source has failed once, and only then is
 * the app told. Loads, clicks and closes go straight to the logging proxy, and destroy releases
 * whichever adapter was loaded last.
 */
package com.elvatix.adunion.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvatix.adunion.ad.banner.api.BannerPlatform;
import com.elvatix.adunion.strategy.AdStrategy;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.core.record.AdPositionRecorder;
import com.elvatix.adunion.exception.ErrorMessages;
import com.elvatix.adunion.listener.OnAuBannerAdListener;
import com.elvatix.library.util.StrategyLog;

import java.lang.ref.WeakReference;

/**
 * banner 策略
 */
class BannerStrategy extends AdStrategy {
    private static final String TAG = BannerStrategy.class.getSimpleName();
    private BannerPlatform adapter;
    /**
     * Held weakly, so the cached strategy does not by itself keep the activity from being
     * collected.
     */
    private WeakReference<Activity> activityRef;
    private BannerListenerProxy listenerProxy;
    private ViewGroup container;

    public BannerStrategy(AdPositionMeta meta) {
        super(meta);
    }

    /**
     * 开始加载
     */
    public void start(Activity activity, ViewGroup container, OnAuBannerAdListener listener) {
        activityRef = new WeakReference<>(activity);
        // A fresh proxy on every start means later callbacks reach the listener passed to the most
        // recent start.
        listenerProxy = new BannerListenerProxy(listener);
        this.container = container;
        if (meta == null) {
            listenerProxy.onBannerFailed("Can not load ad,please check the posId is correct");
            return;
        }
        if (hasPositions()) {
            // Resumes at currentIndex, which keeps where the previous round of attempts stopped
            // rather than going back to zero.
            loadAtIndex(currentIndex);
        } else {
            listenerProxy.onBannerFailed("Not found the target ad platform");
        }
    }

    @Override
    protected void loadPosition(final AdPosition position) {
        adapter = BannerPlatformFactory.getInstance().getPlatform(position);
        if (adapter == null) {
            // A missing adapter is reported to the app at once and does not move on to the next
            // source.
            listenerProxy.onBannerFailed(ErrorMessages.platformNotFound(position.platformName));
            return;
        }

        AdPositionRecorder.record(position, "1");

        // If the activity has already been collected, no load is attempted and no callback is
        // sent.
        if (activityRef != null && activityRef.get() != null) {
            adapter.load(activityRef.get(), position, container, new OnAuBannerAdListener() {
                @Override
                public void onBannerLoaded() {
                    listenerProxy.onBannerLoaded();
                    failCount = 0;
                    StrategyLog.logLoaded(TAG, position);
                }

                @Override
                public void onBannerFailed(String errorMsg) {
                    // 上层还未加载完成时尝试继续加载下一个
                    failCount++;
                    StrategyLog.logFailed(TAG, failCount, currentIndex, position, errorMsg);
                    // With three sources starting at index 0: two failures raise failCount to 1
                    // and 2 while moving to index 1 and 2; the third makes it 3, equal to
                    // positionCount, so that error goes to the app and the counter restarts at
                    // zero.
                    if (failCount >= positionCount) {
                        listenerProxy.onBannerFailed(errorMsg);
                        failCount = 0;
                    } else {
                        nextPosition();
                    }
                }

                @Override
                public void onBannerClicked() {
                    listenerProxy.onBannerClicked();
                }

                @Override
                public void onBannerClosed() {
                    listenerProxy.onBannerClosed();
                }
            });
        }
    }

    /**
     * 资源销毁
     */
    public void destroy() {
        if (adapter != null) {
            adapter.destroy();
        }
    }
}
