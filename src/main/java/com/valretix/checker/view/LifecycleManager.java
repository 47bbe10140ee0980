/*
 * Keeps one process-wide list of registered overlay views and their activity filters, and drives
 * them from Application activity callbacks. On each activity resume, every view that does not
 * control its own lifecycle is shown or hidden by its filter. On each pause, every view is
 * dismissed, so switching activities removes the window and the next resume adds it back.
 */
package com.valretix.checker.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * @Des 跟踪生命周期事件
 */
class LifecycleManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Created by the first getInstance call; later calls ignore their context argument.
     */
    private static LifecycleManager INSTANCE;
    /**
     * @Des 已添加的悬浮窗及其显隐规则。在onResume时显隐，在onPause时移除
     */
    private List<LifecycleBean> mLifecycleBeans=new ArrayList<>();

    /**
     * @Param applicationContext 应用上下文
     *
     * @Des 获取实例时注册Activity生命周期回调，并初始化相关属性
     */
    private LifecycleManager(Context applicationContext){
        // Without an Application, the callbacks are never registered, so registered views get no
        // show, hide or dismiss calls from here.
        if (applicationContext instanceof Application){
            Application application = (Application) applicationContext;
            application.registerActivityLifecycleCallbacks(this);
        }
        else {
            Log.e("ValretixAds_Checker","Can't register ActivityLifecycleCallbacks for checker.");
        }
    }

    /**
     * @Param applicationContext 应用上下文
     * @return                   该类单例实例
     */
    public static LifecycleManager getInstance(Context applicationContext){
        if (INSTANCE ==null){
            synchronized (LifecycleManager.class){
                if (INSTANCE ==null){
                    INSTANCE =new LifecycleManager(applicationContext);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * @Des 将悬浮窗属性和显隐规则添加到生命周期监听当中
     */
    public void addBuilder(FloatWindow.Builder builder){
        // The bean copies the builder's fields at this point, so later setter calls on the builder
        // have no effect.
        mLifecycleBeans.add(new LifecycleBean(builder));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A throw from one view ends the loop, so later views are skipped for this resume.
        try {
            for (LifecycleBean bean:mLifecycleBeans
                    ) {
                if (bean.floatView.isControlLifeBySelf()){
                    continue;
                }
                if (bean.needShow(activity)){
                    bean.floatView.onShow();
                }
                else {
                    bean.floatView.onHide();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        try {
            // 遍历所有悬浮窗，移除悬浮窗
            for (LifecycleBean bean:mLifecycleBeans
                    ) {
                // Runs for self-controlled views too, unlike onActivityResumed.
                bean.floatView.onDismiss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * @Des 存储悬浮窗及其显隐规则
     */
    private class LifecycleBean{
        boolean isShow;
        IFloatView floatView;
        Class[] activities;
        LifecycleBean(FloatWindow.Builder builder){
            isShow=builder.isShow;
            floatView=builder.floatView;
            activities=builder.activities;
        }

        /**
         * @Param activity 需要判断是否显隐的Activity
         * @return         显隐结果
         */
        private boolean needShow(Activity activity){
            // With isShow true, only listed activities show the view; with isShow false, listed
            // activities hide it and all others show it. For example, isShow false with activities
            // {A} hides the view in A and shows it in B. A null or empty list yields !isShow
            // everywhere.
            if (activities ==null){
                return !isShow;
            }
            for (Class clazz:activities
                    ) {
                // isInstance also matches subclasses of a listed class.
                if (clazz.isInstance(activity)){
                    return isShow;
                }
            }
            return !isShow;
        }
    }

}
