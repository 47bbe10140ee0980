/*
 * Turns a parsed aggregation config into one ADSpaceInfo per usable ad block, keyed by our block
 * id. from walks the app block list and drops blocks that are over their show limit. For each
 * remaining block it finds the matching third-party block config and builds priority and normal
 * advertiser lists from it. A block is dropped if it has no matching config or no advertisers at
 * all. The remaining fields are plain getters and setters that from fills in.
 */
package com.valretix.core.crew.bean;

import android.text.TextUtils;
import android.util.Log;

import com.valretix.core.bean.AggregationConfigParser;
import com.valretix.core.helper.ShowLimitHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 代表一个广告位
 */
public class ADSpaceInfo {
    private final static String TAG = "ValretixAds__ADSpaceInfo";
    private List<Advertisers> priorityAdvertisers; // 特殊的公司信息
    private List<Advertisers> normalAdvertisers; // 普通的公司信息
    private double rate;
    /**
     * Stays -1 unless from copies the block's limit number in.
     */
    private int showLimitNumber = -1;
    private String showLimit; // 为空或者为0时不做展示限制
    private String ourBlockId; // 当前广告位id
    private String blockIdName;

    /**
     * 解析当前广告的信息
     * @return Key :Our Block Id（content） ， value:ADSpaceInfo
     */
    public static Map<String, ADSpaceInfo> from(AggregationConfigParser.RealConfig config) {

        // A null config gives an empty map rather than null, so callers can always iterate the
        // result.
        if (config == null) {
            return new HashMap<>();
        }

        Map<String, ADSpaceInfo> adSpaceInfo = new HashMap<>();
        for (AggregationConfigParser.AppBlockInfo appBlockInfo : config.appBlockIdList) {

            // ----------------- 判断是否超出展示限制 ----------------------
            if (!TextUtils.isEmpty(appBlockInfo.showLimit) && !TextUtils.equals(appBlockInfo.showLimit, "0")) {
                // The limit check only runs when showLimit is neither empty nor "0"; the day is
                // updated before the check, and the check uses showLimitNumber, not the showLimit
                // string.
                ShowLimitHelper.updateDay(appBlockInfo.ourBlockId);
                if (ShowLimitHelper.isOutOfShowLimit(appBlockInfo.ourBlockId, appBlockInfo.showLimitNumber)) {
                    continue;
                }
            }

            // A linear search that takes the first third-party config whose blockId equals our
            // block id.
            AggregationConfigParser.AppBlockConfig blockConfig = null;
            for (AggregationConfigParser.AppBlockConfig bc : config.thirdBlockList) {
                if (bc.blockId.equals(appBlockInfo.ourBlockId)) {
                    blockConfig = bc;
                    break;
                }
            }

            // With no matching config the block is skipped silently and is missing from the
            // result.
            if (blockConfig != null) {
                ADSpaceInfo space = new ADSpaceInfo();

                // 解析出特殊的公司配置信息
                space.priorityAdvertisers = Advertisers.from(
                        blockConfig.prioritConfig,
                        config.thirdPartyAppInfo,
                        config.priorityOffsets
                );

                // 解析出普通的公司配置信息
                space.normalAdvertisers = Advertisers.from(
                        blockConfig.generalConfigs,
                        config.thirdPartyAppInfo,
                        config.priorityOffsets
                );
                // 判断一下是否为没有公司的空壳了
                if (space.normalAdvertisers.size() == 0
                        && space.priorityAdvertisers.size() == 0) {
                    // A block is kept if either list has entries; for example, 0 priority and 2
                    // normal advertisers keeps it, while 0 and 0 drops it.
                    continue;
                }
                space.setRate(appBlockInfo.rate);
                space.setShowLimitNumber(appBlockInfo.showLimitNumber);
                space.setShowLimit(appBlockInfo.showLimit);
                space.setOurBlockId(appBlockInfo.ourBlockId);
                space.setBlockIdName(appBlockInfo.blockIdName);
                // If two app blocks share an ourBlockId, the later one overwrites the earlier one
                // in the map.
                adSpaceInfo.put(space.ourBlockId, space);
                Log.d(TAG, "parse AD space , current block id is " + space.getOurBlockId() + ", ad size of advertiser is " + (space.getNormalAdvertisers().size() + space.getPriorityAdvertisers().size()));
            }
        }
        // The map holds only blocks that passed the limit check, had a config and had at least one
        // advertiser.
        return adSpaceInfo;
    }

    public List<Advertisers> getPriorityAdvertisers() {
        return priorityAdvertisers;
    }

    public void setPriorityAdvertisers(List<Advertisers> priorityAdvertisers) {
        this.priorityAdvertisers = priorityAdvertisers;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public int getShowLimitNumber() {
        return showLimitNumber;
    }

    public void setShowLimitNumber(int showLimitNumber) {
        this.showLimitNumber = showLimitNumber;
    }

    public String getShowLimit() {
        return showLimit;
    }

    public void setShowLimit(String showLimit) {
        this.showLimit = showLimit;
    }

    public String getOurBlockId() {
        return ourBlockId;
    }

    public void setOurBlockId(String ourBlockId) {
        this.ourBlockId = ourBlockId;
    }

    public String getBlockIdName() {
        return blockIdName;
    }

    public void setBlockIdName(String blockIdName) {
        this.blockIdName = blockIdName;
    }

    public List<Advertisers> getNormalAdvertisers() {
        return normalAdvertisers;
    }

    public void setNormalAdvertisers(List<Advertisers> normalAdvertisers) {
        this.normalAdvertisers = normalAdvertisers;
    }
}
