/*
 * Binds one banner request to a block ID and relays ad outcomes to the app's BannerAdCallback. It
 * registers with the director on construction and unregisters in release. show stores the target
 * container so BannerTheater.onShow can render into it. Events arrive as AdEvent codes, as
 * lifecycle numbers through onReceiveEvent, or as direct calls from BannerTheater. Every callback
 * call is skipped when no callback was given.
 */
package com.valretix.core.crew.ad.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.valretix.ads.api.AdSlot;
import com.valretix.core.bus.AdEvent;
import com.valretix.core.crew.Deploy;
import com.valretix.core.crew.bean.Result;
import com.valretix.openapi.MGBannerAd;
import com.valretix.platform.base.ReportPlatform;
import com.valretix.platform.core.PlatformStatusListener;

import java.lang.ref.WeakReference;

public class BannerDeploy extends Deploy<Activity> {

    private static final String TAG = "ValretixAds_BannerDeploy";
    private AdSlot mAdslot;
    private MGBannerAd.BannerAdCallback mCallBack;
    public WeakReference<ViewGroup> mInnerContainer;

    public BannerDeploy(int adType, Activity context, AdSlot adslot, MGBannerAd.BannerAdCallback injectCallBack) {
        super(adType, context);
        mAdslot = adslot;
        // adslot must be non-null, and its block ID becomes the key under which the director
        // stores this deploy.
        mMediaBlockId = mAdslot.getBlockId();
        mCallBack = injectCallBack;
        // Registration happens last, so the director receives a deploy whose block ID and callback
        // are already set.
        mDirect.setDeploy(mMediaBlockId, this);
    }

    public void onAdEvent(AdEvent event) {
        if (mCallBack == null) {
            return;
        }
        // Reaches only onLoadFailed, onShowFailed, onClick and onCLose. Play events reach onShow
        // through BannerTheater instead.
        switch (event.getWhat()) {
            // Other codes are ignored.
            case ReportPlatform.AD_LOAD_FAILED:
                mCallBack.onLoadFailed(event.getCode(), event.getMsg());
                break;
            case ReportPlatform.AD_SHOW_FAILED:
                mCallBack.onShowFailed(event.getCode(), event.getMsg());
                break;
            case ReportPlatform.AD_CLICK:
                mCallBack.onClick();
                break;
            case ReportPlatform.AD_CLOSE:
                mCallBack.onCLose();
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceiveEvent(int lifeCycle, Result result) {
        switch (lifeCycle) {
            // Lifecycles 100 and 106 are both reported as load failures, 103 (ready at load time)
            // and 104 as loaded and 105 as a show failure.
            case 100:
                if (mCallBack != null) {
                    mCallBack.onLoadFailed(result.getCode(), result.getMsg());
                }
                break;
            case 103:
            case 104:
                if (mCallBack != null) {
                    mCallBack.onLoaded();
                }
                break;
            case 105:
                if (mCallBack != null) {
                    mCallBack.onShowFailed(result.getCode(), result.getMsg());
                }
                break;
            case 106:
                if (mCallBack != null) {
                    mCallBack.onLoadFailed(result.getCode(), result.getMsg());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void release() {
        // Unregisters under the same block ID used in the constructor.
        mDirect.destroyDeploy(this, mMediaBlockId);
    }

    public AdSlot getAdslot() {
        return mAdslot;
    }

    public void responseEvent(PlatformStatusListener.StatusBean bean) {
        bean.getLifeCode();
    }

    public void loadFailed(int code, String msg) {
        if (mCallBack != null) {
            mCallBack.onLoadFailed(code, msg);
        }
    }

    public void showFailOnDice(String mediaBlockId,int code, String msg) {
        if (mCallBack != null) {
            mCallBack.onShowFailed(code, msg);
        }
    }

    public void show(ViewGroup container) {
        // Only a weak reference is kept, so the caller must hold the container until the banner is
        // shown. BannerTheater.onShow reads it through get().
        mInnerContainer = new WeakReference<>(container);
        // A null container throws here before the director is asked to show; otherwise any
        // existing views are cleared first.
        mInnerContainer.get().removeAllViews();
        // The container is stored before this call because the show path reads it.
        mDirect.show(this, mMediaBlockId);
    }


    public void onClick() {
        if (mCallBack != null) {
            mCallBack.onClick();
        }
    }

    public void onShow() {
        if (mCallBack != null) {
            mCallBack.onShow();
        }
    }

    public void onClose() {
        if (mCallBack != null) {
            mCallBack.onCLose();
        }
    }
}
