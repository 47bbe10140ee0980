/*
 * Thin static wrappers over android.util.Log at four levels. Each passes the message through
 * String.valueOf, so a null message logs the text "null" instead of throwing.
 */
package com.valretix.commom.utils;

import android.util.Log;

/**
 * 日志工具，接受 null 消息
 */
public class LogUtil {

    /**
     * Tag used only by the one-argument w(msg).
     */
    private static final String DEFAULT_TAG = "ValretixAds";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
