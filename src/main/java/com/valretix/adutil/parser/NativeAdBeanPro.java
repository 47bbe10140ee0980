/*
 * Mutable holder with public fields and no logic; both fields start as null.
 */
package com.valretix.adutil.parser;

/**
 * 旧版原生广告（广告类型5）的一条广告数据
 */
public class NativeAdBeanPro {
    /**
     * 媒体广告位ID
     */
    public String ourBlockId;
    public String title;
}
