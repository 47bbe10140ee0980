/*
 * The upper text shows the latest status per platform/block key, and the lower text only grows as
 * config lines arrive.
 */
package com.valretix.checker.view.info;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretix.checker.bean.CacheBean;
import com.valretix.commom.parse.AdData;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Des 配置信息页：各三方广告位的缓存状态（新状态覆盖旧状态），下面是配置信息和配置错误
 */
public class ConfigView {

    private final LinearLayout mLayout;
    private final TextView mStatus;
    private final TextView mConfig;
    /**
     * LinkedHashMap keeps first-arrival order; a later status for the same key replaces its value
     * in place without moving it.
     */
    private final Map<String, CacheBean> mCacheStatus = new LinkedHashMap<>();

    public ConfigView(Context context, int textColor) {
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mStatus = new TextView(context);
        mStatus.setTextColor(textColor);
        mConfig = new TextView(context);
        mConfig.setTextColor(textColor);
        mLayout.addView(mStatus);
        mLayout.addView(mConfig);
    }

    public void refreshPlatformStatus(CacheBean cacheBean) {
        // E.g. statuses for a/b, then c/d, then a/b again list two lines, a/b first showing its
        // newest status.
        mCacheStatus.put(cacheBean.getKey(), cacheBean);
        StringBuilder text = new StringBuilder();
        // The whole status text is rebuilt on every update.
        for (CacheBean bean : mCacheStatus.values()) {
            text.append(bean).append('\n');
        }
        mStatus.setText(text);
    }

    public void receiveConfigInfo(int adType, String msg) {
        // Appends, never clears; msg is trimmed and prefixed with the type's display name.
        mConfig.append(AdData.getAdTypeName(adType) + ": " + msg.trim() + "\n");
    }

    public View getView() {
        return mLayout;
    }
}
