/*
 * Clears adunion state between tests. It destroys the ads the managers hold for the position ids
 * the tests use and releases the native and splash positions. It then reflectively empties the
 * adapter map inside each typed registry, so the next test builds fresh adapters bound to the new
 * Directors.
 */
package com.elvatix.adunion;

import com.elvatix.adunion.banner.BannerManager;
import com.elvatix.adunion.interstitial.InterstitialManager;
import com.elvatix.adunion.interstitial.InterstitialPlatformFactory;
import com.elvatix.adunion.nativead.NativeAdManager;
import com.elvatix.adunion.splash.SplashAdManager;
import com.elvatix.adunion.strategy.AdapterRegistry;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The adunion managers keep a strategy per position id and the registries an adapter per slot,
 * whose Valretix ad stays bound to the Director it was built with. AdTestSupport.setUp forgets the
 * Directors and calls {@link #reset()}, so the adunion side starts afresh in each test too.
 */
public class AdUnionTestSupport {

    public static void reset() {
        // Only these ids are cleared; a test that uses another banner or interstitial id leaves
        // its strategy in place.
        for (String posId : new String[]{"14302", "14162", "14304"}) {
            BannerManager.getInstance().destroyAd(posId);
            // Both managers get every id, so one list covers the banner and the interstitial ids.
            InterstitialManager.getInstance().destroyAd(posId);
        }
        NativeAdManager.getInstance().releasePosition("14161");
        SplashAdManager.getInstance().releasePosition("14303");
        // Each of these objects keeps its AdapterRegistry in a private field named registry.
        Object[] registries = {
                com.elvatix.adunion.banner.BannerPlatformFactory.getInstance(),
                InterstitialPlatformFactory.getInstance(),
                com.elvatix.adunion.nativead.AdPlatformRegistry.getInstance(),
                com.elvatix.adunion.splash.AdPlatformRegistry.getInstance()};
        try {
            // The private field is read by name, so renaming adapters or registry makes reset
            // throw AssertionError.
            Field adapters = AdapterRegistry.class.getDeclaredField("adapters");
            adapters.setAccessible(true);
            for (Object typed : registries) {
                Field registry = typed.getClass().getDeclaredField("registry");
                registry.setAccessible(true);
                // The map is cleared while holding the AdapterRegistry's own monitor.
                synchronized (registry.get(typed)) {
                    ((Map<?, ?>) adapters.get(registry.get(typed))).clear();
                }
            }
        } catch (ReflectiveOperationException e) {
            // A missing field fails the run instead of leaving adapters cached.
            throw new AssertionError(e);
        }
    }
}
