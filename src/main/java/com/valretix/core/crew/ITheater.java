/*
 * Operations a director drives on a theater: setScript and setDirector must be called before use,
 * genericPlatform builds platforms from the script, load, isReady, standBy and show work per media
 * block id, and dispatchEvent feeds platform events back in.
 */
package com.valretix.core.crew;

import com.valretix.core.bus.AdEvent;
import com.valretix.core.crew.pool.PlatformOwner;

/**
 * 剧场: 创建、加载、缓存和展示三方平台, 并把平台事件转成 Deploy 事件。
 */
public interface ITheater {

    void setScript(IScript script);

    void setDirector(IDirect director);

    boolean isReady(String mediaBlockId);

    void load(String mediaBlockId);

    void show(IDeploy deploy, String mediaBlockId);

    void standBy(IDeploy deploy, String mediaBlockId);

    /**
     * 按配置创建平台, 至少有一个平台时返回 true
     */
    boolean genericPlatform();

    String getPlatformListString();

    void releaseMediaBlockId(String mediaBlockId);

    void dispatchEvent(AdEvent event);

    /**
     * 平台之前缓存的广告被释放时回调
     */
    void onRelease(String mediaBlockId, PlatformOwner owner);

    /**
     * Caps on how many priority and how many normal platforms load at once for one block.
     */
    int upperLevelLoadSize();

    int lowerLevelLoadSize();
}
