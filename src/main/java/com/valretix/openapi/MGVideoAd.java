/*
 * Public rewarded video contract. Load failures arrive on onLoadedFailed and playback failures on
 * onPlayFailed; onReward tells whether to grant the reward.
 */
package com.valretix.openapi;

/**
 * Rewarded video ad (ad type 1).
 */
public interface MGVideoAd {

    void load();

    boolean isValid();

    void show();

    interface VideoCallback {
        void onLoaded();

        void onLoadedFailed(int code, String msg);

        void onPlayFailed(int code, String msg);

        void onShow();

        void onClick();

        void onClose();

        /**
         * @param verify whether the platform grants the reward
         */
        void onReward(boolean verify);
    }
}
