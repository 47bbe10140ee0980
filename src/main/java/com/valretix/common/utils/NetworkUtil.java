/*
 * Classifies the active network as Wi-Fi, mobile, other or none through ConnectivityManager. It
 * returns no network instead of throwing when the network-state permission is missing.
 */
package com.valretix.common.utils;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络类型
 */
public class NetworkUtil {

    public enum NetworkType {
        NETWORK_WIFI, NETWORK_MOBILE, NETWORK_OTHER, NETWORK_NO
    }

    /**
     * NETWORK_NO when no network is connected or, without ACCESS_NETWORK_STATE, none is known.
     */
    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // An active network that is still connecting counts as no network.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        // Only the two ConnectivityManager types below are told apart. Ethernet, VPN and any other
        // type are NETWORK_OTHER.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.NETWORK_MOBILE;
            default:
                return NetworkType.NETWORK_OTHER;
        }
    }

    /**
     * Null without ACCESS_NETWORK_STATE or with no active network.
     */
    static NetworkInfo getActiveNetworkInfo(Context context) {
        if (!ContextUtil.checkPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
