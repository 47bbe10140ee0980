/*
 * Source and message are fixed at construction; the time starts empty, so before setTime the
 * string begins with a space.
 */
package com.valretix.checker.bean;

/**
 * @Des 一条平台调试日志。时间在主线程显示时写入。
 */
public class LogBean {
    private final String mSource;
    private final String mMessage;
    private String mTime = "";

    public LogBean(String source, String message) {
        mSource = source;
        mMessage = message;
    }

    public void setTime(String time) {
        mTime = time;
    }

    @Override
    public String toString() {
        // E.g. time 12:00, source b1 and message ok give "12:00 b1: ok".
        return mTime + " " + mSource + ": " + mMessage;
    }
}
