/*
 * One event on the AdBus: an event code from ReportPlatform, an optional result code, message and
 * params, and either a platform or a media block id with an ad type. When a platform is set, the
 * block id and ad type come from it at read time.
 */
package com.valretix.core.bus;

import com.valretix.platform.base.BasicPlatform;

/**
 * 平台事件。what 为 ReportPlatform.AD_* 事件码; 无平台的事件(给检查插件的信息)带媒体广告位和广告类型。
 */
public class AdEvent {

    private BasicPlatform mPlatform;
    private int mWhat;
    private int mCode;
    private String mMsg;
    private Object mParams;
    private String mMediaBlockId;
    private int mAdType;

    private AdEvent() {
    }

    /**
     * Each call makes a new object. Events are not pooled or reused.
     */
    public static AdEvent obtain(BasicPlatform platform, int what) {
        AdEvent event = new AdEvent();
        event.mPlatform = platform;
        event.mWhat = what;
        return event;
    }

    /**
     * 无平台的信息事件
     */
    public static AdEvent obtain(String mediaBlockId, int adType, int what, String msg) {
        // The cast picks the platform overload, leaving the platform null.
        AdEvent event = obtain((BasicPlatform) null, what);
        event.mMediaBlockId = mediaBlockId;
        event.mAdType = adType;
        event.mMsg = msg;
        return event;
    }

    /**
     * 独立的副本(上报在其它线程稍后执行)
     */
    public static AdEvent copyFrom(AdEvent src) {
        // A shallow copy: the platform and params objects are shared with the source, and only the
        // fields are separate.
        AdEvent event = obtain(src.mPlatform, src.mWhat);
        event.mCode = src.mCode;
        event.mMsg = src.mMsg;
        event.mParams = src.mParams;
        event.mMediaBlockId = src.mMediaBlockId;
        event.mAdType = src.mAdType;
        return event;
    }

    /**
     * The setters return this, so they can be chained after obtain.
     */
    public AdEvent setCode(int code) {
        mCode = code;
        return this;
    }

    public AdEvent setMsg(String msg) {
        mMsg = msg;
        return this;
    }

    public AdEvent setParams(Object params) {
        mParams = params;
        return this;
    }

    public BasicPlatform getPlatform() {
        return mPlatform;
    }

    public int getWhat() {
        return mWhat;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }

    public Object getParams() {
        return mParams;
    }

    /**
     * 平台事件的媒体广告位, 无平台时为构造时给定的
     */
    public String getMediaBlockId() {
        // Read from the platform on each call, so a later change to the platform shows here.
        return mPlatform != null ? mPlatform.getMediaBlockId() : mMediaBlockId;
    }

    public int getAdType() {
        // For a platform event, the ad type is the platform's type.
        return mPlatform != null ? mPlatform.getPlatformType() : mAdType;
    }

    /**
     * 日志用的 "code/msg" 文本
     */
    public String getBindMessage() {
        // Example: code 0 with no message gives "0/null".
        return mCode + "/" + mMsg;
    }
}
