/*
 * Rules that decide, per event, whether a platform event is reported automatically and under what
 * report type, using masks.
 */
package com.valretix.platform.base;

/**
 * 平台事件的自动上报规则
 */
public interface IReportPlatform {

    /**
     * @return 事件对应的上报类型, 不上报的事件为 null
     */
    String getReportEvent(int eventType);

    int getEventMask(int eventType);

    boolean supportAutoReport(int publishEvent);

    int getReportBitMask();
}
