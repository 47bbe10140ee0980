/*
 * Fetches the ad configuration for one ad type from the config host and reports the outcome
 * through a ConfigCallback. A caller's syncAggregationConfig first checks the network rules, then
 * builds a JSON body from block, app, device, user and extra sections. It POSTs that body with a
 * signed AUTHORIZATION header through one HttpNetClient shared by every instance. On HTTP 200 the
 * raw body goes to IScript.parseConfig, whose Result decides between onGetConfig and onLoadFailed.
 * Brand, model and user agent are cached per instance after the first device lookup.
 */
package com.valretix.core.crew;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.valretix.ads.checker.CheckPlugin;
import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.commom.utils.IdsUtil;
import com.valretix.commom.utils.LogUtil;
import com.valretix.commom.utils.PackageUtil;
import com.valretix.common.http.HttpNetClient;
import com.valretix.common.http.builder.Headers;
import com.valretix.common.http.builder.Request;
import com.valretix.common.http.core.Response;
import com.valretix.common.http.core.call.Callback;
import com.valretix.common.http.core.connection.Connection;
import com.valretix.common.http.core.io.JsonContent;
import com.valretix.common.utils.AdUtils;
import com.valretix.common.utils.ContextUtil;
import com.valretix.common.utils.DeviceUtil;
import com.valretix.common.utils.EncryptUtil;
import com.valretix.common.utils.NetworkUtil;
import com.valretix.common.utils.SystemUtil;
import com.valretix.common.utils.UDIDUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.bean.AggregationConfigParser;
import com.valretix.core.crew.bean.Result;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求配置的助手类
 */
public class ADAssistant {

    private static final String TAG = "ValretixAds_ADAssistant";
    /**
     * Sent as the body's providerId and also used as the first part of the signed token in
     * buildHeader, so both places change together.
     */
    private static final String PROVIDER_ID = "1";
    /**
     * Static, so every ADAssistant sends through the same client; only the first construction
     * creates it.
     */
    private static HttpNetClient mClient = null;
    private String brand;
    private String model;
    /**
     * Stays 0 when the cleaned brand matches none of the switch cases; the device section sends
     * this number, not the brand string.
     */
    private int brandInt = 0;
    /**
     * Empty until some call on the main thread fills it; see getDeviceJSONObj.
     */
    private String userAgent = "";

    public ADAssistant() {
        // Later constructions skip creation because the static field is already set.
        if (mClient == null) {
            synchronized (this) {
                if (mClient == null) {
                    mClient = new HttpNetClient();
                }
            }
        }
    }

    /**
     * 请求配置
     *
     * @param apiType      接口类型
     * @param adType       广告类型
     * @param appKey       游戏ID
     * @param ourBlockId   广告位
     * @param platformList 平台的String 拼接
     * @param script       配置解析类
     * @param callback     配置请求回调
     */
    public void syncAggregationConfig(int apiType, final int adType,
                                     String appKey, final String ourBlockId,
                                     String platformList,
                                     final IScript script,
                                     ConfigCallback callback) {
        // 检查网络
        if (!isInternetEnvironmentValid(script)) {
            // 3001 means the network rules in isInternetEnvironmentValid failed; no body or
            // request is built in that case.
            callback.onLoadFailed(3001, "Network disconnect");
            return;
        }

        // apiType 2 picks the integration endpoint; any other value picks the dsp endpoint.
        String url = getRequestUrl(apiType);

        Map<String, Object> keyValues = new HashMap<>();
        keyValues.put("providerId", PROVIDER_ID);
        keyValues.put("adType", adType);
        keyValues.put("imp", getImpJsonObj(ourBlockId));
        keyValues.put("app", getAppJsonObj(appKey));
        keyValues.put("device", getDeviceJsonObj());
        keyValues.put("user", getUserJsonObj());
        keyValues.put("extra", getExtraJsonObj(platformList));
        keyValues.put("isTest", 0);
        // Sections that are JSONObject or JSONArray nest as JSON values rather than being sent as
        // strings.
        String entity = genEntity(keyValues);

        LogUtil.i(TAG, "[API=" + apiType + "][type=" + adType + "] get config url-->" + url);
        LogUtil.i(TAG, "[API=" + apiType + "][type=" + adType + "] get config entity-->" + entity);
        // A new header is built for each request, so the signed timestamp matches the time of
        // sending.
        Request request = new Request.Builder()
                .url(url)
                .method(Connection.Method.POST)
                .headers(buildHeader())
                .content(new JsonContent(entity))
                .build();
        // Outcomes reach the callback with these codes: 3003 for a transport exception, 3004 for
        // any status other than 200, or the parser's own code and message.
        mClient.newCall(request).execute(new Callback() {
            @Override
            public void onResponse(Response response) {
                int code = response.getCode();
                LogUtil.d(TAG, "onResponse code is " + response.getCode());
                if (code == 200) {
                    String body = response.getBody();
                    LogUtil.d(TAG, "[type=" + adType + "] get ad config response-->" + body);
                    // The parser gets the raw body. On success the requesting block ID is attached
                    // so the callback can tell which block triggered the fetch.
                    Result result = script.parseConfig(body);
                    if (result.isOK()) {
                        if (callback != null) {
                            result.setBlockID(ourBlockId);
                            callback.onGetConfig(result);
                        }
                    } else {
                        if (callback != null) {
                            callback.onLoadFailed(result.getCode(), result.getMsg());
                        }
                    }
                } else {
                    // A non-200 status is also reported to the checker plugin with code 3004 and
                    // the ad type.
                    CheckPlugin.get().reportConfigError("异常", 3004, adType);
                    LogUtil.e(TAG, "[type=" + adType + "] response code not 200, code-->" + code);
                    if (callback != null) {
                        callback.onLoadFailed(3004, "HTTP response error.");
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onLoadFailed(3003, "HTTP request error.");
                }
            }
        });
    }

    /**
     * 将键值对转换为请求的JSON字符串
     */
    private String genEntity(final Map<String, Object> keyValues) {
        // Each map entry becomes one top-level key. HashMap gives no fixed key order, and after a
        // JSONException the entries put so far are still returned.
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> it : keyValues.entrySet()) {
                json.put("" + it.getKey(), it.getValue());
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "json data error for post");
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 获取请求的地址
     *
     * @param apiType 请求类型
     * @return 请求地址字符串
     */
    private String getRequestUrl(int apiType) {
        String url;
        if (apiType == 2) {
            // ValretixAdsConfig.CONFIG_HOST must end with a path separator, because the path is
            // appended directly.
            url = ValretixAdsConfig.CONFIG_HOST + "adx/v2/intergration";
        } else {
            url = ValretixAdsConfig.CONFIG_HOST + "adx/v2/dsp";
        }
        return url;
    }

    /**
     * 构造请求的头部信息
     */
    private Headers.Builder buildHeader() {
        // The timestamp is in seconds. For example, 1000 gives srcSign "11000" and the token
        // "1,1000,<sha1 of 11000>", which is then Base64 encoded.
        long timeStamp = System.currentTimeMillis() / 1000;
        String srcSign = PROVIDER_ID + timeStamp;
        String sign = EncryptUtil.encryptSHA1ToString(srcSign);
        String token = PROVIDER_ID + "," + timeStamp + "," + sign;
        String base64Token = Base64.encodeToString(token.getBytes(), Base64.DEFAULT);
        Headers.Builder builder = new Headers.Builder();
        builder.addHeader("AUTHORIZATION", base64Token);
        return builder;
    }

    /**
     * 广告位参数数据
     *
     * @param ourBlockId 广告位
     */
    private JSONArray getImpJsonObj(String ourBlockId) {
        // A null or empty block ID gives an empty array; the imp key is still sent.
        JSONArray jsonArray = new JSONArray();
        try {
            if (!TextUtils.isEmpty(ourBlockId)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("blockId", ourBlockId);
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * 广告请求应用信息
     *
     * @param appkey 当前应用的Appkey
     * @return 应用信息的JSONObject对象
     */
    private JSONObject getAppJsonObj(String appkey) {
        // Reads name, package, version and channel from ClientProperties.sApplicationContext.
        // isNetworkNormal has already rejected a null context before this runs from
        // syncAggregationConfig.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appKey", appkey);
            jsonObject.put("name", PackageUtil.getAppName(ClientProperties.sApplicationContext));
            jsonObject.put("bundle", ClientProperties.sApplicationContext.getPackageName());
            jsonObject.put("version", PackageUtil.getVersionName(ClientProperties.sApplicationContext));
            jsonObject.put("channelId", IdsUtil.getChannel(ClientProperties.sApplicationContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 广告请求用户信息
     *
     * @return 用户信息的JSONObject对象
     */
    private JSONObject getUserJsonObj() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", UDIDUtil.getUdid(ClientProperties.sApplicationContext));//表示请求用户唯一标识
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 广告请求的一些额外信息
     *
     * @param platformList 平台数据
     * @return 额外参数的JSONObject对象
     */
    private JSONObject getExtraJsonObj(String platformList) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The platform string from the theater is passed through unchanged.
            jsonObject.put("adList", platformList);
            jsonObject.put("sdkVersion", "5.9.0.0");
            jsonObject.put("isNewUser", AdUtils.isNewUser(ClientProperties.sApplicationContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 广告请求设备信息
     *
     * @return 设备信息的JSONObject对象
     */
    private JSONObject getDeviceJsonObj() {
        return getDeviceJSONObj(ClientProperties.sApplicationContext);
    }

    private JSONObject getDeviceJSONObj(Context context) {
        JSONObject jsonObject = new JSONObject();
        //获取老版本的brand值 start
        if (TextUtils.isEmpty(brand)) {
            brand = android.os.Build.BRAND;
            brand = ContextUtil.stringClean(brand);
            brand = brand.toLowerCase();
        }
        // An empty cleaned brand is stored as "UNKNOWN", and brandInt keeps its current value, 0
        // unless set earlier.
        if (TextUtils.isEmpty(brand)) {
            brand = "UNKNOWN";
        } else {
            // Only exact lowercase matches set a code, from 4 to 14. Any other brand leaves
            // brandInt at 0.
            switch (brand) {
                case "samsung":
                    brandInt = 4;
                    break;
                case "oppo":
                    brandInt = 5;
                    break;
                case "huawei":
                    brandInt = 6;
                    break;
                case "vivo":
                    brandInt = 7;
                    break;
                case "xiaomi":
                    brandInt = 8;
                    break;
                case "gionee":
                    brandInt = 9;
                    break;
                case "lenovo":
                    brandInt = 10;
                    break;
                case "tcl":
                    brandInt = 11;
                    break;
                case "lg":
                    brandInt = 12;
                    break;
                case "google":
                    brandInt = 13;
                    break;
                case "sony":
                    brandInt = 14;
                    break;
            }
        }
        //获取老版本的brand值 end
        if (TextUtils.isEmpty(model)) {
            // The model is cached like the brand, and a model that cleans to an empty string
            // becomes "UNKNOWN".
            model = android.os.Build.MODEL;
            model = ContextUtil.stringClean(model);
            if ("".equals(model)) {
                model = "UNKNOWN";
            }
        }

        try {
            // The user agent is fetched only on the main thread. A first call from another thread
            // sends "ua" as an empty string until a later main-thread call fills the cache.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                //  判断当前环境是主线程
                if (TextUtils.isEmpty(userAgent)) {
                    userAgent = SystemUtil.getUserAgent(context);
                }
            }
            jsonObject.put("ua", userAgent);
            jsonObject.put("brand", brandInt);
            jsonObject.put("model", model);
            jsonObject.put("platform", 1);
            jsonObject.put("version", Build.VERSION.RELEASE);
            // Formats the first two array entries as "a*b"; for example {1080, 1920} gives
            // "1080*1920".
            int[] resolution = SystemUtil.getResolution(context);
            jsonObject.put("resolution", resolution[0] + "*" + resolution[1]);
            jsonObject.put("operator", SystemUtil.getOperator(context));
            jsonObject.put("net", SystemUtil.getNetworkType(context));
            // The device ID is read only when READ_PHONE_STATE is granted; otherwise the literal
            // "-1" is sent.
            if (ContextUtil.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                jsonObject.put("deviceId", SystemUtil.getIMEI(context));
            } else {
                jsonObject.put("deviceId", "-1");
            }
            jsonObject.put("imsi", ContextUtil.getIMEI(context));
            //Android ID
            jsonObject.put("andriodId", SystemUtil.getAndroidId(context));
            //Mac 地址
            jsonObject.put("mac", DeviceUtil.getMacAddress(context));
            jsonObject.put("screenDirection", SystemUtil.getScreenDirection(context));
            jsonObject.put("screenSize", SystemUtil.getPhysicalScreenSize(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * 网络基本信息检查
     */
    private boolean isNetworkNormal() {
        // Returning false for a null context keeps syncAggregationConfig from reaching the device
        // and app getters that use it.
        if (ClientProperties.sApplicationContext == null) {
            LogUtil.e(TAG, "ClientProperties.sApplicationContext is null!!");
            return false;
        }

        if (!ContextUtil.isNetworkConnected(ClientProperties.sApplicationContext)) {
            LogUtil.w(TAG, "Network connection failed");
            return false;
        }

        return true;
    }

    /**
     * 网络合法检查
     *
     * @param script 当前的配置解析类
     * @return 布尔true合法，false不合法
     */
    public boolean isInternetEnvironmentValid(IScript script) {

        if (!isNetworkNormal()) {
            return false;
        }

        // With no global config yet, any connected network is accepted.
        AggregationConfigParser.GlobalConfig globalInfo = script.getGlobalInfo();
        if (globalInfo == null) {
            return true;
        }
        // supportNetworkType 0 allows requests only on Wi-Fi; any other value allows any connected
        // network. For example, 0 on a mobile network gives false and the caller reports 3001.
        return (globalInfo.supportNetworkType != 0
                || NetworkUtil.getNetworkType(ClientProperties.sApplicationContext) == NetworkUtil.NetworkType.NETWORK_WIFI);
    }


    /**
     * 请求广告配置的回调
     */
    public interface ConfigCallback {
        /**
         * Called only for an HTTP 200 whose parsed Result is OK, with that Result's block ID set.
         */
        void onGetConfig(Result result);

        /**
         * code is 3001, 3003, 3004, or whatever code the parser put in a failed Result.
         */
        void onLoadFailed(int code, String msg);
    }


}
