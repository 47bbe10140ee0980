/*
 * Single-method receiver for the AdEvent objects handed to it.
 */
package com.valretix.core.bus;

/**
 * A receiver of the events that pass through {@link AdBus}.
 */
public interface AdStation {

    void onArrival(AdEvent adEvent);
}
