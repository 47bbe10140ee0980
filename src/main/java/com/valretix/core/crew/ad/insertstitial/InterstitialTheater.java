/*
 * Wires InterstitialFactory platforms into the theater life cycle. setEnvBeforePreload hands each
 * platform the deploy's context, onPreload starts its load, and the events it reports through
 * dispatchEvent move its owner along with sitDown, preloadFail, loadFail or consumedOnly. After
 * that step, events the app cares about go to the InterstitialCallback of the deploy found by the
 * platform's media block id. Failures raised above the platforms come in through
 * receiveEventFromParent and are split by code, and a released owner destroys its platform.
 */
package com.valretix.core.crew.ad.insertstitial;

import com.valretix.commom.utils.LogUtil;
import com.valretix.core.bus.AdEvent;
import com.valretix.core.crew.Theater;
import com.valretix.core.crew.bean.Advertisers;
import com.valretix.core.crew.bean.Result;
import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.factory.InterstitialFactory;
import com.valretix.openapi.MGInterstitialAd;
import com.valretix.platform.base.BasicPlatform;
import com.valretix.platform.base.ReportPlatform;
import com.valretix.platform.interstitial.BaseInterstitialPlatform;

/**
 * Interstitial theater (ad type 2): one platform per level loads; a show hands the deploy's
 * activity to a cached platform, whose show, click and close reach the deploy's callback.
 */
public class InterstitialTheater extends Theater<InterstitialDeploy, BaseInterstitialPlatform> {

    @Override
    public String getPlatformListString() {
        return InterstitialFactory.get().getPlatformList();
    }

    @Override
    protected BaseInterstitialPlatform createPlatformFrom(String mediaBlockId, Advertisers ads) {
        // Arguments are positional: third-party name, key and secret, then our mediaBlockId, the
        // third-party block id, level, version, prior-config flag and isShareMethod.
        return InterstitialFactory.get().obtainAdPlugin(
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
        return 2;
    }

    @Override
    protected boolean onPreload(BaseInterstitialPlatform p, InterstitialDeploy deploy, PlatformOwner owner) {
        // Returns true once load has started; the outcome is handled when the platform's
        // cache-ready or failure event reaches dispatchEvent.
        p.load();
        return true;
    }

    @Override
    protected void setEnvBeforePreload(BaseInterstitialPlatform p, InterstitialDeploy deploy, PlatformOwner owner) {
        // Called before onPreload, so the platform already holds the deploy's context when load
        // runs.
        p.setContext(deploy.getContext());
    }

    @Override
    protected boolean isCallLoadSuccessFromChild(String mediaBlockId) {
        // Returns false, unlike OldNativeTheater, which calls its listener's onAdLoaded here and
        // returns true.
        return false;
    }

    @Override
    protected void onStandBy(InterstitialDeploy deploy, String mediaBlockId, PlatformOwner owner, BaseInterstitialPlatform p) {
    }

    @Override
    protected void onShow(InterstitialDeploy deploy, String mediaBlockId, PlatformOwner owner, BaseInterstitialPlatform p) {
        // Shows with the deploy's current context rather than an activity handed in at show time.
        p.show(deploy.getContext());
    }

    @Override
    protected void receiveEventFromParent(InterstitialDeploy deploy, Result result) {
        MGInterstitialAd.InterstitialCallback callback = deploy.getListener();
        if (callback == null) {
            return;
        }
        // 2002 becomes onShowFailed and 1500 becomes onLoadFailed, each passing the result's own
        // code and message; any other code is ignored.
        if (result.getCode() == 2002) {
            callback.onShowFailed(result.getCode(), result.getMsg());
        } else if (result.getCode() == 1500) {
            callback.onLoadFailed(result.getCode(), result.getMsg());
        }
    }

    @Override
    public void dispatchEvent(AdEvent event) {
        BasicPlatform plugin = event.getPlatform();
        String uid = plugin.getUniqueId();
        // Cache-ready, preload failure and load failure only move the owner and return at once, so
        // the app's callback never hears of them from here.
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
                // The show failure goes to onShowFailed: the base showFailed would send 105, which
                // the deploy reports as a load failure.
                LogUtil.d(TAG, "show fail: " + uid + "  " + event.getBindMessage());
                consumedOnly(uid);
                break;
            case ReportPlatform.AD_CLOSE:
                LogUtil.d(TAG, "close: " + uid);
                // Close consumes the owner and then falls through to the second switch, which
                // calls onClose.
                consumedOnly(uid);
                break;
            default:
                break;
        }
        // show, click, close and show failure reach the deploy's callback
        InterstitialDeploy deploy = mDirector.getDeploy(plugin.getMediaBlockId());
        MGInterstitialAd.InterstitialCallback callback = deploy == null ? null : deploy.getListener();
        if (callback == null) {
            return;
        }
        switch (event.getWhat()) {
            // Play and click pass the first switch untouched and only reach the callback.
            case ReportPlatform.AD_PLAY:
                callback.onShow();
                break;
            case ReportPlatform.AD_CLICK:
                callback.onClick();
                break;
            case ReportPlatform.AD_CLOSE:
                callback.onClose();
                break;
            case ReportPlatform.AD_SHOW_FAILED:
                callback.onShowFailed(event.getCode(), event.getMsg());
                break;
            default:
                break;
        }
    }

    @Override
    public void onRelease(String mediaBlockId, PlatformOwner owner) {
        // Destroys the owner's platform; getPlatform is dereferenced directly, so the owner must
        // hold one.
        owner.getPlatform().destroy();
    }
}
