/*
 * Maps a platform name to an adapter class and lazily builds one adapter per slot by reflection.
 * Each adapter is cached, so the same slot always gets the same object back. Cached adapters are
 * never removed.
 */
package com.elvatix.adunion.strategy;

import com.elvatix.adunion.core.model.AdPosition;

import java.util.HashMap;
import java.util.Map;

/**
 * platformName → adapter class, holding one adapter per slot (platformName + positionId), since the
 * adapters keep their SDK ad between loads. The typed registries of each ad type sit on top.
 */
public class AdapterRegistry<T> {
    private final Map<String, Class<? extends T>> adapterClasses = new HashMap<>();
    private final Map<String, T> adapters = new HashMap<>();

    /**
     * Returns this, so calls can be chained in a field initialiser; unlike find, it is not
     * synchronized.
     */
    public AdapterRegistry<T> register(String platformName, Class<? extends T> adapterClass) {
        adapterClasses.put(platformName, adapterClass);
        return this;
    }

    /**
     * Returns null when no adapter is registered for the slot's platform.
     */
    public synchronized T find(AdPosition position) {
        Class<? extends T> adapterClass = adapterClasses.get(position.platformName);
        if (adapterClass == null) {
            return null;
        }
        // Example: platformName "valretix" with positionId "123" gives the key "valretix:123".
        String key = position.platformName + ":" + position.positionId;
        T adapter = adapters.get(key);
        if (adapter == null) {
            try {
                // The adapter class needs a no-argument constructor; any failure to build it
                // becomes an IllegalStateException.
                adapter = adapterClass.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("Can not create " + adapterClass.getName(), e);
            }
            adapters.put(key, adapter);
        }
        return adapter;
    }
}
