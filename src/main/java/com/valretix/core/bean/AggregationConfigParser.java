/*
 * Turns the server's JSON answer into plain objects. decode reads the envelope fields ret, msg and
 * data, and RealConfig.from parses the data object into block lists, third-party app keys, server
 * info and global settings. RealConfig keeps the data text, so that ConfigManager can store it and
 * rebuild the same config later through from.
 */
package com.valretix.core.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚合配置的解析：服务器应答的 JSON 键名即字段名
 */
public class AggregationConfigParser {

    /** 0 ok; 3002 app closed; 3003 ad type closed; other values are errors. */
    public int ret;
    /**
     * "" when the key is missing.
     */
    public String msg;
    /** Null when the answer carries no "data". */
    public RealConfig data;

    /**
     * Returns null when the text is not a JSON object.
     */
    public static AggregationConfigParser decode(String json) {
        try {
            // Text that is not a JSON object throws here, and decode then returns null.
            JSONObject jo = new JSONObject(json);
            AggregationConfigParser parser = new AggregationConfigParser();
            // A missing "ret" reads as 0, the same value as ok.
            parser.ret = jo.optInt("ret");
            parser.msg = jo.optString("msg");
            JSONObject data = jo.optJSONObject("data");
            // A JSONException thrown while parsing data, for example a missing required key, makes
            // the whole decode return null, not a partial config.
            parser.data = data == null ? null : RealConfig.from(data);
            return parser;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * One ad type's config. The lists are never null.
     */
    public static class RealConfig {
        /**
         * Each list keeps the order of its JSON array.
         */
        public List<AppBlockInfo> appBlockIdList = new ArrayList<>();
        public List<AppBlockConfig> thirdBlockList = new ArrayList<>();
        public List<ThirdPartyAppInfo> thirdPartyAppInfo = new ArrayList<>();
        /** Passed on as received; no job reads it. May be null. */
        public JSONObject priorityOffsets;
        public ServerInfo serverInfo;
        /**
         * Null when the data has no "globalConfig" object.
         */
        public GlobalConfig globalConfig;
        /** The "data" object as received, so that the config can be stored and read back. */
        public String json;

        /**
         * Only ourBlockId, blockId and the thirdPartyName keys are required: a missing one throws
         * JSONException. Every other key falls back to a default.
         */
        public static RealConfig from(JSONObject data) throws JSONException {
            RealConfig c = new RealConfig();
            // The text is kept before parsing. ConfigManager persists exactly this and feeds it
            // back here.
            c.json = data.toString();
            JSONArray blocks = data.optJSONArray("appBlockIdList");
            // The null check in the loop condition turns a missing array into an empty list.
            for (int i = 0; blocks != null && i < blocks.length(); i++) {
                // An array entry that is not an object throws JSONException.
                JSONObject o = blocks.getJSONObject(i);
                AppBlockInfo b = new AppBlockInfo();
                b.ourBlockId = o.getString("ourBlockId");
                b.blockIdName = o.optString("blockIdName");
                // A missing rate counts as 1.
                b.rate = o.optDouble("rate", 1);
                // A missing showLimit gives "", and a missing showLimitNumber gives 0.
                b.showLimit = o.optString("showLimit");
                b.showLimitNumber = o.optInt("showLimitNumber");
                c.appBlockIdList.add(b);
            }
            JSONArray third = data.optJSONArray("thirdBlockList");
            for (int i = 0; third != null && i < third.length(); i++) {
                JSONObject o = third.getJSONObject(i);
                AppBlockConfig b = new AppBlockConfig();
                b.blockId = o.getString("blockId");
                // The flag tells which of the two groups each entry came from.
                b.prioritConfig = ThirdPartyBlock.list(o.optJSONArray("prioritConfig"), true);
                b.generalConfigs = ThirdPartyBlock.list(o.optJSONArray("generalConfigs"), false);
                c.thirdBlockList.add(b);
            }
            JSONArray apps = data.optJSONArray("thirdPartyAppInfo");
            for (int i = 0; apps != null && i < apps.length(); i++) {
                JSONObject o = apps.getJSONObject(i);
                ThirdPartyAppInfo a = new ThirdPartyAppInfo();
                a.thirdPartyName = o.getString("thirdPartyName");
                // A missing key or secret gives "".
                a.thirdPartyAppKey = o.optString("thirdPartyAppKey");
                a.thirdPartyAppSecret = o.optString("thirdPartyAppSecret");
                c.thirdPartyAppInfo.add(a);
            }
            c.priorityOffsets = data.optJSONObject("priorityOffsets");
            JSONObject server = data.optJSONObject("serverInfo");
            if (server != null) {
                // serverInfo stays null when the object is absent. A present object without
                // configId gives "".
                c.serverInfo = new ServerInfo();
                c.serverInfo.configId = server.optString("configId");
            }
            JSONObject global = data.optJSONObject("globalConfig");
            // An absent globalConfig leaves the field null. A present but empty one gives
            // supportNetworkType 1.
            if (global != null) {
                c.globalConfig = new GlobalConfig();
                // A missing key accepts every network; only 0 limits loads to Wi-Fi.
                c.globalConfig.supportNetworkType = global.optInt("supportNetworkType", 1);
            }
            return c;
        }
    }

    /** 媒体广告位 */
    public static class AppBlockInfo {
        public String ourBlockId;
        /** Empty or "0": no daily show limit. */
        public String showLimit;
        /**
         * 0 when the key is missing.
         */
        public int showLimitNumber;
        /**
         * Defaults to 1 when missing.
         */
        public double rate;
        public String blockIdName;
    }

    /** 媒体广告位对应的三方广告位，分优先和普通两组 */
    public static class AppBlockConfig {
        public String blockId;
        public List<ThirdPartyBlock> prioritConfig = new ArrayList<>();
        public List<ThirdPartyBlock> generalConfigs = new ArrayList<>();
    }

    /** 一个三方广告位 */
    public static class ThirdPartyBlock {
        public String thirdPartyName;
        public String thirdPartyBlockId;
        /**
         * level and limitTime default to 0 when missing.
         */
        public int level;
        public double rate;
        public int limitTime;
        public String adsVersion;
        /** True for an entry of "prioritConfig"; not a JSON key. */
        public boolean priorConfig;

        /**
         * A null array gives an empty list. The prior argument is copied into each entry.
         */
        static List<ThirdPartyBlock> list(JSONArray array, boolean prior) throws JSONException {
            List<ThirdPartyBlock> list = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                ThirdPartyBlock b = new ThirdPartyBlock();
                b.thirdPartyName = o.getString("thirdPartyName");
                b.thirdPartyBlockId = o.optString("thirdPartyBlockId");
                b.level = o.optInt("level");
                b.rate = o.optDouble("rate", 1);
                b.limitTime = o.optInt("limitTime");
                // "" when the key is missing, like thirdPartyBlockId.
                b.adsVersion = o.optString("adsVersion");
                b.priorConfig = prior;
                list.add(b);
            }
            return list;
        }
    }

    /** 三方平台的应用 key 与 secret */
    public static class ThirdPartyAppInfo {
        public String thirdPartyName;
        public String thirdPartyAppKey;
        public String thirdPartyAppSecret;
    }

    public static class ServerInfo {
        public String configId;
    }

    public static class GlobalConfig {
        /** 0: Wi-Fi only; any other value: every connected network. */
        public int supportNetworkType;
    }
}
