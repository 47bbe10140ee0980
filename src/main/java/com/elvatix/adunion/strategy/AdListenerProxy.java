package com.elvatix.adunion.strategy;

/**
 * Base of the listener proxies that log each callback and forward it to the caller's listener.
 */
public abstract class AdListenerProxy {
}
