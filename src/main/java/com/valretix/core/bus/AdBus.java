/*
 * Routes AdEvent objects. onEvent always goes first to ReportStation, then to the theater that
 * owns the event's platform, all synchronously on the calling thread. The post methods build info
 * events without a platform and give them only to the checker plug-in, when one is registered, so
 * they never reach reporting.
 */
package com.valretix.core.bus;

import com.valretix.core.bus.station.ReportStation;
import com.valretix.core.crew.Director;
import com.valretix.core.crew.ITheater;
import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.crew.pool.PlatformPool;
import com.valretix.ioc.module.ICheckerPlug;
import com.valretix.ioc.module.base.IMoudule;
import com.valretix.ioc.module.base.ModuleManager;
import com.valretix.platform.base.BasicPlatform;
import com.valretix.platform.base.ReportPlatform;

/**
 * 事件总线: 平台事件在调用线程上同步交给上报站和该类型的剧场; 检查信息只交给检查插件。
 */
public class AdBus {

    /**
     * Created when the class loads, one for the whole process.
     */
    private static final AdBus INSTANCE = new AdBus();

    public static AdBus getInstance() {
        return INSTANCE;
    }

    public void onEvent(AdEvent event) {
        // Reporting sees every event, including those without a platform, and it sees them before
        // the theater does.
        ReportStation.getInstance().onArrival(event);
        BasicPlatform platform = event.getPlatform();
        if (platform != null) {
            // 交给创建该平台的剧场(即该类型导演的剧场)
            PlatformOwner owner = PlatformPool.getInstance(platform.getPlatformType()).get(platform);
            ITheater theater = owner != null ? owner.getTheater()
                    : Director.get(platform.getPlatformType()).getTheater();
            theater.dispatchEvent(event);
        }
    }

    public void postFloatInfo(String mediaBlockId, int adType, String info) {
        // Only the checker sees this. ReportStation and the theaters do not.
        toChecker(AdEvent.obtain(mediaBlockId, adType, ReportPlatform.AD_FLOAT_WINDOW_PLATFORM_EASY_INFO, info));
    }

    public void postSimplyInfoToStation(String mediaBlockId, int what, int adType, String info) {
        toChecker(AdEvent.obtain(mediaBlockId, adType, what, info));
    }

    public void postDebugInfo(BasicPlatform platform, String info) {
        toChecker(AdEvent.obtain(platform.getMediaBlockId(), platform.getPlatformType(),
                ReportPlatform.AD_DEBUG_INFO, info));
    }

    /**
     * 平台在池中的新状态(PlatformState.STATE_*), 给悬浮窗的配置信息页
     */
    public void postPlatformInfo(BasicPlatform platform, String state) {
        toChecker(AdEvent.obtain(platform, ReportPlatform.AD_FLOAT_WINDOW_PLATFORM_INFO).setMsg(state));
    }

    private void toChecker(AdEvent event) {
        // With no checker module registered, the info is dropped without notice.
        IMoudule plug = ModuleManager.getInstance().getModule(ICheckerPlug.class);
        if (plug != null) {
            ((ICheckerPlug) plug).onArrival(event);
        }
    }
}
