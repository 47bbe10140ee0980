/*
 * Forwards to LogUtils.log, so its lines are info level too.
 */
package com.elvatix.library.util;

/**
 * Same as {@link LogUtils}.
 */
public class LogUtil {

    public static void log(String tag, String msg) {
        LogUtils.log(tag, msg);
    }
}
