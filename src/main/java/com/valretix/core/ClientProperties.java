package com.valretix.core;

import android.content.Context;

/**
 * SDK 全局属性，由 ValreTixAdSDK.init 设置
 */
public class ClientProperties {

    /** The application context; null until the SDK is started. */
    public static Context sApplicationContext;

    /** The app key given to ValreTixAdSDK.init. */
    public static String sAppKey;
}
