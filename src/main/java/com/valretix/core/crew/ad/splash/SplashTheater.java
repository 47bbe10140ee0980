/*
 * Moves SplashFactory platforms through load, show and release for the splash deploy. Load results
 * only update the owner through sitDown, preloadFail or loadFail. Show failure and close consume
 * the owner, and a show failure is also reported to the deploy's splash listener. Failures raised
 * above the platforms reach the deploy through receiveEventFromParent, with ValretixAdsError
 * constants in place of the raw code.
 */
package com.valretix.core.crew.ad.splash;

import com.valretix.ValretixAdsError;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.bus.AdEvent;
import com.valretix.core.crew.Theater;
import com.valretix.core.crew.bean.Advertisers;
import com.valretix.core.crew.bean.Result;
import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.factory.SplashFactory;
import com.valretix.platform.base.BasicPlatform;
import com.valretix.platform.base.ReportPlatform;
import com.valretix.platform.splash.BaseSplashPlatform;

/**
 * Splash theater (ad type 4), serving the shared SplashDeploy. A show hands the platform the
 * deploy's container, skip view and splash listener; the platform drives that listener itself,
 * so show, click and close events here only move the platform's state.
 */
public class SplashTheater extends Theater<SplashDeploy, BaseSplashPlatform> {

    @Override
    public String getPlatformListString() {
        return SplashFactory.get().getPlatformList();
    }

    @Override
    protected BaseSplashPlatform createPlatformFrom(String mediaBlockId, Advertisers ads) {
        // Arguments are positional, in the same order as in the other theaters: name, key, secret,
        // mediaBlockId, third-party block id, level, version, prior flag and isShareMethod.
        return SplashFactory.get().obtainAdPlugin(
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
        return 4;
    }

    @Override
    protected boolean onPreload(BaseSplashPlatform p, SplashDeploy deploy, PlatformOwner owner) {
        // Returns true once load starts; the result comes back as an event in dispatchEvent.
        p.load();
        return true;
    }

    @Override
    protected void setEnvBeforePreload(BaseSplashPlatform p, SplashDeploy deploy, PlatformOwner owner) {
        // Runs before onPreload, so load sees the deploy's context.
        p.setContext(deploy.getContext());
    }

    @Override
    protected boolean isCallLoadSuccessFromChild(String mediaBlockId) {
        return false;
    }

    @Override
    protected void onStandBy(SplashDeploy deploy, String mediaBlockId, PlatformOwner owner, BaseSplashPlatform p) {
    }

    @Override
    protected void onShow(SplashDeploy deploy, String mediaBlockId, PlatformOwner owner, BaseSplashPlatform p) {
        // Container, skip view and listener are read from the deploy at show time, so they must be
        // set on it before a show.
        p.show(deploy.getContainer(), deploy.getSkipView(), deploy.getSplashAdListener());
    }

    @Override
    protected void receiveEventFromParent(SplashDeploy deploy, Result result) {
        // Unlike VideoTheater, the raw code is swapped: 2002 goes out as INTERNAL_ERROR and 1500
        // as CONFIG_ERROR, keeping the block id and message; other codes are ignored.
        if (result.getCode() == 2002) {
            deploy.showFailedOnDice(result.getBlockID(), ValretixAdsError.INTERNAL_ERROR, result.getMsg());
        } else if (result.getCode() == 1500) {
            deploy.onAllPlatformLoadFailed(result.getBlockID(), ValretixAdsError.CONFIG_ERROR, result.getMsg());
        }
    }

    @Override
    public void dispatchEvent(AdEvent event) {
        BasicPlatform plugin = event.getPlatform();
        String uid = plugin.getUniqueId();
        switch (event.getWhat()) {
            case ReportPlatform.AD_CACHE_READY:
                LogUtil.d(TAG, "cache: " + uid);
                sitDown(plugin.getMediaBlockId(), uid);
                break;
            case ReportPlatform.AD_PRELOAD_FAILED:
                LogUtil.d(TAG, "preload fail: " + uid + "  " + event.getBindMessage());
                preloadFail(uid);
                break;
            case ReportPlatform.AD_LOAD_FAILED:
                LogUtil.d(TAG, "load fail: " + uid + "  " + event.getBindMessage());
                loadFail(uid);
                break;
            case ReportPlatform.AD_SHOW_FAILED: {
                // Reported through the splash listener, not as 105, so it shares the deploy's
                // once-only failure guard.
                LogUtil.d(TAG, "show fail: " + uid + "  " + event.getBindMessage());
                consumedOnly(uid);
                // A null deploy skips the report, but the listener itself is called without a null
                // check, so a registered deploy must have one.
                SplashDeploy deploy = mDirector.getDeploy(plugin.getMediaBlockId());
                if (deploy != null) {
                    deploy.getSplashAdListener().onAdsFailure(plugin.getMediaBlockId(),
                            event.getCode(), event.getMsg());
                }
                break;
            }
            case ReportPlatform.AD_CLOSE:
                LogUtil.d(TAG, "close: " + uid);
                // Close only consumes the owner; nothing is forwarded from here.
                consumedOnly(uid);
                break;
            // Play and click need no state change here and are dropped.
            default:
                break;
        }
    }

    @Override
    public void onRelease(String mediaBlockId, PlatformOwner owner) {
        // Destroys the owner's platform; the owner must hold one, because getPlatform is
        // dereferenced directly.
        owner.getPlatform().destroy();
    }
}
