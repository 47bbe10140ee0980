/*
 * Wraps an interstitial callback for an activity and registers under the given media block id.
 * Events 103 and 104 become onLoaded, events 100, 105 and 106 become onLoadFailed, and any other
 * number is ignored. show records the id to show under and asks mDirect to show. release destroys
 * the deploy under that same recorded id, not the media block id.
 */
package com.valretix.core.crew.ad.insertstitial;

import android.app.Activity;

import com.valretix.core.crew.Deploy;
import com.valretix.core.crew.bean.Result;
import com.valretix.openapi.MGInterstitialAd;

public class InterstitialDeploy extends Deploy<Activity> {

    public InterstitialDeploy(int adType, Activity owner, String mediaBlockId,
                              MGInterstitialAd.InterstitialCallback callback) {
        super(adType, owner);
        mMediaBlockId = mediaBlockId;
        mCallBack = callback;
        mDirect.setDeploy(mMediaBlockId, this);
    }

    @Override
    public void onReceiveEvent(int what, Result result) {
        // With no callback, every event is ignored.
        if (null == mCallBack) {
            return;
        }
        if (what == 103) {
            mCallBack.onLoaded();
        } else if (what == 100) {
            mCallBack.onLoadFailed(result.getCode(), result.getMsg());
        } else if (what == 105) {
            mCallBack.onLoadFailed(result.getCode(), result.getMsg());
        } else if (what == 106) {
            mCallBack.onLoadFailed(result.getCode(), result.getMsg());
        } else if (what == 104) {
            mCallBack.onLoaded();
        }
    }

    public void show(String ourBlockId) {
        mOurBlockID = ourBlockId;
        mDirect.show(this, mOurBlockID);
    }

    public void onLoaderSuccess(Result result) {
        mCallBack.onLoaded();
    }

    @Override
    public void release() {
        // Uses the id from the last show call, which keeps its initial value if show was never
        // called.
        mDirect.destroyDeploy(this, mOurBlockID);
    }

    public MGInterstitialAd.InterstitialCallback getListener() {
        return mCallBack;
    }

    private String mOurBlockID = "";

    MGInterstitialAd.InterstitialCallback mCallBack;

}
