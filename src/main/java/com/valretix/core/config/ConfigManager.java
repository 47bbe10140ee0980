/*
 * Keeps one aggregation config per ad type in a thread-safe map. It can also persist each config's
 * raw JSON in SharedPreferences, keyed by the ad type, and rebuilds it from there when memory has
 * none. Disk access waits until ClientProperties.sApplicationContext is set; before that, only the
 * in-memory map is used.
 */
package com.valretix.core.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.valretix.commom.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.bean.AggregationConfigParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按广告类型保存聚合配置：内存中一份，需要缓存时另存一份到 SharedPreferences
 */
public class ConfigManager {

    private static final String TAG = "ValretixAds_ConfigManager";
    private static final String PREFS = "valretix_ad_config";
    /**
     * One instance per process, created when the class loads.
     */
    private static final ConfigManager INSTANCE = new ConfigManager();

    /**
     * ConcurrentHashMap rejects null values, which is why save puts only non-null configs.
     */
    private final Map<Integer, AggregationConfigParser.RealConfig> mConfigs = new ConcurrentHashMap<>();

    public static ConfigManager get() {
        return INSTANCE;
    }

    /**
     * The config of the ad type: the one saved in this run, else the persisted one, else null.
     */
    public AggregationConfigParser.RealConfig getConfig(int adType) {
        AggregationConfigParser.RealConfig config = mConfigs.get(adType);
        SharedPreferences sp = prefs();
        // A config in memory wins. Without a context, nothing is read from disk.
        if (config != null || sp == null) {
            return config;
        }
        // The key is the ad type as decimal text, for example type 3 gives "3".
        String json = sp.getString(String.valueOf(adType), null);
        if (json == null) {
            return null;
        }
        try {
            config = AggregationConfigParser.RealConfig.from(new JSONObject(json));
            // Cached, so later calls skip parsing.
            mConfigs.put(adType, config);
        } catch (JSONException e) {
            // The unreadable entry stays on disk, so it is parsed and fails again on each later
            // call.
            LogUtil.w(TAG, "stored config of type " + adType + " is unreadable");
        }
        return config;
    }

    /**
     * @param noCache true when the script does not use a cache: the persisted copy is dropped.
     *                Otherwise a config is persisted, and a null config keeps the persisted one.
     */
    public void saveNetworkConfig(AggregationConfigParser.RealConfig config, int adType, boolean noCache) {
        if (config != null) {
            // A null config leaves any config already in memory in place.
            mConfigs.put(adType, config);
        }
        SharedPreferences sp = prefs();
        if (sp == null) {
            return;
        }
        if (noCache) {
            // Only the disk copy goes. The config kept in memory still serves this run.
            sp.edit().remove(String.valueOf(adType)).apply();
        } else if (config != null) {
            // The raw data text is stored, which getConfig parses back through RealConfig.from.
            sp.edit().putString(String.valueOf(adType), config.json).apply();
        }
    }

    private static SharedPreferences prefs() {
        // Null until the SDK is started. Save then updates memory only.
        Context context = ClientProperties.sApplicationContext;
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
