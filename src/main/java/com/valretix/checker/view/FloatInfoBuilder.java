/*
 * Setters only store values, while build creates the four views with the stored text colour and
 * hands the whole builder to FloatValretixInfoView. The fields are package-private so that view
 * can read them from the builder.
 */
package com.valretix.checker.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.MainThread;
import android.view.WindowManager;

import com.valretix.checker.view.info.AppInfoView;
import com.valretix.checker.view.info.CheckView;
import com.valretix.checker.view.info.ConfigView;
import com.valretix.checker.view.info.LogView;

import org.json.JSONObject;

/**
 * @Des 收集悬浮窗的显示属性和期望的接入信息，build时创建各信息界面和悬浮窗内容
 */
public class FloatInfoBuilder {

    Context context;
    CheckView checkView;
    LogView logView;
    ConfigView configView;
    AppInfoView appInfoView;
    /**
     * Defaults: full width and content height, used when setSize is not called.
     */
    int width = WindowManager.LayoutParams.MATCH_PARENT;
    int height = WindowManager.LayoutParams.WRAP_CONTENT;
    int backgroundColor = Color.WHITE;
    int textColor = Color.BLACK;
    /**
     * Default button text size, in sp.
     */
    float textSize = 14;
    JSONObject jsonObject;
    /**
     * Raw JSON text as given to setCheckJson, stored unparsed.
     */
    String jsonObjectString;

    public FloatInfoBuilder(Context context) {
        this.context = context;
    }

    /** 悬浮窗宽高，像素或WindowManager.LayoutParams的MATCH_PARENT/WRAP_CONTENT */
    public FloatInfoBuilder setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public FloatInfoBuilder setColors(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        return this;
    }

    /** 按钮文字大小，单位sp */
    public FloatInfoBuilder setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    /** 期望的接入信息，格式见CheckView */
    public FloatInfoBuilder setCheckJson(String json) {
        this.jsonObjectString = json;
        return this;
    }

    /**
     * 创建四个信息界面和悬浮窗内容，须在主线程调用
     */
    @MainThread
    public FloatValretixInfoView build() {
        // CheckView is created first because AppInfoView takes it as a child.
        checkView = new CheckView(context, textColor);
        logView = new LogView(context, textColor);
        configView = new ConfigView(context, textColor);
        appInfoView = new AppInfoView(context, checkView, textColor);
        // The new view reads the collected settings and views from this builder.
        return new FloatValretixInfoView(this);
    }
}
