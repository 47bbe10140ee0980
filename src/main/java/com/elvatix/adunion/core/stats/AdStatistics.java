/*
 * Writes one info log line per request or show; nothing is counted or stored. Example: "request
 * adType=5, slot=valretix:123".
 */
package com.elvatix.adunion.core.stats;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.library.util.LogUtils;

/**
 * Request and show statistics per slot, written to the log.
 */
public class AdStatistics {
    private static final String TAG = "au4399-stats";

    public static void reportRequest(AdPosition position, String adType) {
        LogUtils.log(TAG, "request adType=" + adType + ", slot=" + position);
    }

    public static void reportShow(AdPosition position, String adType) {
        LogUtils.log(TAG, "show adType=" + adType + ", slot=" + position);
    }
}
