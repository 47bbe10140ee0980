/*
 * Holds the event type and ad type, fixed at construction, and an optional block id that starts as
 * an empty string instead of null; setOurBlockId returns the bean for chaining.
 */
package com.valretix.core.report;

/**
 * 非广告事件的上报描述: 事件类型、广告类型和媒体广告位
 */
public class BaseReportBean {

    private final String mReportEventType;
    private final int mAdType;
    private String mOurBlockId = "";

    public BaseReportBean(String reportEventType, int adType) {
        mReportEventType = reportEventType;
        mAdType = adType;
    }

    public BaseReportBean setOurBlockId(String ourBlockId) {
        mOurBlockId = ourBlockId;
        return this;
    }

    public String getReportEventType() {
        return mReportEventType;
    }

    public String getOurBlockId() {
        return mOurBlockId;
    }

    /**
     * Returns the ad type given to the constructor.
     */
    public int getPlatformType() {
        return mAdType;
    }
}
