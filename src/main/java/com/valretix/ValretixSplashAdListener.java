/*
 * Adds countdown ticks to the splash callbacks; onTick gets the milliseconds left.
 */
package com.valretix;

/**
 * Public splash listener that also receives the countdown ticks.
 */
public interface ValretixSplashAdListener extends IValretixAdsListener {

    void onTick(long millisUntilFinished);
}
