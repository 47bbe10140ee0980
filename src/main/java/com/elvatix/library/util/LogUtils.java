/*
 * Writes every message at info level through Android's Log.
 */
package com.elvatix.library.util;

import android.util.Log;

/**
 * Log helper of the adunion layer.
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
