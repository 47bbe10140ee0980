package com.valretix.adutil.collect;

import com.valretix.commom.utils.LogUtil;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * 收集每种广告类型的配置中启用的媒体广告位
 */
public class ADTransportManager {

    private static final String TAG = "ValretixAds_ADTransport";

    /**
     * Logs the block ids that the newest config of the ad type enabled.
     */
    public static void collectADInfo(int adType, Iterator<String> ourBlockIds) {
        // TreeSet drops duplicates and sorts, so ids b, a, b are logged as [a, b]; the loop uses
        // up the caller's iterator.
        Set<String> ids = new TreeSet<>();
        while (ourBlockIds.hasNext()) {
            ids.add(ourBlockIds.next());
        }
        LogUtil.d(TAG, "[type=" + adType + "] enabled blocks " + ids);
    }
}
