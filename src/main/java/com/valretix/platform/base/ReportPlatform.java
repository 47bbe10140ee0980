/*
 * Defines the ad event codes and decides which events are auto-reported. The low-byte codes are
 * single-bit flags that can sit in REPORT_MASK, while the 0x1000 and 0x2000 ranges lie outside
 * that byte. sReportEvent maps some flags to report event strings. cancelAutoReport clears bits so
 * that supportAutoReport then turns those events down.
 */
package com.valretix.platform.base;

import java.util.HashMap;
import java.util.Map;

public abstract class ReportPlatform extends AtomPlatform implements IReportPlatform {
    //加载成功
    public static final int AD_CACHE_READY = 0x0000_0000_0000_0002;
    //播放上报
    public static final int AD_PLAY = 0x0000_0000_0000_0004;
    //点击上报
    public static final int AD_CLICK = 0x0000_0000_0000_0008;
    //关闭上报
    public static final int AD_CLOSE = 0x0000_0000_0000_0010;
    //激励上报
    public static final int AD_REWARD = 0x0000_0000_0000_0020;
    //跳过上报
    public static final int AD_SKIP = 0x0000_0000_0000_0040;
    //缓存开始上报
    public static final int AD_CACHE_START = 0x0000_0000_0000_0080;

    public static final int AD_PRELOAD_FAILED = 0x0000_0000_0000_1001;
    public static final int AD_LOAD_FAILED = 0x0000_0000_0000_1002;
    public static final int AD_SHOW_FAILED = 0x0000_0000_0000_1003;
    public static final int AD_SDK_SHOW = 0x0000_0000_0000_1004;
    public static final int AD_SDK_INIT_FAILED = 0x0000_0000_0000_1005;
    public static final int AD_TICK = 0x0000_0000_0000_1006;
    public static final int AD_CONSUME = 0x0000_0000_0000_1007;
    public static final int AD_RESET_SELF = 0x0000_0000_0000_1008;
    public static final int AD_UNLOCK = 0x0000_0000_0000_2001;
    public static final int AD_LENOVO_VIDEO_STATED = 0x0000_0000_0000_2002;
    public static final int AD_DEBUG_INFO = 0x0000_0000_0000_2003;
    public static final int AD_FLOAT_WINDOW_PLATFORM_INFO = 0x0000_0000_0000_2004;
    public static final int AD_FLOAT_WINDOW_PLATFORM_EASY_INFO = 0x0000_0000_0000_2005;
    public static final int AD_FLOAT_WINDOW_CONFIG_INFO = 0x0000_0000_0000_2006;
    protected static int REPORT_SIZE = 8;

    /**
     * With REPORT_SIZE 8 this is 255, with every low-byte flag set; it is per instance, so
     * cancelling changes only one platform.
     */
    protected int REPORT_MASK = (1 << REPORT_SIZE) - 1;

    private static final Map<Integer, String> sReportEvent = new HashMap<>();

    static {
        sReportEvent.put(ReportPlatform.AD_CACHE_READY, "04");
        sReportEvent.put(ReportPlatform.AD_PLAY, "05");
        sReportEvent.put(ReportPlatform.AD_CLICK, "06");
        sReportEvent.put(ReportPlatform.AD_CLOSE, "07");
        sReportEvent.put(ReportPlatform.AD_REWARD, "08");
        sReportEvent.put(ReportPlatform.AD_CACHE_START, "03");
        sReportEvent.put(ReportPlatform.AD_SDK_SHOW, "14");
        sReportEvent.put(ReportPlatform.AD_SKIP, "16");
    }

    protected void cancelAutoReport(int filterCode) {
        // Clears the given bits, e.g. cancelAutoReport(AD_CLICK) turns 255 into 247; bits that are
        // already clear stay clear.
        REPORT_MASK = ~filterCode & REPORT_MASK;
    }

    //获取上报事件,按照聚合SDK的接口来,
    @Override
    public String getReportEvent(int eventType) {
        // Flags without an entry in sReportEvent, and all codes above the low byte, give null.
        return sReportEvent.get(eventType);
    }

    @Override
    public int getEventMask(int eventType) {
        // The mask is returned whatever eventType is passed.
        return REPORT_MASK;
    }

    // see the flag of AD_ upside
    @Override
    public boolean supportAutoReport(int publishEvent) {
        // True only when every bit of publishEvent is in the mask. With mask 247, AD_CLICK gives
        // (0 ^ 8) = 8, so false. AD_LOAD_FAILED gives (2 ^ 0x1002) = 0x1000, also false, since its
        // high bits never sit in the mask.
        return ((REPORT_MASK & publishEvent) ^ publishEvent) == 0;
    }

    //all of event
    @Override
    public int getReportBitMask() {
        return REPORT_MASK;
    }
}
