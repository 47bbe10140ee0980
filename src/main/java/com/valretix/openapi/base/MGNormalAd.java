/*
 * Contract shared by the list-style ads: each exposes its media block id and can be loaded.
 */
package com.valretix.openapi.base;

/**
 * 所有广告对象共有的接口
 */
public interface MGNormalAd {
    /**
     * 媒体广告位ID
     */
    String getBlockId();

    void load();
}
