/*
 * start builds the float view, hands it to FloatWindow, shows it and only then registers this
 * module, so reports made before that moment are lost. onArrival picks the view method from the
 * event's what code and ignores the rest.
 */
package com.valretix.checker;

import android.content.Context;
import android.view.WindowManager;

import com.valretix.checker.bean.CacheBean;
import com.valretix.checker.bean.LogBean;
import com.valretix.checker.view.FloatInfoBuilder;
import com.valretix.checker.view.FloatValretixInfoView;
import com.valretix.checker.view.FloatWindow;
import com.valretix.checker.view.IValretixInfoView;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.bus.AdEvent;
import com.valretix.ioc.module.ICheckerPlug;
import com.valretix.ioc.module.base.ModuleManager;
import com.valretix.platform.base.ReportPlatform;

/**
 * @Des 检测模块：ValreTixAdSDK.check()把它注册到ModuleManager，它把配置错误、配置ID和
 * AdBus发给悬浮窗的信息转给悬浮窗。可在任何线程调用。
 */
public class CheckerModule implements ICheckerPlug {

    /**
     * 期望的接入信息（格式见CheckView）：SDK请求广告服务器和检测网络类型所需的权限，
     * 以及悬浮窗所需的权限
     */
    private static final String EXPECTED_INTEGRATION = "{\"permissions\":["
            + "\"android.permission.INTERNET\","
            + "\"android.permission.ACCESS_NETWORK_STATE\","
            + "\"android.permission.SYSTEM_ALERT_WINDOW\"]}";

    /**
     * All four report paths end in this view.
     */
    private final IValretixInfoView mInfoView;

    public CheckerModule(IValretixInfoView infoView) {
        mInfoView = infoView;
    }

    /**
     * ValreTixAdSDK.check()的实现，须在主线程、SDK初始化之后调用：创建悬浮窗交给FloatWindow，
     * 显示它（它自己控制显示，onResume时不会自动显示），并注册检测模块
     */
    public static void start(Context context) {
        // The context is null when init never stored one, so nothing is built.
        if (context == null) {
            LogUtil.e("ValretixAds_Checker", "call ValreTixAdSDK.init before check");
            return;
        }
        // Full width and half the screen height in pixels, e.g. 960 on a 1920-pixel-tall display.
        FloatValretixInfoView view = new FloatInfoBuilder(context)
                .setSize(WindowManager.LayoutParams.MATCH_PARENT,
                        context.getResources().getDisplayMetrics().heightPixels / 2)
                .setCheckJson(EXPECTED_INTEGRATION)
                .build();
        FloatWindow.create(context).setView(view).build();
        // Shown here because the view controls its own visibility and is not shown on resume.
        view.onShow();
        ModuleManager.getInstance().register(ICheckerPlug.class, new CheckerModule(view));
    }

    @Override
    public void reportConfigId(String configId) {
        mInfoView.receiveConfigId(configId);
    }

    @Override
    public void reportConfigError(String title, int code, int adType) {
        // Title and code are joined into one line, e.g. title Splash and code 500 give "Splash:
        // 获取配置失败, 错误码=500".
        mInfoView.receiveConfig(adType, title + ": 获取配置失败, 错误码=" + code);
    }

    @Override
    public void onArrival(AdEvent adEvent) {
        switch (adEvent.getWhat()) {
            case ReportPlatform.AD_FLOAT_WINDOW_PLATFORM_EASY_INFO:
                mInfoView.receiveCallLog(adEvent.getAdType(), adEvent.getMediaBlockId(), adEvent.getMsg());
                break;
            case ReportPlatform.AD_FLOAT_WINDOW_CONFIG_INFO:
                mInfoView.receiveConfig(adEvent.getAdType(), adEvent.getMsg());
                break;
            case ReportPlatform.AD_FLOAT_WINDOW_PLATFORM_INFO:
                // Platform name and third-party block id form the CacheBean key, so a newer status
                // for the same pair replaces the older one.
                mInfoView.receiveCacheStatus(new CacheBean(adEvent.getPlatform().getName(),
                        adEvent.getPlatform().getThirdPartyBlockId(), adEvent.getMsg()));
                break;
            case ReportPlatform.AD_DEBUG_INFO:
                // The media block id is recorded as the log source.
                mInfoView.receiveLog(new LogBean(adEvent.getMediaBlockId(), adEvent.getMsg()));
                break;
            default:
                break;
        }
    }
}
