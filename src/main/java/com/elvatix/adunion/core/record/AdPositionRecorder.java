/*
 * Nothing is stored: the only effect is the info log line that AdStatistics.reportRequest writes.
 */
package com.elvatix.adunion.core.record;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.stats.AdStatistics;

/**
 * Records a request for a slot, through {@link AdStatistics}.
 */
public class AdPositionRecorder {

    public static void record(AdPosition position, String adType) {
        AdStatistics.reportRequest(position, adType);
    }
}
