/*
 * Sits between an interstitial adapter and the caller's listener. The adapter fills in the slot
 * and listener through the setters, then each callback writes a log line naming the slot before
 * passing it on unchanged. The failure callback logs the error text itself, followed by the slot.
 */
package com.elvatix.adunion.interstitial.valretix;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.adunion.strategy.AdListenerProxy;
import com.elvatix.library.util.LogUtils;

/**
 * Logs interstitial callbacks with the slot they belong to and forwards them to the listener
 */
public class InterstitialListenerProxy extends AdListenerProxy implements OnAuInterstitialAdListener {
    private static final String TAG = "au4399-interstitial";
    /**
     * May be null. Callbacks are still logged when there is no listener.
     */
    private OnAuInterstitialAdListener listener;
    /**
     * Used only in log lines; while it is unset, the logs read "slot=null".
     */
    private AdPosition position;

    /**
     * Replaces any earlier listener; each callback goes to whichever listener is set when it
     * fires.
     */
    public void setListener(OnAuInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setAdPosition(AdPosition position) {
        this.position = position;
    }

    /**
     * An alias of setAdPosition; both set the same field.
     */
    public void setPosition(AdPosition position) {
        setAdPosition(position);
    }

    @Override
    public void onInterstitialLoaded() {
        // The log line comes first, so it is written even if the listener throws.
        LogUtils.log(TAG, "Interstitial ad loaded, slot=" + position);
        if (listener != null) {
            listener.onInterstitialLoaded();
        }
    }

    @Override
    public void onInterstitialLoadFailed(String errorMsg) {
        LogUtils.log(TAG, errorMsg + ", slot=" + position);
        if (listener != null) {
            listener.onInterstitialLoadFailed(errorMsg);
        }
    }

    @Override
    public void onInterstitialClicked() {
        LogUtils.log(TAG, "Interstitial ad clicked, slot=" + position);
        if (listener != null) {
            listener.onInterstitialClicked();
        }
    }

    @Override
    public void onInterstitialClosed() {
        LogUtils.log(TAG, "Interstitial ad closed, slot=" + position);
        if (listener != null) {
            listener.onInterstitialClosed();
        }
    }
}
