package com.valretix.commom.config;

/**
 * SDK 配置
 */
public class ValretixAdsConfig {

    /**
     * Base URL of the ad server, ending in "/". It is a setting: ValreTixAdSDK.init reads it from
     * the manifest meta-data "valretix.config.host".
     */
    public static String CONFIG_HOST = "";
}
