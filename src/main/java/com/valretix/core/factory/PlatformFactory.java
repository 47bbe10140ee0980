/*
 * Creates platforms by name through ServiceLoader, using the abstract platform class that each
 * subclass passes in. obtainAdPlugin walks the providers and initializes and returns the first
 * whose name matches; getPlatformList joins every provider name.
 */
package com.valretix.core.factory;

import com.valretix.platform.base.BasicPlatform;

import java.util.ServiceLoader;

/**
 * 按配置中的三方平台名称创建平台。本构建能创建的平台由 ServiceLoader 按抽象平台类查找
 * (META-INF/services/&lt;抽象平台类全名&gt;)。
 */
public abstract class PlatformFactory<P extends BasicPlatform> {

    private final Class<P> mType;

    protected PlatformFactory(Class<P> type) {
        mType = type;
    }

    /**
     * @return 已初始化的新平台实例; 名称未知或 SDK 不可用时为 null
     */
    public P obtainAdPlugin(String name, String appKey, String appSecret, String mediaBlockId,
                            String thirdBlockId, int level, String adsVersion, boolean isPrior,
                            boolean isShare) {
        // A fresh ServiceLoader on each call creates new provider objects, so each returned
        // platform is a separate instance.
        for (P p : ServiceLoader.load(mType, mType.getClassLoader())) {
            if (p.getThirdPartyName().equals(name)) {
                // The first matching name decides: if its SDK is absent or unsupported, the search
                // stops with null and later providers with the same name are not tried.
                if (!p.isSDKInclude() || !p.isSupported()) {
                    return null;
                }
                p.init(appKey, appSecret, mediaBlockId, thirdBlockId, level, isPrior, isShare);
                return p;
            }
        }
        return null;
    }

    /**
     * 本构建能创建的平台名称, 逗号分隔(请求配置时作为 adList)
     */
    public String getPlatformList() {
        StringBuilder names = new StringBuilder();
        for (P p : ServiceLoader.load(mType, mType.getClassLoader())) {
            // Example: providers named A and B give "A,B"; no providers give an empty string.
            if (names.length() > 0) {
                names.append(',');
            }
            names.append(p.getThirdPartyName());
        }
        return names.toString();
    }
}
