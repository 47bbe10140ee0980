/*
 * Hands out old-style native ad beans that platforms cache. A cache-ready event stores the bean in
 * curBeans and seats the owner. getNativeAdBean then runs standBy, whose onStandBy hook moves the
 * bean into handedBeans tagged with our block id, consumes the owner, and leaves the bean in
 * mStoodBean for getNativeAdBean to return. Exposure, clicks and close on a handed bean go to the
 * platform that produced it, and close drops that link. curBeans also serves as the lock around
 * this hand-off.
 */
package com.valretix.core.crew.ad.nativeAD;

import android.view.View;

import com.valretix.adutil.parser.NativeAdBeanPro;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.bus.AdEvent;
import com.valretix.core.crew.Theater;
import com.valretix.core.crew.bean.Advertisers;
import com.valretix.core.crew.bean.Result;
import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.factory.OldNativeFactory;
import com.valretix.platform.base.BasicPlatform;
import com.valretix.platform.base.ReportPlatform;
import com.valretix.platform.nativead.BaseOldNativePlatform;

import java.util.HashMap;
import java.util.Map;

/**
 * 旧版原生广告（类型5）的 Theater，为共用的 {@link OldNativeDeploy} 实现 Communication：
 * 平台缓存的广告数据由 getNativeAdBean 取出，之后的曝光、点击、关闭交给取出它的平台。
 */
public class OldNativeTheater extends Theater<OldNativeDeploy, BaseOldNativePlatform>
        implements OldNativeDeploy.Communication {

    /**
     * 平台缓存、尚未取出的广告
     */
    private final Map<BasicPlatform, NativeAdBeanPro> curBeans = new HashMap<>();
    /**
     * 已取出的广告及其平台
     */
    private final Map<NativeAdBeanPro, BaseOldNativePlatform> handedBeans = new HashMap<>();
    /**
     * standBy 中 onStandBy 取出的广告，getNativeAdBean 随即拿走
     */
    private NativeAdBeanPro mStoodBean;

    @Override
    protected BaseOldNativePlatform createPlatformFrom(String mediaBlockId, Advertisers ads) {
        return OldNativeFactory.get().obtainAdPlugin(ads.getThirdPartyName(),
                ads.getThirdPartyAppKey(), ads.getThirdPartyAppSecret(), mediaBlockId,
                ads.getThirdPartyBlockId(), ads.getLevel(), ads.getAdsVersion(),
                ads.isPriorConfig(), isShareMethod());
    }

    @Override
    public String getPlatformListString() {
        return OldNativeFactory.get().getPlatformList();
    }

    @Override
    public int upperLevelLoadSize() {
        return 1;
    }

    @Override
    public int lowerLevelLoadSize() {
        return 1;
    }

    @Override
    protected int getAdType() {
        return 5;
    }

    @Override
    protected boolean onPreload(BaseOldNativePlatform p, OldNativeDeploy deploy, PlatformOwner owner) {
        p.loadAd();
        return true;
    }

    @Override
    protected void setEnvBeforePreload(BaseOldNativePlatform p, OldNativeDeploy deploy, PlatformOwner owner) {
        // The deploy gets this theater as its Communication before the platform loads, so the
        // deploy's getNativeAdBean calls and its exposure, click and close calls come back here.
        deploy.setCommunication(this);
        p.setContext(deploy.getContext());
    }

    /**
     * 共用的 deploy 不处理104，加载成功直接告诉它的监听器
     */
    @Override
    protected boolean isCallLoadSuccessFromChild(String mediaBlockId) {
        // onAdLoaded receives our mediaBlockId; with no deploy or no listener the call is skipped,
        // yet true is still returned.
        OldNativeDeploy deploy = mDirector.getDeploy(mediaBlockId);
        if (deploy != null && deploy.getListener() != null) {
            deploy.getListener().onAdLoaded(mediaBlockId);
        }
        return true;
    }

    @Override
    protected void onStandBy(OldNativeDeploy deploy, String mediaBlockId, PlatformOwner owner, BaseOldNativePlatform p) {
        // Takes the same lock as getNativeAdBean; Java monitors are reentrant, so a call made from
        // inside that locked block does not block itself.
        synchronized (curBeans) {
            // Because remove takes the bean out, a second stand-by on the same platform finds
            // nothing, so a bean is never handed out twice.
            mStoodBean = curBeans.remove(p);
            if (mStoodBean != null) {
                mStoodBean.ourBlockId = mediaBlockId;
                handedBeans.put(mStoodBean, p);
            }
        }
        consumed(owner.getUniqueKey());
    }

    @Override
    protected void onShow(OldNativeDeploy deploy, String mediaBlockId, PlatformOwner owner, BaseOldNativePlatform p) {
    }

    @Override
    protected void receiveEventFromParent(OldNativeDeploy deploy, Result result) {
        // Only code 1500 reaches the listener, as onAdLoadFailed with the result's block id; a
        // null deploy or listener drops it.
        if (result.getCode() == 1500 && deploy != null && deploy.getListener() != null) {
            deploy.getListener().onAdLoadFailed(result.getBlockID(), result.getCode(), result.getMsg());
        }
    }

    @Override
    public void onRelease(String mediaBlockId, PlatformOwner owner) {
        synchronized (curBeans) {
            // Only the unclaimed bean is dropped: beans already handed out stay in handedBeans
            // until onAdClose, and unlike the other theaters the platform is not destroyed.
            curBeans.remove(owner.getPlatform());
        }
    }

    @Override
    public void dispatchEvent(AdEvent event) {
        BasicPlatform platform = event.getPlatform();
        switch (event.getWhat()) {
            case ReportPlatform.AD_CACHE_READY:
                LogUtil.i(TAG, "cache: " + platform.getUniqueId());
                synchronized (curBeans) {
                    // The bean is stored before sitDown so it is already there once the owner is
                    // ready; a second cache-ready from the same platform replaces the unclaimed
                    // bean.
                    curBeans.put(platform, (NativeAdBeanPro) event.getParams());
                }
                sitDown(platform.getMediaBlockId(), platform.getUniqueId());
                break;
            case ReportPlatform.AD_PRELOAD_FAILED:
                LogUtil.d(TAG, "preload failed: " + platform.getUniqueId() + "  " + event.getBindMessage());
                preloadFail(platform.getUniqueId());
                break;
            case ReportPlatform.AD_LOAD_FAILED:
                LogUtil.i(TAG, "load failed: " + platform.getUniqueId() + "  " + event.getBindMessage());
                loadFail(platform.getUniqueId());
                break;
            default:
                LogUtil.d(TAG, "event " + event.getWhat() + ": " + platform.getUniqueId());
                break;
        }
    }

    /**
     * 该广告位没有已缓存的广告时返回 null
     */
    @Override
    public NativeAdBeanPro getNativeAdBean(String ourBlockId) {
        if (!isReady(ourBlockId)) {
            return null;
        }
        OldNativeDeploy deploy = mDirector.getDeploy(ourBlockId);
        synchronized (curBeans) {
            // Cleared first so that a stand-by which finds no bean returns null rather than a bean
            // left over from an earlier call; the lock keeps another thread from overwriting
            // mStoodBean before it is returned.
            mStoodBean = null;
            standBy(deploy, ourBlockId);
            return mStoodBean;
        }
    }

    @Override
    public void onAdExposure(View ad, NativeAdBeanPro bean) {
        // A bean never handed out, or already closed, maps to no platform, and the call is
        // ignored; otherwise the show is recorded through onStandByADShow before the platform sees
        // the exposure.
        BaseOldNativePlatform p = handedBeans.get(bean);
        if (p != null) {
            onStandByADShow(p.getMediaBlockId(), p.getUniqueId());
            p.onAdExposure(ad, bean);
        }
    }

    @Override
    public void onAdClick(View view, NativeAdBeanPro bean) {
        BaseOldNativePlatform p = handedBeans.get(bean);
        if (p != null) {
            p.onAdClick(view, bean);
        }
    }

    @Override
    public void onAdClick(View view, Map<String, Float> area, NativeAdBeanPro bean) {
        BaseOldNativePlatform p = handedBeans.get(bean);
        if (p != null) {
            p.onAdClick(view, area, bean);
        }
    }

    @Override
    public void onAdClose(View view, NativeAdBeanPro bean) {
        // remove ends the bean's routing, so later exposure or clicks on it are ignored.
        BaseOldNativePlatform p = handedBeans.remove(bean);
        if (p != null) {
            p.onAdClose(view, bean);
        }
    }
}
