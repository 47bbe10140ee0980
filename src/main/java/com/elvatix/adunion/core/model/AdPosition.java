/*
 * Holds one slot as two public mutable strings, read directly by registries, logs and SDK calls;
 * toString gives "platformName:positionId" for log lines.
 */
package com.elvatix.adunion.core.model;

/**
 * One platform slot of an adunion position: platformName picks the adapter, positionId is the
 * block id of that platform.
 */
public class AdPosition {
    public String platformName;
    public String positionId;

    public AdPosition(String platformName, String positionId) {
        this.platformName = platformName;
        this.positionId = positionId;
    }

    @Override
    public String toString() {
        return platformName + ":" + positionId;
    }
}
