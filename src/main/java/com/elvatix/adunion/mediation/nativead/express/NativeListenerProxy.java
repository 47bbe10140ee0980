/*
 * Sits between a native adapter and the caller's listener. setPosition and setListener fill it in,
 * then every callback writes a log line naming the slot and forwards the call unchanged, the
 * loaded view included. The error callback logs the error text, followed by the slot.
 */
package com.elvatix.adunion.mediation.nativead.express;

import android.view.View;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.strategy.AdListenerProxy;
import com.elvatix.library.util.LogUtils;

/**
 * Logs native ad callbacks with the slot they belong to and forwards them to the listener
 */
public class NativeListenerProxy extends AdListenerProxy implements AuNativeAdListener {
    private static final String TAG = "au4399-native";
    /**
     * May be null. Callbacks are still logged when there is no listener.
     */
    private AuNativeAdListener listener;
    /**
     * Used only in log lines; while it is unset, the logs read "slot=null".
     */
    private AdPosition position;

    /**
     * Replaces any earlier listener; each callback reaches whichever listener is set when it
     * fires.
     */
    public void setListener(AuNativeAdListener listener) {
        this.listener = listener;
    }

    public void setPosition(AdPosition position) {
        this.position = position;
    }

    @Override
    public void onNativeAdLoaded(View adView) {
        // The line is logged before forwarding, so it appears even when the listener throws or is
        // null.
        LogUtils.log(TAG, "native ad loaded, slot=" + position);
        if (listener != null) {
            listener.onNativeAdLoaded(adView);
        }
    }

    @Override
    public void onNativeAdError(String errorMsg) {
        LogUtils.log(TAG, errorMsg + ", slot=" + position);
        if (listener != null) {
            listener.onNativeAdError(errorMsg);
        }
    }

    @Override
    public void onNativeAdExposure() {
        LogUtils.log(TAG, "native ad show, slot=" + position);
        if (listener != null) {
            listener.onNativeAdExposure();
        }
    }

    @Override
    public void onNativeAdClicked() {
        LogUtils.log(TAG, "native ad click, slot=" + position);
        if (listener != null) {
            listener.onNativeAdClicked();
        }
    }

    @Override
    public void onNativeAdClosed() {
        LogUtils.log(TAG, "native ad closed, slot=" + position);
        if (listener != null) {
            listener.onNativeAdClosed();
        }
    }
}
