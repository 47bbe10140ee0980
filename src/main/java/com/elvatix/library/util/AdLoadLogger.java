/*
 * Formats strategy load results as info log lines. Example: failCount 2, index 1, error "no fill"
 * logs "load failed, failCount=2, index=1, slot=valretix:123, error=no fill".
 */
package com.elvatix.library.util;

import com.elvatix.adunion.core.model.AdPosition;

/**
 * The log lines of the strategies for a slot that loaded or failed.
 */
public class AdLoadLogger {

    public static void logLoadSuccess(String tag, AdPosition position) {
        LogUtils.log(tag, "load success, slot=" + position);
    }

    public static void logLoadFailure(String tag, int failCount, int currentIndex, AdPosition position, String errorMsg) {
        LogUtils.log(tag, "load failed, failCount=" + failCount + ", index=" + currentIndex
                + ", slot=" + position + ", error=" + errorMsg);
    }
}
