package com.elvatix.adunion.strategy;

/**
 * Base of the per-type ad managers.
 */
public abstract class AdManager {
}
