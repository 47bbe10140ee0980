/*
 * A single text view that only grows: call records and debug logs are appended in arrival order,
 * one line each.
 */
package com.valretix.checker.view.info;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valretix.checker.bean.LogBean;
import com.valretix.commom.parse.AdData;

/**
 * @Des 调用详情页：媒体调用记录和平台调试日志，按到达顺序追加
 */
public class LogView {

    private final TextView mText;

    public LogView(Context context, int textColor) {
        mText = new TextView(context);
        mText.setTextColor(textColor);
    }

    public void putMessage(int adType, String mediaBlockId, String message) {
        // E.g. type 1, block b1 and message " ok " give the line "视频广告 [b1] ok".
        mText.append(AdData.getAdTypeName(adType) + " [" + mediaBlockId + "] " + message.trim() + "\n");
    }

    public void addLog(LogBean logBean) {
        mText.append(logBean + "\n");
    }

    public View getView() {
        return mText;
    }
}
