/*
 * Gives each adapter instance its own listener proxy, created with the instance; destroy only
 * calls release, so subclasses put their cleanup in release.
 */
package com.elvatix.adunion.interstitial.valretix;

import com.elvatix.adunion.ad.interstitial.api.InterstitialPlatform;

/**
 * Base of the interstitial adapters: holds the listener proxy, and destroy releases the adapter.
 */
public abstract class BaseInterstitialAdapter implements InterstitialPlatform {
    protected InterstitialListenerProxy listenerProxy = new InterstitialListenerProxy();

    @Override
    public void destroy() {
        release();
    }

    public abstract void release();
}
