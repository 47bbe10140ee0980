/*
 * Alternative names for AdLoadLogger: both methods pass their arguments through unchanged, so they
 * write the same info log lines.
 */
package com.elvatix.library.util;

import com.elvatix.adunion.core.model.AdPosition;

/**
 * Same as {@link AdLoadLogger}.
 */
public class StrategyLog {

    public static void logLoaded(String tag, AdPosition position) {
        AdLoadLogger.logLoadSuccess(tag, position);
    }

    public static void logFailed(String tag, int failCount, int currentIndex, AdPosition position, String errorMsg) {
        AdLoadLogger.logLoadFailure(tag, failCount, currentIndex, position, errorMsg);
    }
}
