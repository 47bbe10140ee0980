/*
 * Callbacks a splash platform raises while it shows an ad: readiness, presentation, click,
 * countdown ticks, skip, dismissal with a result code, and failure.
 */
package com.valretix.listener;

/**
 * Internal splash callback the splash platforms drive; they get it from
 * SplashDeploy.getSplashAdListener().
 */
public interface SplashAdListener {

    void onAdsReady(String blockId);

    void onAdsPresent(String blockId);

    void onAdsClick(String blockId);

    /**
     * @param result 0 completed, 1 skipped, anything else an error
     */
    void onAdsDismissed(String blockId, int result);

    void onAdsFailure(String blockId, int code, String msg);

    void onAdSkip(long skipTime);

    /**
     * Called repeatedly while the countdown runs, with the milliseconds left.
     */
    void onTick(long millisUntilFinished);
}
