package com.valretix.checker.view;

import com.valretix.checker.bean.CacheBean;
import com.valretix.checker.bean.LogBean;

/**
 * @Des 悬浮窗接收的检测信息。任何线程都可以调用，实现类切到主线程更新界面。
 */
public interface IValretixInfoView {

    /** 广告平台缓存状态（配置信息页） */
    void receiveCacheStatus(CacheBean cacheBean);

    /** 配置信息或配置错误（配置信息页） */
    void receiveConfig(int adType, String msg);

    /** 聚合配置的ID（接入验证页的应用信息） */
    void receiveConfigId(String configId);

    /** 媒体调用记录（调用详情页） */
    void receiveCallLog(int adType, String mediaBlockId, String message);

    /** 平台调试日志（调用详情页） */
    void receiveLog(LogBean logBean);
}
