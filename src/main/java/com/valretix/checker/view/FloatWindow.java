/*
 * Offers a fluent builder that collects an overlay view and an activity show/hide filter, then
 * hands them to the LifecycleManager singleton. The singleton shows or hides the view as
 * activities resume and dismisses it when they pause.
 */
package com.valretix.checker.view;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

/**
 * @Des 悬浮窗管理类
 *
 */
public class FloatWindow {

    private FloatWindow(){}

    /**
     * Stores the application context rather than an Activity; LifecycleManager registers its
     * callbacks only when it receives an Application.
     */
    public static Builder create(Context context){
        Context application = context;
        if (!(context instanceof Application)){
            application = context.getApplicationContext();
        }
        return new Builder(application);
    }

    /**
     * @Des 悬浮窗管理对象的创建，供外部调用
     */
    public static class Builder{

        Context application;
        IFloatView floatView;
        Class[] activities;
        boolean isShow;

        Builder(Context context){
            application = context;
        }

        /**
         * @Des 设置悬浮窗显示内容，对应实现接口
         */
        public Builder setView(IFloatView view){
            floatView = view;
            return this;
        }

        /**
         * @param isShow     屏蔽还是只在某activity中显示
         * @param activities 需要屏蔽或只显示的activity
         *
         * @Des 设置activity过滤规则
         */
        public Builder setActivitiesFilter(boolean isShow, @Nullable Class ... activities){
            // Calling this with no classes gives an empty array, not null.
            this.isShow=isShow;
            this.activities=activities;
            return this;
        }

        /**
         * @Des 初始化悬浮窗管理对象
         */
        public void build(){
            if (application ==null){
                Log.e("MogbiAds_Checker","Failed to create float window, context cannot be null.");
                return;
            }
            if (floatView ==null){
                Log.e("MogbiAds_Checker","Failed to create float window, view has not been set.");
                return;
            }
            // Each call adds a separate entry, so building twice registers the same view twice.
            LifecycleManager.getInstance(application).addBuilder(this);
        }

    }

}
