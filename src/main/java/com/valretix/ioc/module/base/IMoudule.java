package com.valretix.ioc.module.base;

/**
 * Marker of an optional SDK module that core code finds through {@link ModuleManager}.
 */
public interface IMoudule {
}
