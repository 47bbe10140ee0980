/*
 * Callback that reports whether a third-party SDK initialization succeeded, or failed with a code.
 */
package com.valretix.core.tsdk;

/**
 * 三方 SDK 初始化结果
 */
public interface InitCallback {

    void onSuccess();

    void onError(int code, String msg);
}
