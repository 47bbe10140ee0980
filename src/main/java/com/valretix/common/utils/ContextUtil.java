/*
 * Permission checks and device facts that fall back to defaults instead of throwing when a
 * permission is missing or the system refuses.
 */
package com.valretix.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Context 相关的工具，缺少权限时返回默认值而不抛出
 */
public class ContextUtil {

    /**
     * Removes the white space; null gives "".
     */
    public static String stringClean(String s) {
        // \s matches spaces, tabs and line breaks. Example: " a b\n" gives "ab".
        return s == null ? "" : s.replaceAll("\\s", "");
    }

    public static boolean checkPermission(Context context, String permission) {
        // checkCallingOrSelfPermission also checks the calling process while an IPC call is being
        // handled.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The device IMEI, or "" without READ_PHONE_STATE or when the system refuses it.
     */
    public static String getIMEI(Context context) {
        if (!checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service and a null id both end as "".
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            // Newer systems refuse the IMEI to ordinary apps even with the permission.
            return "";
        }
    }

    /**
     * Whether a network is connected. Without ACCESS_NETWORK_STATE this cannot be known, and the
     * request is let go (its own failure then tells).
     */
    public static boolean isNetworkConnected(Context context) {
        // NetworkUtil returns null for two reasons, and they are told apart below.
        NetworkInfo info = NetworkUtil.getActiveNetworkInfo(context);
        if (info == null) {
            // Null with the permission missing gives true, so the request goes ahead. Null with
            // the permission held means there is no active network, which gives false.
            return !checkPermission(context, Manifest.permission.ACCESS_NETWORK_STATE);
        }
        return info.isConnected();
    }
}
