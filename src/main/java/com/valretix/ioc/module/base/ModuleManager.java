/*
 * Process-wide map from a key class to an optional module. Core code looks a module up by key and
 * gets null when none is registered.
 */
package com.valretix.ioc.module.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Service locator for optional modules, so that core runs without them.
 */
public class ModuleManager {

    private static final ModuleManager INSTANCE = new ModuleManager();

    /**
     * ConcurrentHashMap lets modules be registered and looked up from different threads without
     * locking. It throws on a null key or a null module.
     */
    private final Map<Class<?>, IMoudule> mModules = new ConcurrentHashMap<>();

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    public void register(Class<?> key, IMoudule module) {
        // A second registration under the same key replaces the first module.
        mModules.put(key, module);
    }

    /**
     * Returns null when no module is registered under the key.
     */
    public IMoudule getModule(Class<?> key) {
        return mModules.get(key);
    }
}
