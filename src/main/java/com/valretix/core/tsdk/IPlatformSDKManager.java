/*
 * Initializes a third-party platform SDK from a context, app key and secret, and reports the
 * outcome through the callback.
 */
package com.valretix.core.tsdk;

import android.content.Context;

/**
 * 三方平台 SDK 的初始化入口
 */
public interface IPlatformSDKManager<T> {

    void init(Context context, String appKey, String appSecret, InitCallback callback);
}
