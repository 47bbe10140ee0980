/*
 * AdUnionVideo calls onVideoAdFailed alike for a missing position, a load failure and a play
 * failure.
 */
package com.elvatix.adunion.listener;

/**
 * Rewarded video ad callbacks. onVideoAdComplete means the reward is granted.
 */
public interface OnAuVideoAdListener {
    void onVideoAdLoaded();

    void onVideoAdShow();

    void onVideoAdFailed(String msg);

    void onVideoAdClicked();

    void onVideoAdClosed();

    void onVideoAdComplete();
}
