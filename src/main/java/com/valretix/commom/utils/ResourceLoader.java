/*
 * Loads one channel configuration from the app's assets into a string map, once per process, when
 * the singleton is first built. The constructor takes the first non-empty file of three in a fixed
 * order. It parses that file as a plain JSON object. If that fails, it treats the file as a JSON
 * array of DES-encrypted chunks: each chunk is decrypted with sKey, the chunks are joined and
 * URL-decoded, and the result is parsed as an object. getChannelId and getConfig only read the
 * finished map, and readAssetFile caches each file's text.
 */
package com.valretix.commom.utils;

import android.content.Context;
import android.text.TextUtils;

import com.valretix.commom.security.Des;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class ResourceLoader {

    private static final String TAG = "ValretixAds_ResourceLoader";

    private static final String FILE_NAME_SKY_NET_CONFIG = "skynet_config.txt";

    private static final String FILE_NAME_IDS_CONFIG = "ids_config.txt";

    private static final String FILE_NAME_MS_CHANNEL_CONFIG = "msld/config/msConfig.json";

    private static final String KEY_MS_CHANNEL_ID = "ms_channel_id";

    private static final String KEY_DEFAULT_CHANNEL_ID = "channel_id";

    /**
     * Assembled in the static block below and passed as the key to Des.decode for the encrypted
     * array form; class initialization completes it before any instance exists.
     */
    private static StringBuilder sKey = new StringBuilder();

    /**
     * Zero-length array used only as the monitor for the lock in getDefault.
     */
    private static final byte[] SYN;

    /**
     * Written only inside the constructor, before the instance is published through the volatile
     * sLoader, so later unlocked reads see the complete map.
     */
    private HashMap<String, String> mConfigs = new HashMap<>();

    private Context mAppContext;

    private static volatile ResourceLoader sLoader;

    /**
     * Keyed by asset path; a failed read stores an empty string.
     */
    private ConcurrentHashMap<String, String> mCachedConfigString = new ConcurrentHashMap<>();

    static {
        sKey.append("i");
        sKey.append("xd");
        sKey.delete(1, 2);
        sKey.append("re");
        sKey.append("am");
        sKey.append("s");
        sKey.append("ky");
        sKey.append((int) Math.pow(2, 3) + 12);
        sKey.append((int) Math.log(1));
        sKey.append((int) Math.sqrt(81));
        sKey.append("110");
        SYN = new byte[0];
    }

    /**
     * Double-checked locking, which needs sLoader to stay volatile for the unlocked first check.
     * Only the first caller's context is used, reduced to its application context; later arguments
     * are ignored.
     */
    static ResourceLoader getDefault(Context cxt) {
        if (sLoader == null) {
            synchronized (SYN) {
                if (sLoader == null) {
                    sLoader = new ResourceLoader(cxt.getApplicationContext());
                }
            }
        }
        return sLoader;
    }

    private ResourceLoader(Context appContext) {
        mAppContext = appContext;
        initAdConfiguration();
    }

    private void initAdConfiguration() {
        String configs = "";
        try {
            LogUtil.d(TAG, "Read ms channel config...");
            //:read ms config file.
            configs = readAssetFile(FILE_NAME_MS_CHANNEL_CONFIG);
            // isEmpty covers null and the empty string that readAssetFile returns for a missing
            // asset, so each missing file falls through to the next one.
            if (TextUtils.isEmpty(configs)) {
                LogUtil.d(TAG, "Read ids channel config...");
                //:read default channel config file.
                configs = readAssetFile(FILE_NAME_IDS_CONFIG);
                if (TextUtils.isEmpty(configs)) {
                    LogUtil.d(TAG, "Read skynet channel config...");
                    //:read skynet channel config file.
                    configs = readAssetFile(FILE_NAME_SKY_NET_CONFIG);
                }
            }
        } catch (Throwable e) {
            LogUtil.e(TAG, "Failed to find the ad channel config file.");
            LogUtil.e(TAG, e.getLocalizedMessage());
        }
        // If all three files are missing or empty, the map stays empty: getConfig then returns an
        // empty string and getChannelId returns null.
        if (!TextUtils.isEmpty(configs)) {

            //解析内置渠道
            try {
                // getString turns non-string values such as numbers into their text form.
                JSONObject configJSON = new JSONObject(configs);
                Iterator<?> keys = configJSON.keys();
                while (keys.hasNext()) {
                    String key = keys.next().toString();
                    mConfigs.put(key, configJSON.getString(key));
                }
            } catch (Throwable e) {
                // Any failure to parse the object form leads to the encrypted array form below.
                LogUtil.e(TAG, "" + e.getLocalizedMessage());
                try {
                    //Parse the inner channel config file.
                    JSONArray configString = new JSONArray(configs);
                    StringBuilder outputStr = new StringBuilder();
                    int len = configString.length();
                    for (int i = 0; i < len; i++) {
                        String inputStr = configString.getString(i);
                        // Chunks are decrypted and appended in array order, so the element order
                        // in the file matters.
                        outputStr.append(Des.decode(sKey.toString(), inputStr));
                    }
                    // Decoding the joined text rather than each chunk lets a percent escape that
                    // spans two chunks decode correctly.
                    String decryptStr = URLDecoder.decode(outputStr.toString(), "UTF-8");
                    JSONObject jo = new JSONObject(decryptStr);
                    Iterator<?> keys = jo.keys();
                    while (keys.hasNext()) {
                        String key = keys.next().toString();
                        mConfigs.put(key, jo.getString(key));
                    }
                } catch (Throwable e1) {
                    e1.printStackTrace();
                    LogUtil.w(TAG, "Failed to parse the inner channel config file.");
                }
            }


        }
    }

    /**
     * 获取发行渠道ID，首选读取msConfig.json文件。
     */
    public String getChannelId() {
        // ms_channel_id wins when it is present and non-empty; otherwise channel_id is returned,
        // which may be null.
        String channelId = mConfigs.get(KEY_MS_CHANNEL_ID);
        if (TextUtils.isEmpty(channelId)) {
            channelId = mConfigs.get(KEY_DEFAULT_CHANNEL_ID);
        }
        return channelId;
    }

    /**
     * Never returns null: a missing key gives an empty string.
     */
    public String getConfig(String key) {
        String config = mConfigs.get(key);
        return config == null ? "" : config;
    }

    /**
     * Reads a whole asset as text and serves repeat reads from mCachedConfigString; a null or
     * empty name returns an empty string without caching.
     */
    private String readAssetFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        } else {
            String content = mCachedConfigString.get(fileName);
            if (content != null) {
                return content;
            }
        }
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        String result;
        try {
            is = mAppContext.getAssets().open(fileName);
            byte[] buffer = new byte[1024];
            int readBytes = is.read(buffer);
            baos = new ByteArrayOutputStream(1024);
            // With a non-empty buffer, read does not return 0, so the loop ends only at end of
            // stream (-1).
            while (readBytes > 0) {
                baos.write(buffer, 0, readBytes);
                readBytes = is.read(buffer);
            }
            result = baos.toString();
            mCachedConfigString.put(fileName, result);
        } catch (Throwable e) {
            LogUtil.e(TAG, "" + e.getLocalizedMessage());
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e1) {
                }
            }
            // The empty result is cached, so a repeat call gives the same answer without reopening
            // the asset.
            mCachedConfigString.put(fileName, "");
            return "";
        }
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
        if (baos != null) {
            try {
                baos.close();
            } catch (IOException e) {
            }
        }
        return result;
    }
}
