/*
 * Fills reports from the platform pools: fillUserInfo sets only the ad type, and fillCachePlatform
 * lists the cached owners of a block.
 */
package com.valretix.core.report;

import com.valretix.adutil.network.ReportHelper;
import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.crew.pool.PlatformPool;
import com.valretix.core.crew.pool.state.PlatformCacheState;

/**
 * 从剧场的平台池补充上报数据
 */
public class TheaterReportDataFiller implements IReportFiller {

    @Override
    public void fillUserInfo(ReportHelper.Builder builder, int adType) {
        builder.setAdType(adType);
    }

    /**
     * 展示时该广告位仍缓存着的平台, 以 "名称层级" 逗号分隔
     */
    @Override
    public void fillCachePlatform(ReportHelper.Builder builder, int adType, String mediaBlockId) {
        StringBuilder names = new StringBuilder();
        // A null theater takes owners from every theater; the names follow getOwners order,
        // priority first and then by level.
        for (PlatformOwner owner : PlatformPool.getInstance(adType).getOwners(
                null, mediaBlockId, PlatformCacheState.class)) {
            if (names.length() > 0) {
                names.append(',');
            }
            names.append(owner.getPlatform().getLevelName());
        }
        builder.setCachePlatform(names.toString());
    }
}
