/*
 * Callbacks for banners; a failure arrives as a single text message.
 */
package com.elvatix.adunion.listener;

/**
 * Banner ad callbacks
 */
public interface OnAuBannerAdListener {
    void onBannerLoaded();

    void onBannerFailed(String msg);

    void onBannerClicked();

    void onBannerClosed();
}
