/*
 * Holds the ad slot and load callback for a native ad request and registers itself with mDirect
 * under the slot's block id. Event 103 asks mDirect to stand by for that block, and 100, 105 and
 * 106 report a load failure to the callback. release destroys the deploy under the slot's block
 * id. NativeTheater reads the slot to configure a platform before loading, and uses the callback
 * to deliver the loaded data.
 */
package com.valretix.core.crew.ad.nativeADV2;

import android.app.Activity;

import com.valretix.ads.api.AdSlot;
import com.valretix.core.crew.Deploy;
import com.valretix.core.crew.bean.Result;
import com.valretix.core.strategy.AdRequest;
import com.valretix.openapi.MGNativeAd;

public class NativeDeploy extends Deploy<Activity> {
    private AdRequest mADRequest;
    private MGNativeAd.NativeAdLoadCallback mLoaderListener;
    private AdSlot mSlot;

	public NativeDeploy(int adType, Activity owner, AdSlot slot, MGNativeAd.NativeAdLoadCallback loadCallback) {
		super(adType, owner);
		mSlot = slot;
		// slot must be non-null here, because its block id is read at once.
		mMediaBlockId = slot.getBlockId();
		mLoaderListener = loadCallback;
		mDirect.setDeploy(mMediaBlockId, this);
	}
	
	@Override
    public void load() {
        super.load();
    }

	@Override
    public void onReceiveEvent(int what, Result result) {
        switch (what) {
            case 103:
                if (mSlot != null) {
		            mDirect.standBy(this, mSlot.getBlockId());
                }
                break;
            case 100:
                // A null callback is allowed, and the failure is then dropped.
                if (mLoaderListener != null) {
                    mLoaderListener.onLoadFailed(result.getCode(), result.getMsg());
                }
                break;
            case 105:
                if (mLoaderListener != null) {
                    mLoaderListener.onLoadFailed(result.getCode(), result.getMsg());
                }
                break;
            case 106:
                if (mLoaderListener != null) {
                    mLoaderListener.onLoadFailed(result.getCode(), result.getMsg());
                }
                break;
        }
    }

	@Override
	public void release() {
        if (mSlot != null) {
            mDirect.destroyDeploy(this, mSlot.getBlockId());
        }
	}

	public MGNativeAd.NativeAdLoadCallback getLoaderListener() {
		return mLoaderListener;
	}

    public AdSlot getSlot() {
        return mSlot;
    }
}
