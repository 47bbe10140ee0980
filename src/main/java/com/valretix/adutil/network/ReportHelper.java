/*
 * Each reportX method stamps an ad type code on the caller's builder, for example 4 for splash or
 * 1 for video, and passes it to postReport, which serialises the JSON and posts it through one
 * shared HttpNetClient. The outcome only reaches the log, so callers get no result. The builder is
 * changed in place, so a reused builder keeps its fields and gets its adType overwritten by the
 * next report.
 */
package com.valretix.adutil.network;

import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.commom.utils.LogUtil;
import com.valretix.common.http.HttpNetClient;
import com.valretix.common.http.builder.Headers;
import com.valretix.common.http.builder.Request;
import com.valretix.common.http.core.Response;
import com.valretix.common.http.core.call.Callback;
import com.valretix.common.http.core.connection.Connection;
import com.valretix.common.http.core.io.JsonContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据上报：每条上报以 JSON 发到服务器，在后台线程发送
 */
public class ReportHelper {

    private static final String TAG = "ValretixAds_ReportHelper";
    /**
     * One shared instance; every report goes through its single client.
     */
    private static final ReportHelper INSTANCE = new ReportHelper();

    /**
     * Created with the singleton and reused for every report.
     */
    private final HttpNetClient mClient = new HttpNetClient();

    public static ReportHelper getInstance() {
        return INSTANCE;
    }

    public void reportSplash(Builder builder) {
        // setAdType returns the same builder, so the report is posted with adType 4 added to
        // whatever the caller set.
        postReport(builder.setAdType(4));
    }

    public void reportBanner(Builder builder) {
        postReport(builder.setAdType(7));
    }

    public void reportInterstitial(Builder builder) {
        postReport(builder.setAdType(2));
    }

    public void reportVideo(Builder builder) {
        postReport(builder.setAdType(1));
    }

    public void reportFeedAd(Builder builder) {
        postReport(builder.setAdType(8));
    }

    public void reportFixedNative(Builder builder) {
        postReport(builder.setAdType(10));
    }

    public void reportExpressNative(Builder builder) {
        postReport(builder.setAdType(11));
    }

    /**
     * 预处理数据: the builder already holds what the server reads, so nothing is added here.
     */
    public void reportChecker(Builder builder) {
    }

    /**
     * Posts the report to CONFIG_HOST + "adx/v2/report" and returns at once; the answer is only
     * logged.
     */
    public void postReport(Builder builder) {
        // The body is fixed before sending and captured by both callbacks, so the log lines show
        // exactly what was posted.
        final String body = builder.toJson().toString();
        Request request = new Request.Builder()
                .url(ValretixAdsConfig.CONFIG_HOST + "adx/v2/report")
                .method(Connection.Method.POST)
                .headers(new Headers.Builder())
                .content(new JsonContent(body))
                .build();
        // Neither callback retries: a failed report is logged with its body and then lost.
        mClient.newCall(request).execute(new Callback() {
            @Override
            public void onResponse(Response response) {
                LogUtil.d(TAG, "report " + body + " answered " + response.getCode());
            }

            @Override
            public void onFailure(Exception e) {
                LogUtil.w(TAG, "report " + body + " failed: " + e.getMessage());
            }
        });
    }

    /**
     * 一条上报的内容；未设置的项不发送
     */
    public static class Builder {
        /**
         * Calling the same setter twice replaces the earlier value, because JSONObject keeps one
         * value per key.
         */
        private final JSONObject json = new JSONObject();

        public Builder() {
        }

        public Builder setBlockId(String blockId) {
            return put("blockId", blockId);
        }

        public Builder setEventType(String eventType) {
            return put("eventType", eventType);
        }

        public Builder setThirdBlockID(String thirdBlockId) {
            return put("thirdBlockId", thirdBlockId);
        }

        public Builder setDspId(String dspId) {
            return put("dspId", dspId);
        }

        public Builder setDspVersion(String dspVersion) {
            return put("dspVersion", dspVersion);
        }

        public Builder setSspType(int sspType) {
            return put("sspType", sspType);
        }

        public Builder setAdType(int adType) {
            return put("adType", adType);
        }

        /**
         * The platforms still cached for the block, e.g. "stubnet1,stubnet2".
         */
        public Builder setCachePlatform(String cachePlatform) {
            return put("cachePlatform", cachePlatform);
        }

        /**
         * Records how long the ad took to cache: from the platform's request time (ms) to now.
         */
        public Builder recordCacheTime(long requestTime) {
            // Elapsed milliseconds at the time of the call, e.g. a request at 1000 and a call at
            // 1250 store 250.
            return put("cacheTime", System.currentTimeMillis() - requestTime);
        }

        /**
         * On Android, putting a null value removes the key, which is how an unset or null field
         * stays out of the report.
         */
        private Builder put(String key, Object value) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                // A rejected value drops only that field; the builder is still returned, so a
                // chain of setters goes on.
                LogUtil.w(TAG, "report field " + key + " dropped: " + e.getMessage());
            }
            return this;
        }

        JSONObject toJson() {
            // Returns the live object, not a copy, so postReport sends whatever fields are set at
            // that moment.
            return json;
        }
    }
}
