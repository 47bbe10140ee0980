/*
 * Drives banner ad platforms for a deploy. It builds each platform through BannerFactory from an
 * Advertisers entry, binds and loads it on preload, renders it into the deploy's stored container
 * on show, and frees it on release. Platform events enter through dispatchEvent. That method
 * updates the inherited seat state with sitDown, loadFail, showFailed or consumedOnly, and
 * forwards play, click and close to the deploy registered under the platform's block ID. Lifecycle
 * codes and parent results are turned into the deploy's callbacks.
 */
package com.valretix.core.crew.ad.banner;

import android.util.Log;

import com.valretix.commom.utils.LogUtil;
import com.valretix.core.bus.AdEvent;
import com.valretix.core.crew.Theater;
import com.valretix.core.crew.bean.Advertisers;
import com.valretix.core.crew.bean.Result;
import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.crew.pool.PlatformPool;
import com.valretix.core.factory.BannerFactory;
import com.valretix.platform.banner.BaseBannerPlatform;
import com.valretix.platform.base.BasicPlatform;
import com.valretix.platform.base.ReportPlatform;
import com.valretix.platform.core.PlatformStatusListener;

public class BannerTheater extends Theater<BannerDeploy, BaseBannerPlatform>{
    @Override
    public String getPlatformListString() {
        return BannerFactory.get().getPlatformList();
    }

    @Override
    protected BaseBannerPlatform createPlatformFrom(String ourBlockId, Advertisers ads) {
        // Each Advertisers field goes to the factory unchanged, with the share flag taken from the
        // inherited isShareMethod.
        return BannerFactory.get().obtainAdPlugin(
                ads.getThirdPartyName(), ads.getThirdPartyAppKey(),
                ads.getThirdPartyAppSecret(), ourBlockId,
                ads.getThirdPartyBlockId(), ads.getLevel(), ads.getAdsVersion(), ads
                        .isPriorConfig(), isShareMethod());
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
        // Also selects the PlatformPool instance in releaseMediaBlockId, so both uses must agree.
        return 7;
    }

    @Override
    protected boolean onPreload(BaseBannerPlatform p, BannerDeploy deploy, PlatformOwner owner) {
        Log.d(TAG, " call " + p.getClass().getSimpleName() + " to preload");
        // The platform is bound to the owner's block ID before loading. true is returned as soon
        // as load is called, not when the ad arrives.
        p.bind(owner.getMediaBlockId());
        p.load();
        return true;
    }

    @Override
    protected boolean isCallLoadSuccessFromChild(String mediaBlockId) {
        return false;
    }

    @Override
    protected void setEnvBeforePreload(BaseBannerPlatform p, BannerDeploy deploy, PlatformOwner owner) {
        p.setLoadParams(deploy.getAdslot());
        p.setContext(deploy.getContext());
    }

    @Override
    protected void onStandBy(BannerDeploy deploy, String mediaBlockId, PlatformOwner owner, BaseBannerPlatform p) {

    }

    @Override
    protected void receiveEventFromParent(BannerDeploy deploy, Result result) {
        // 2002 becomes a show failure for the result's block ID. 1500, the code Script.parseFrom
        // returns when a config has no ad space, becomes a load failure. Other codes are dropped.
        if (result.getCode() == 2002) {
            deploy.showFailOnDice(result.getBlockID(),result.getCode(), result.getMsg());
        }else if (result.getCode() == 1500) {
            deploy.loadFailed(result.getCode(), result.getMsg());
        }
    }


    protected void notifyDeploy(String ourBlockId, PlatformStatusListener.StatusBean bean) {
        // The platform's lifecycle code doubles as the result code that onReceiveEvent switches
        // on; for example, life code 104 reaches onLoaded.
        Result result = new Result().setCode(bean.getLifeCode()).setMsg(bean.getMsg()).setBlockID(ourBlockId);
        BannerDeploy deploy = mDirector.getDeploy(ourBlockId);
        // A block ID with no registered deploy drops the status.
        if (deploy != null) {
            deploy.onReceiveEvent(result.getCode(), result);
        }
    }

    @Override
    protected void onShow(BannerDeploy deploy, String mediaBlockId, PlatformOwner owner, BaseBannerPlatform p) {
        // Uses the container stored by BannerDeploy.show; if it has been collected, get() passes
        // null to the platform.
        p.show(deploy.mInnerContainer.get());
    }

    @Override
    public void dispatchEvent(AdEvent event) {
        BasicPlatform plugin = event.getPlatform();
        BannerDeploy deploy = null;
        switch (event.getWhat()) {
            case ReportPlatform.AD_CACHE_READY: {
                LogUtil.d(TAG, "cache: " + plugin.getUniqueId());
                // A ready cache seats the platform by block ID and unique ID, while load and show
                // failures go to inherited methods keyed only on the unique ID.
                sitDown(plugin.getMediaBlockId(), plugin.getUniqueId());
                break;
            }

            case ReportPlatform.AD_LOAD_FAILED: {
                LogUtil.d(TAG, "load fail: " + plugin.getUniqueId() + "  " + event.getBindMessage());
                loadFail(plugin.getUniqueId());
                break;
            }

            case ReportPlatform.AD_PLAY: {
                LogUtil.d(TAG, "play: " + plugin.getUniqueId());
                deploy = mDirector.getDeploy(plugin.getMediaBlockId());
                if (deploy != null) {
                    deploy.onShow();
                }
                break;
            }

            case ReportPlatform.AD_SHOW_FAILED: {
                LogUtil.d(TAG, "load show: " + plugin.getUniqueId() + "  " + event.getBindMessage());
                showFailed(plugin.getUniqueId());
                break;
            }

            case ReportPlatform.AD_CLICK: {
                LogUtil.d(TAG, "click: " + plugin.getUniqueId());
                deploy = mDirector.getDeploy(plugin.getMediaBlockId());
                if (deploy != null) {
                    deploy.onClick();
                }
                break;
            }
            case ReportPlatform.AD_CLOSE: {
                LogUtil.d(TAG, "close: " + plugin.getUniqueId());
                // The platform is marked consumed before the deploy hears of the close. Events
                // other than these six are ignored.
                consumedOnly(plugin.getUniqueId());
                deploy = mDirector.getDeploy(plugin.getMediaBlockId());
                if (deploy != null) {
                    deploy.onClose();
                }
                break;
            }

        }

    }

    @Override
    public void releaseMediaBlockId(String mediaBlockId) {
        super.releaseMediaBlockId(mediaBlockId);
        // The parent release runs first, then every pooled banner platform for this block ID is
        // released.
        PlatformPool.getInstance(getAdType()).releaseAll(mediaBlockId);
    }

    @Override
    public void onRelease(String mediaBlockId, PlatformOwner owner) {
        Log.d(TAG, "onRelease: " + owner.getPlatform().getUniqueId());
        BaseBannerPlatform p = (BaseBannerPlatform)owner.getPlatform();
        // The platform is unbound before it is destroyed.
        p.unbind();
        p.destroy();
    }
}
