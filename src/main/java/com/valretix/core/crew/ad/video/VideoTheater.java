/*
 * Runs VideoFactory platforms through load, show and release for the video deploy. Load-side
 * events only move the owner's state and return. A show failure goes through showFailed and also
 * returns. Close consumes the owner and then, like play, click and reward, is passed to the
 * deploy's VideoCallback. Failures raised above the platforms reach the deploy with their raw
 * code.
 */
package com.valretix.core.crew.ad.video;

import com.valretix.commom.utils.LogUtil;
import com.valretix.core.bus.AdEvent;
import com.valretix.core.crew.Theater;
import com.valretix.core.crew.bean.Advertisers;
import com.valretix.core.crew.bean.Result;
import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.factory.VideoFactory;
import com.valretix.openapi.MGVideoAd;
import com.valretix.platform.base.BasicPlatform;
import com.valretix.platform.base.ReportPlatform;
import com.valretix.platform.video.BaseVideoPlatform;

/**
 * Rewarded video theater (ad type 1): a show plays a cached video in the deploy's activity; its
 * show, click, reward and close reach the deploy's callback.
 */
public class VideoTheater extends Theater<VideoDeploy, BaseVideoPlatform> {

    @Override
    public String getPlatformListString() {
        return VideoFactory.get().getPlatformList();
    }

    @Override
    protected BaseVideoPlatform createPlatformFrom(String mediaBlockId, Advertisers ads) {
        // Arguments are positional: name, key, secret, mediaBlockId, third-party block id, level,
        // version, prior flag and isShareMethod.
        return VideoFactory.get().obtainAdPlugin(
                ads.getThirdPartyName(), ads.getThirdPartyAppKey(),
                ads.getThirdPartyAppSecret(), mediaBlockId,
                ads.getThirdPartyBlockId(), ads.getLevel(), ads.getAdsVersion(),
                ads.isPriorConfig(), isShareMethod());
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
        return 1;
    }

    @Override
    protected boolean onPreload(BaseVideoPlatform p, VideoDeploy deploy, PlatformOwner owner) {
        // Returns true once load starts; the outcome arrives later as an event in dispatchEvent.
        p.load();
        return true;
    }

    @Override
    protected void setEnvBeforePreload(BaseVideoPlatform p, VideoDeploy deploy, PlatformOwner owner) {
        // Runs before onPreload, so the platform has the deploy's context when it loads.
        p.setContext(deploy.getContext());
    }

    @Override
    protected boolean isCallLoadSuccessFromChild(String mediaBlockId) {
        return false;
    }

    @Override
    protected void onStandBy(VideoDeploy deploy, String mediaBlockId, PlatformOwner owner, BaseVideoPlatform p) {
    }

    @Override
    protected void onShow(VideoDeploy deploy, String mediaBlockId, PlatformOwner owner, BaseVideoPlatform p) {
        // VideoDeploy.show ignores its activity argument: the video plays in the deploy's own.
        p.show(deploy.getContext());
    }

    @Override
    protected void receiveEventFromParent(VideoDeploy deploy, Result result) {
        if (result.getCode() == 2002) {
            // Both cases pass the raw code on, unlike SplashTheater, which swaps in
            // ValretixAdsError constants; codes other than 2002 and 1500 are ignored.
            deploy.showFailedOnDice(result.getBlockID(), result.getCode(), result.getMsg());
        } else if (result.getCode() == 1500) {
            deploy.onAllPlatformLoadFailed(result.getBlockID(), result.getCode(), result.getMsg());
        }
    }

    @Override
    public void dispatchEvent(AdEvent event) {
        BasicPlatform plugin = event.getPlatform();
        String uid = plugin.getUniqueId();
        // The first switch updates the owner; every case except close returns, so only close,
        // play, click and reward go on to the callback.
        switch (event.getWhat()) {
            case ReportPlatform.AD_CACHE_READY:
                LogUtil.d(TAG, "cache: " + uid);
                sitDown(plugin.getMediaBlockId(), uid);
                return;
            case ReportPlatform.AD_PRELOAD_FAILED:
                LogUtil.d(TAG, "preload fail: " + uid + "  " + event.getBindMessage());
                preloadFail(uid);
                return;
            case ReportPlatform.AD_LOAD_FAILED:
                LogUtil.d(TAG, "load fail: " + uid + "  " + event.getBindMessage());
                loadFail(uid);
                return;
            case ReportPlatform.AD_SHOW_FAILED:
                // 105 reaches the deploy as onPlayFailed.
                LogUtil.d(TAG, "play fail: " + uid + "  " + event.getBindMessage());
                // Uses showFailed where the interstitial and splash theaters use consumedOnly, and
                // returns before the callback switch.
                showFailed(uid);
                return;
            case ReportPlatform.AD_CLOSE:
                LogUtil.d(TAG, "close: " + uid);
                consumedOnly(uid);
                break;
            default:
                break;
        }
        // show, click, reward and close reach the deploy's callback
        VideoDeploy deploy = mDirector.getDeploy(plugin.getMediaBlockId());
        MGVideoAd.VideoCallback callback = deploy == null ? null : deploy.getAdsListener();
        if (callback == null) {
            return;
        }
        switch (event.getWhat()) {
            case ReportPlatform.AD_PLAY:
                callback.onShow();
                break;
            case ReportPlatform.AD_CLICK:
                callback.onClick();
                break;
            case ReportPlatform.AD_REWARD:
                // Reward is true only when params equals Boolean.TRUE: a Boolean true gives true,
                // while null, false or any other object gives false.
                callback.onReward(Boolean.TRUE.equals(event.getParams()));
                break;
            case ReportPlatform.AD_CLOSE:
                callback.onClose();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRelease(String mediaBlockId, PlatformOwner owner) {
        // Destroys the owner's platform; getPlatform is dereferenced without a check.
        owner.getPlatform().destroy();
    }
}
