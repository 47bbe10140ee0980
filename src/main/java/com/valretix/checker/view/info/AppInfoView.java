/*
 * A vertical layout with an info text above the given CheckView; every refresh rewrites the whole
 * text, so the app key is read again from ClientProperties each time the config id changes.
 */
package com.valretix.checker.view.info;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretix.commom.utils.PackageUtil;
import com.valretix.core.ClientProperties;

/**
 * @Des 接入验证页：应用信息，下面是接入验证结果（CheckView）
 */
public class AppInfoView {

    private final LinearLayout mLayout;
    private final TextView mInfo;
    /**
     * Empty until setConfigId, so the first text shows a blank config id.
     */
    private String mConfigId = "";

    public AppInfoView(Context context, CheckView checkView, int textColor) {
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mInfo = new TextView(context);
        mInfo.setTextColor(textColor);
        mLayout.addView(mInfo);
        // Android's addView throws if the CheckView already has a parent, so each CheckView can go
        // into only one AppInfoView.
        mLayout.addView(checkView);
        // Fills the text at construction, before any config id arrives.
        refresh();
    }

    public void setConfigId(String configId) {
        mConfigId = configId;
        refresh();
    }

    public View getView() {
        return mLayout;
    }

    private void refresh() {
        Context context = mInfo.getContext();
        mInfo.setText("应用名称: " + PackageUtil.getAppName(context)
                + "\n包名: " + context.getPackageName()
                + "\n版本: " + PackageUtil.getVersionName(context)
                + "\nAppKey: " + ClientProperties.sAppKey
                + "\n配置ID: " + mConfigId + "\n");
    }
}
