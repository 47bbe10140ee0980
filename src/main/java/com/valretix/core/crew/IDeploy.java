/*
 * Callback side of a deploy: it receives an event code with its Result, and it is told to release.
 */
package com.valretix.core.crew;

import com.valretix.core.crew.bean.Result;

/**
 * 一次广告请求的部署: 接收导演/剧场发来的生命周期事件。
 * 100 配置失败或无可用平台, 101 配置成功, 103 加载时已就绪, 104 加载成功, 105 展示失败, 106 所有平台加载失败。
 */
public interface IDeploy {

    void onReceiveEvent(int event, Result result);

    void release();
}
