/*
 * Forwards each splash event to the wrapped listener after logging it under one splash tag. A null
 * listener is allowed, and in that case events are only logged.
 */
package com.elvatix.adunion.splash;

import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.elvatix.adunion.strategy.AdListenerProxy;
import com.elvatix.library.util.LogUtils;

/**
 * 开屏代理类
 */

public class SplashListenerWrapper extends AdListenerProxy implements OnAuSplashAdListener {
    /**
     * May be null; each method checks for null before forwarding.
     */
    private OnAuSplashAdListener listener;

    public SplashListenerWrapper(OnAuSplashAdListener listener) {
        this.listener = listener;
    }


    @Override
    public void onSplashExposure() {
        LogUtils.log("au4399-splash", "splash ad show");
        if (listener != null) {
            listener.onSplashExposure();
        }
    }

    @Override
    public void onSplashDismissed() {
        LogUtils.log("au4399-splash", "splash ad dismissed");
        if (listener != null) {
            listener.onSplashDismissed();
        }
    }

    @Override
    public void onSplashLoadFailed(String errorMsg) {
        // Logs the failure's own message instead of a fixed text, then forwards the same message.
        LogUtils.log("au4399-splash", errorMsg);
        if (listener != null) {
            listener.onSplashLoadFailed(errorMsg);
        }
    }

    @Override
    public void onSplashClicked() {
        LogUtils.log("au4399-splash", "splash ad click");
        if (listener != null) {
            listener.onSplashClicked();
        }
    }

}
