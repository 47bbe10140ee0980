/*
 * Contract of the optional integration checker. As an IMoudule it is looked up in ModuleManager,
 * where it may be missing, so callers must handle a null lookup.
 */
package com.valretix.ioc.module;

import com.valretix.core.bus.AdStation;
import com.valretix.ioc.module.base.IMoudule;

/**
 * The integration checker module. It receives the config id and config errors, and as an
 * {@link AdStation} the platform-less info events that AdBus posts for the float window.
 */
public interface ICheckerPlug extends IMoudule, AdStation {

    void reportConfigId(String configId);

    void reportConfigError(String title, int code, int adType);
}
