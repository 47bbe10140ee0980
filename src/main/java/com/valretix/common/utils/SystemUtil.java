/*
 * Collects device facts for requests: user agent, screen size and shape, SIM operator, network
 * type, IMEI and Android id. Each falls back to "" or a default instead of throwing.
 */
package com.valretix.common.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import java.util.Locale;

/**
 * 系统信息，缺少权限时返回默认值而不抛出
 */
public class SystemUtil {

    /**
     * The WebView user agent; call on the main thread. Falls back to the VM's http.agent when no
     * WebView is installed.
     */
    public static String getUserAgent(Context context) {
        try {
            // This throws a RuntimeException when no WebView can be loaded. The catch turns that
            // into the http.agent fallback.
            return WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            String agent = System.getProperty("http.agent");
            // When the property is missing too, the result is "".
            return agent == null ? "" : agent;
        }
    }

    /**
     * {width, height} in pixels.
     */
    public static int[] getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Taken from the context's Resources, so the values follow its current configuration.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * The SIM operator code (MCC+MNC), or "".
     */
    public static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service and a null operator both give "".
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    /**
     * "wifi", "mobile", "other" or "no".
     */
    public static String getNetworkType(Context context) {
        // This strips the "NETWORK_" prefix and lower-cases the rest, so NETWORK_WIFI gives
        // "wifi". It depends on every NetworkType constant keeping that prefix.
        return NetworkUtil.getNetworkType(context).name().substring("NETWORK_".length()).toLowerCase(Locale.US);
    }

    public static String getIMEI(Context context) {
        // Same permission and refusal handling as ContextUtil.getIMEI.
        return ContextUtil.getIMEI(context);
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id from Settings becomes "".
        return id == null ? "" : id;
    }

    /**
     * The Configuration orientation: 1 portrait, 2 landscape.
     */
    public static int getScreenDirection(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * The screen diagonal in inches, one decimal, e.g. "5.5".
     */
    public static String getPhysicalScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // xdpi and ydpi are physical pixels per inch on each axis. Example: 1080 px / 400 = 2.7 in
        // and 1920 px / 400 = 4.8 in, so sqrt(7.29 + 23.04) ≈ 5.51 gives "5.5".
        double w = dm.widthPixels / dm.xdpi;
        double h = dm.heightPixels / dm.ydpi;
        // Locale.US keeps the decimal separator a dot on every device locale.
        return String.format(Locale.US, "%.1f", Math.sqrt(w * w + h * h));
    }
}
