/*
 * A lazily created singleton that looks up interstitial adapters through an AdapterRegistry
 * holding one registered platform.
 */
package com.elvatix.adunion.interstitial;

import com.elvatix.adunion.ad.interstitial.api.InterstitialPlatform;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.interstitial.valretix.ValretixInterstitialAdapter;
import com.elvatix.adunion.strategy.AdapterRegistry;

/**
 * Finds the interstitial adapter of a slot.
 */
public class InterstitialPlatformFactory {
    private final AdapterRegistry<InterstitialPlatform> registry = new AdapterRegistry<InterstitialPlatform>()
            .register("valretix", ValretixInterstitialAdapter.class);

    public static InterstitialPlatformFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Only "valretix" slots get an adapter; any other platformName returns null, so callers must
     * check for it. A slot seen before returns the same adapter instance.
     */
    public InterstitialPlatform getPlatform(AdPosition position) {
        return registry.find(position);
    }

    private static class SingletonHolder {
        private static final InterstitialPlatformFactory INSTANCE = new InterstitialPlatformFactory();
    }
}
