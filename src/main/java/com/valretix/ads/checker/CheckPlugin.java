/*
 * Singleton that looks up the checker module on every call, so reports made before check()
 * registered it are silently dropped.
 */
package com.valretix.ads.checker;

import com.valretix.ioc.module.ICheckerPlug;
import com.valretix.ioc.module.base.IMoudule;
import com.valretix.ioc.module.base.ModuleManager;

/**
 * 检测工具的入口：有注册的检测模块时转交给它，否则什么也不做
 */
public class CheckPlugin {

    private static final CheckPlugin INSTANCE = new CheckPlugin();

    public static CheckPlugin get() {
        return INSTANCE;
    }

    public void reportConfigError(String title, int code, int adType) {
        // Looked up per call rather than cached, so a module registered later still receives the
        // reports that follow.
        IMoudule module = ModuleManager.getInstance().getModule(ICheckerPlug.class);
        if (module != null) {
            ((ICheckerPlug) module).reportConfigError(title, code, adType);
        }
    }
}
