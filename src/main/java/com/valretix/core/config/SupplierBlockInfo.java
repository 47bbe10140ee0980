/*
 * Value holder for one third-party ad slot: the constructor takes its name, block id, limit, rate,
 * extra text and level, while the app key and ads version are filled in afterwards through the two
 * setters, so they stay null until set.
 */
package com.valretix.core.config;

/**
 * 三方广告位的信息
 */
public class SupplierBlockInfo {
    private String thirdPartyName;
    private String thirdPartyBlockId;
    private int limit;
    private float rate;
    private String extra;
    private int level;
    private String appKey;
    private String adsVersion;

    public SupplierBlockInfo(String thirdPartyName, String thirdPartyBlockId, int limit, float rate,
                             String extra, int level) {
        this.thirdPartyName = thirdPartyName;
        this.thirdPartyBlockId = thirdPartyBlockId;
        this.limit = limit;
        this.rate = rate;
        this.extra = extra;
        this.level = level;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAdsVersion(String adsVersion) {
        this.adsVersion = adsVersion;
    }
}
