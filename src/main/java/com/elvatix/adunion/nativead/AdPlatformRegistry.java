/*
 * A lazily created singleton for native adapters; only "valretix" slots get one, any other
 * platformName gives null, and a repeated slot reuses its instance.
 */
package com.elvatix.adunion.nativead;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.mediation.nativead.adapter.NativeAdapter;
import com.elvatix.adunion.nativead.express.ExpressNativeAdapter;
import com.elvatix.adunion.strategy.AdapterRegistry;

/**
 * Finds the native adapter of a slot.
 */
public class AdPlatformRegistry {
    private final AdapterRegistry<NativeAdapter> registry = new AdapterRegistry<NativeAdapter>()
            .register("valretix", ExpressNativeAdapter.class);

    public static AdPlatformRegistry getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public NativeAdapter findAdapter(AdPosition position) {
        return registry.find(position);
    }

    private static class SingletonHolder {
        private static final AdPlatformRegistry INSTANCE = new AdPlatformRegistry();
    }
}
