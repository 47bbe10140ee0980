/*
 * Sits between a banner strategy and the app's banner listener: each of the four callbacks first
 * writes a log entry under the "sdk-banner" tag and then passes the same event on, so every banner
 * event is logged even when no app listener was supplied.
 */
package com.elvatix.adunion.banner;

import com.elvatix.adunion.strategy.AdListenerProxy;
import com.elvatix.adunion.listener.OnAuBannerAdListener;
import com.elvatix.library.util.LogUtil;

/**
 * Logs banner callbacks and forwards them to the given listener
 */
public class BannerListenerProxy extends AdListenerProxy implements OnAuBannerAdListener {

    private OnAuBannerAdListener listener;

    /**
     * A null listener is accepted; the callbacks then only log.
     */
    public BannerListenerProxy(OnAuBannerAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBannerLoaded() {
        LogUtil.log("sdk-banner", "Banner ad loaded");
        if (listener != null) {
            listener.onBannerLoaded();
        }
    }

    @Override
    public void onBannerFailed(String errorMsg) {
        // Failures log the error text itself rather than a fixed message.
        LogUtil.log("sdk-banner", errorMsg);
        if (listener != null) {
            listener.onBannerFailed(errorMsg);
        }
    }

    @Override
    public void onBannerClicked() {
        LogUtil.log("sdk-banner", "Banner ad clicked");
        if (listener != null) {
            listener.onBannerClicked();
        }
    }

    @Override
    public void onBannerClosed() {
        LogUtil.log("sdk-banner", "Banner ad closed");
        if (listener != null) {
            listener.onBannerClosed();
        }
    }
}
