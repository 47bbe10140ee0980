/*
 * Carries one third-party ad source configured under a media block. from builds the list from
 * parsed config, and the theaters' createPlatformFrom methods read name, key, secret, block id,
 * level, version and prior flag from it to obtain a platform.
 */
package com.valretix.core.crew.bean;

import com.valretix.core.bean.AggregationConfigParser;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个媒体广告位下的一个三方广告位（广告商）
 */
public class Advertisers {
    private String thirdPartyName;
    /**
     * Key and secret stay null when no appInfo shares the block's third-party name.
     */
    private String thirdPartyAppKey;
    private String thirdPartyAppSecret;
    private String thirdPartyBlockId;
    private int level;
    private String adsVersion;
    private boolean priorConfig;
    private double rate;
    private int limitTime;

    /**
     * One entry per third-party block, with the app key and secret joined from appInfos by
     * third-party name. Never null: null input gives an empty list. priorityOffsets comes with
     * the config but nothing here reads it.
     */
    public static List<Advertisers> from(List<AggregationConfigParser.ThirdPartyBlock> blocks,
                                         List<AggregationConfigParser.ThirdPartyAppInfo> appInfos,
                                         JSONObject priorityOffsets) {
        List<Advertisers> list = new ArrayList<>();
        if (blocks == null) {
            return list;
        }
        // One Advertisers per block, in the blocks' order; an empty blocks list gives an empty
        // result.
        for (AggregationConfigParser.ThirdPartyBlock b : blocks) {
            Advertisers a = new Advertisers();
            a.thirdPartyName = b.thirdPartyName;
            a.thirdPartyBlockId = b.thirdPartyBlockId;
            a.level = b.level;
            a.adsVersion = b.adsVersion;
            a.priorConfig = b.priorConfig;
            a.rate = b.rate;
            a.limitTime = b.limitTime;
            // A linear scan where the first matching name wins; two blocks with the same
            // third-party name both get that one entry's key and secret.
            if (appInfos != null) {
                for (AggregationConfigParser.ThirdPartyAppInfo info : appInfos) {
                    // equals is called on each appInfo's name, so every appInfo needs a non-null
                    // thirdPartyName; a block whose own name is null matches nothing.
                    if (info.thirdPartyName.equals(b.thirdPartyName)) {
                        a.thirdPartyAppKey = info.thirdPartyAppKey;
                        a.thirdPartyAppSecret = info.thirdPartyAppSecret;
                        break;
                    }
                }
            }
            list.add(a);
        }
        return list;
    }

    public String getThirdPartyName() {
        return thirdPartyName;
    }

    public String getThirdPartyAppKey() {
        return thirdPartyAppKey;
    }

    public String getThirdPartyAppSecret() {
        return thirdPartyAppSecret;
    }

    public String getThirdPartyBlockId() {
        return thirdPartyBlockId;
    }

    public int getLevel() {
        return level;
    }

    public String getAdsVersion() {
        return adsVersion;
    }

    public boolean isPriorConfig() {
        return priorConfig;
    }

    public double getRate() {
        return rate;
    }

    /** Per-platform show limit. */
    public int getLimitTime() {
        return limitTime;
    }
}
