/*
 * Interstitial implementation over one InterstitialDeploy. load() checks SDK readiness and its
 * arguments, then hands the request to the deploy. isValid() asks the type-2 Director whether this
 * block has a ready ad. show() reports the media request and then asks the deploy to show.
 * Failures found early are posted to the main thread, so they reach onLoadFailed asynchronously,
 * as a real load result would.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ValreTixAdSDK;
import com.valretix.core.crew.Director;
import com.valretix.core.crew.ad.insertstitial.InterstitialDeploy;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.openapi.MGInterstitialAd;
import com.valretix.openapi.base.BaseAd;

/**
 * {@link MGInterstitialAd}的实现类 (ad type 2) over one {@link InterstitialDeploy}; every load()
 * runs through the same deploy, so the object can be loaded again and again.
 */
public class MGInterstitialAdImpl extends BaseAd<MGInterstitialAd.InterstitialCallback> implements MGInterstitialAd {

    private InterstitialDeploy mDeploy;

    public MGInterstitialAdImpl(Activity activity, String blockId, InterstitialCallback callback) {
        super(activity, blockId, callback);
        mDeploy = new InterstitialDeploy(2, activity, blockId, callback);
    }

    @Override
    protected int getAdType() {
        return 2;
    }

    @Override
    public void load() {
        // Failures found here reach the callback through the main thread, as a load result does.
        if (!ValreTixAdSDK.isSdkReady()) {
            // The SDK check comes first, so the failure code is 6001 even when the activity or the
            // block id is also missing.
            failLater(6001, "ValreTixAdSDK(SDK) did not init.");
            return;
        }
        // mActivity is read through get(), so an activity that has been collected counts as
        // missing. A null or empty block id also fails, and both cases use code 4004.
        if (mActivity.get() == null || TextUtils.isEmpty(mMediaBlockId)) {
            failLater(4004, "activity and blockId must not be null");
            return;
        }
        // Set only when the request actually reaches the deploy; an early failure leaves the flag
        // as it was.
        alreadyCallLoad = true;
        mDeploy.load();
    }

    @Override
    public boolean isValid() {
        return Director.get(getAdType()).isReady(mMediaBlockId);
    }

    @Override
    public void show() {
        reportMediaShow();
        // Only the block id is passed. Unlike the video ad's show, no activity is given here.
        mDeploy.show(mMediaBlockId);
    }

    private void failLater(final int code, final String msg) {
        MainThreadScheduler.post(new Runnable() {
            @Override
            public void run() {
                // The callback is checked when the task runs, so with a null callback the posted
                // failure does nothing.
                if (mCallback != null) {
                    mCallback.onLoadFailed(code, msg);
                }
            }
        });
    }
}
