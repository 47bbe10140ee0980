/*
 * A lazily created singleton for splash adapters; only "valretix" slots get one, any other
 * platformName gives null, and a repeated slot reuses its instance.
 */
package com.elvatix.adunion.splash;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.mediation.splash.adapter.SplashAdapter;
import com.elvatix.adunion.splash.valretix.ValretixSplashAdapter;
import com.elvatix.adunion.strategy.AdapterRegistry;

/**
 * Finds the splash adapter of a slot.
 */
public class AdPlatformRegistry {
    private final AdapterRegistry<SplashAdapter> registry = new AdapterRegistry<SplashAdapter>()
            .register("valretix", ValretixSplashAdapter.class);

    public static AdPlatformRegistry getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public SplashAdapter findAdapter(AdPosition position) {
        return registry.find(position);
    }

    private static class SingletonHolder {
        private static final AdPlatformRegistry INSTANCE = new AdPlatformRegistry();
    }
}
