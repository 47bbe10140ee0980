/*
 * Reads the Wi-Fi MAC address through WifiManager, guarded by the ACCESS_WIFI_STATE check.
 */
package com.valretix.common.utils;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 设备信息
 */
public class DeviceUtil {

    /**
     * The Wi-Fi MAC address as the system gives it, or "" without ACCESS_WIFI_STATE.
     */
    public static String getMacAddress(Context context) {
        if (!ContextUtil.checkPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            return "";
        }
        // The WifiManager is taken from the application context, not from the given one.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing service, missing connection info or null address each give "".
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "" : mac;
    }
}
