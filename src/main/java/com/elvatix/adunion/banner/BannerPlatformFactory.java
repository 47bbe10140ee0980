/*
 * A lazily created singleton that looks up banner adapters through an AdapterRegistry holding one
 * registered platform.
 */
package com.elvatix.adunion.banner;

import com.elvatix.adunion.ad.banner.api.BannerPlatform;
import com.elvatix.adunion.banner.platform.ValretixBannerAdapter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.strategy.AdapterRegistry;

/**
 * Finds the banner adapter of a slot.
 */
public class BannerPlatformFactory {
    private final AdapterRegistry<BannerPlatform> registry = new AdapterRegistry<BannerPlatform>()
            .register("valretix", ValretixBannerAdapter.class);

    public static BannerPlatformFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Only "valretix" slots get an adapter; any other platformName returns null. A slot seen
     * before returns the same adapter instance.
     */
    public BannerPlatform getPlatform(AdPosition position) {
        return registry.find(position);
    }

    private static class SingletonHolder {
        private static final BannerPlatformFactory INSTANCE = new BannerPlatformFactory();
    }
}
