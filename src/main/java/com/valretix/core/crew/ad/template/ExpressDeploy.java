/*
 * Wraps an express ad slot for an Activity and connects it to mDirect. The constructor registers
 * this deploy under the slot's block id. onReceiveEvent turns numeric event codes into failure
 * reports on the load callback or a standBy request. release removes the registration under the
 * same block id.
 */
package com.valretix.core.crew.ad.template;

import android.app.Activity;

import com.valretix.ads.api.AdSlot;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.crew.Deploy;
import com.valretix.core.crew.bean.Result;
import com.valretix.openapi.MGExpressAd;

public class ExpressDeploy extends Deploy<Activity> {

    private MGExpressAd.ExpressAdLoadCallback mCallback;
    private AdSlot mSlot;

    public ExpressDeploy(int type, Activity activity, AdSlot slot, MGExpressAd.ExpressAdLoadCallback callback) {
        super(type, activity);
        mCallback = callback;
        this.mSlot = slot;
        // The slot is used without a null check here, so a null slot fails at construction; the id
        // is set before it is passed to setDeploy on the next line.
        this.mMediaBlockId = slot.getBlockId();
        this.mDirect.setDeploy(mMediaBlockId, this);
    }

    @Override
    public void load() {
        super.load();
    }

    public AdSlot getSlot() {
        return mSlot;
    }

    @Override
    public void onReceiveEvent(int eventCode, Result res) {
        // Codes 100 and 106 both end in onLoadFailed, but 100 also requires a slot; 103 asks
        // mDirect to stand by for the slot's block; 105 only logs; any other code is ignored.
        switch (eventCode) {
            case 105:
                LogUtil.d(TAG, "onReceiveEvent: unknown show error");
                break;

            case 106:
                if (mCallback != null) {
                    mCallback.onLoadFailed(res.getCode(), res.getMsg());
                }
                break;

            case 103:
                if (mSlot != null) {
                    mDirect.standBy(this, mSlot.getBlockId());
                }
                break;

            case 100:
                if (mSlot != null && mCallback != null) {
                    mCallback.onLoadFailed(res.getCode(), res.getMsg());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void release() {
        if (this.mSlot != null) {
            // The block id used here is the same one used when registering, so release pairs with
            // the constructor's setDeploy.
            mDirect.destroyDeploy(this, mSlot.getBlockId());
        }
    }

    public MGExpressAd.ExpressAdLoadCallback getListener() {
        return mCallback;
    }
}
