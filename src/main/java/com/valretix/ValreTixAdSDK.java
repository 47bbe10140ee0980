/*
 * init stores the application context and app key in ClientProperties, where the checker and other
 * code read them, and may replace the ad server host with the manifest value before setting the
 * ready flag. check depends on that order: it passes the stored context to CheckerModule, which
 * logs an error and stops while that context is still null.
 */
package com.valretix;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.valretix.checker.CheckerModule;
import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.ClientProperties;

/**
 * SDK 入口：初始化后各类广告才能加载
 */
public class ValreTixAdSDK {

    private static final String TAG = "ValretixAds_SDK";
    /** Manifest meta-data that holds the ad server base URL. */
    private static final String META_CONFIG_HOST = "valretix.config.host";
    /**
     * Volatile so a flag set during init on one thread is seen by callers on others; nothing
     * resets it once it is true.
     */
    private static volatile boolean sReady = false;

    /**
     * 开屏广告结束的状态
     */
    public enum FinishState {
        COMPLETED, SKIPPED, ERROR
    }

    /**
     * Keeps the application context and the app key, reads the ad server host from the manifest
     * meta-data, and only then reports ready.
     */
    public static void init(Context context, String appKey) {
        // The application context is kept instead of the caller's, so the static field never holds
        // an Activity.
        Context app = context.getApplicationContext();
        ClientProperties.sApplicationContext = app;
        ClientProperties.sAppKey = appKey;
        try {
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle or key gives null, and null or empty leaves the existing
            // CONFIG_HOST unchanged.
            String host = info.metaData == null ? null : info.metaData.getString(META_CONFIG_HOST);
            if (!TextUtils.isEmpty(host)) {
                ValretixAdsConfig.CONFIG_HOST = host;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure is only logged; init still goes on and marks the SDK ready.
            LogUtil.e(TAG, "Failed to read " + META_CONFIG_HOST + ": " + e.getMessage());
        }
        // Set last, so isSdkReady turns true only after the context, key and host are stored.
        sReady = true;
        LogUtil.i(TAG, "init appKey=" + appKey + ", config host=" + ValretixAdsConfig.CONFIG_HOST);
    }

    public static boolean isSdkReady() {
        return sReady;
    }

    /**
     * 接入检测（主线程，init之后）：打开检测悬浮窗，显示应用信息和接入验证结果，之后的配置信息和调用详情也显示在其中
     */
    public static void check() {
        CheckerModule.start(ClientProperties.sApplicationContext);
    }
}
