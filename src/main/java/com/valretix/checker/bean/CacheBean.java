/*
 * Immutable; the key decides which ConfigView entry a new status replaces, and toString is the
 * line shown there.
 */
package com.valretix.checker.bean;

/**
 * @Des 一个三方广告位的缓存状态，显示在配置信息页，按平台和三方广告位更新。
 */
public class CacheBean {
    private final String mPlatform;
    private final String mThirdBlockId;
    private final String mStatus;

    public CacheBean(String platform, String thirdBlockId, String status) {
        mPlatform = platform;
        mThirdBlockId = thirdBlockId;
        mStatus = status;
    }

    /** 同一平台同一三方广告位的状态互相覆盖 */
    public String getKey() {
        // E.g. platform a and block b give the key a/b, and toString then shows "a/b: status".
        return mPlatform + "/" + mThirdBlockId;
    }

    @Override
    public String toString() {
        return getKey() + ": " + mStatus;
    }
}
