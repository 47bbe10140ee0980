/*
 * Minimal contract every third-party platform adapter meets. It covers the checks run before
 * preload and before init, the ids that tie the adapter to a media block and a third-party block,
 * the SDK initialization reported through InitCallback, and the SDK manager behind it.
 */
package com.valretix.platform.base;

import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.core.tsdk.InitCallback;

/**
 * 三方平台最基本的能力
 */
public abstract class AtomPlatform {

    public abstract boolean checkBeforePreload();

    public abstract boolean isSupported();

    public abstract boolean isSDKInclude();

    public abstract boolean checkBeforeInit();

    public abstract String getMediaBlockId();

    public abstract String getThirdPartyBlockId();

    /**
     * Identifies this adapter itself, apart from the media and third-party block ids.
     */
    public abstract String getUniqueId();

    public abstract int getThirdPartyLevel();

    /**
     * The outcome arrives on the callback rather than as a return value, so the caller must wait
     * for onSuccess or onError.
     */
    public abstract void initThirdPartySDK(InitCallback initCallback);

    public abstract void destroy();

    public abstract String getPlatformTypeName();

    /**
     * 广告类型, 与剧场的类型一致
     */
    public abstract int getPlatformType();

    /**
     * 配置中的三方平台名称, 不为 null
     */
    public abstract String getThirdPartyName();

    public abstract String getPlatformVersion();

    public abstract IPlatformSDKManager getPlatformSDKManager();
}
