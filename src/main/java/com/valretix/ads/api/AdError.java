/*
 * Immutable pair of failure code and message, set once in the constructor and only read back.
 */
package com.valretix.ads.api;

/**
 * 加载失败的错误码与错误信息
 */
public class AdError {
    private final int mErrorCode;
    private final String mErrorMsg;

    public AdError(int errorCode, String errorMsg) {
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }
}
