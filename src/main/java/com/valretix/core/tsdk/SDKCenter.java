/*
 * Process-wide registry that keeps the first manager registered for each concrete manager class.
 * Later managers of that class get the first one back instead of themselves. Registration is
 * synchronized, so two threads registering the same class at once both receive the same instance.
 */
package com.valretix.core.tsdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 合并同一三方 SDK 的管理者: 同一 SDK(同一管理类)只有第一个注册的管理者真正初始化。
 */
public class SDKCenter {

    private static final SDKCenter INSTANCE = new SDKCenter();

    private final Map<Class<?>, IPlatformSDKManager> mManagers = new HashMap<>();

    public static SDKCenter getInstance() {
        return INSTANCE;
    }

    /**
     * @return 该 SDK 已注册的管理者, 没有时注册并返回 manager
     */
    public synchronized IPlatformSDKManager register(BasePlatformSDKManager manager) {
        // The key is the runtime class, so two different subclasses of one base class get separate
        // entries.
        IPlatformSDKManager first = mManagers.get(manager.getClass());
        if (first == null) {
            mManagers.put(manager.getClass(), manager);
            first = manager;
        }
        return first;
    }
}
