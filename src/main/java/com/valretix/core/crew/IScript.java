/*
 * Read side of one ad type's config: parseConfig turns a server response into a Result, and the
 * getters expose the server, global and per-block space info and the set of invalid media block
 * ids.
 */
package com.valretix.core.crew;

import com.valretix.core.bean.AggregationConfigParser;
import com.valretix.core.crew.bean.ADSpaceInfo;
import com.valretix.core.crew.bean.Result;

import java.util.Map;
import java.util.Set;

/**
 * 剧本: 一种广告类型的聚合配置及其解析结果。
 */
public interface IScript {

    int getADType();

    boolean isNeedRefresh();

    Result parseConfig(String response);

    AggregationConfigParser.ServerInfo getServerInfo();

    AggregationConfigParser.GlobalConfig getGlobalInfo();

    Map<String, ADSpaceInfo> getADSpaceInfo();

    ADSpaceInfo getADSpaceInfoBy(String ourBlockID);

    Set<String> getInvalidMediaBlockId();
}
