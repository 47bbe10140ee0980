/*
 * Splash callbacks, each carrying the block id; dismissal adds how it ended, failure an error
 * category and a message.
 */
package com.valretix;

/**
 * Public splash listener.
 */
public interface IValretixAdsListener {

    void onAdsPresent(String blockId);

    void onAdsClick(String blockId);

    void onAdsDismissed(String blockId, ValreTixAdSDK.FinishState state);

    void onAdsFailure(String blockId, ValretixAdsError error, String msg);
}
