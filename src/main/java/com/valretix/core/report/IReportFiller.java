/*
 * Fills a report builder with user info for an ad type and with the platforms cached for a media
 * block.
 */
package com.valretix.core.report;

import com.valretix.adutil.network.ReportHelper;

/**
 * 补充上报数据
 */
public interface IReportFiller {

    void fillUserInfo(ReportHelper.Builder builder, int adType);

    void fillCachePlatform(ReportHelper.Builder builder, int adType, String mediaBlockId);
}
