/*
 * Rewarded video implementation over one VideoDeploy. load() checks SDK readiness and its
 * arguments before the deploy loads, and isValid() asks the type-1 Director. show() reports the
 * media request and then passes the current activity to the deploy. Early failures are posted to
 * the main thread and delivered as onLoadedFailed.
 */
package com.valretix.openapi.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ValreTixAdSDK;
import com.valretix.core.crew.Director;
import com.valretix.core.crew.ad.video.VideoDeploy;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.openapi.MGVideoAd;
import com.valretix.openapi.base.BaseAd;

/**
 * {@link MGVideoAd}的实现类 (ad type 1) over one {@link VideoDeploy}.
 */
public class MGVideoAdImpl extends BaseAd<MGVideoAd.VideoCallback> implements MGVideoAd {

    private VideoDeploy mDeploy;

    public MGVideoAdImpl(Activity activity, String blockId, VideoCallback callback) {
        super(activity, blockId, callback);
        mDeploy = new VideoDeploy(1, activity, blockId, callback);
    }

    @Override
    protected int getAdType() {
        return 1;
    }

    @Override
    public void load() {
        // Failures found here reach the callback through the main thread, as a load result does.
        if (!ValreTixAdSDK.isSdkReady()) {
            // Checked before the arguments, so an SDK that is not ready always gives code 6001.
            failLater(6001, "ValreTixAdSDK(SDK) did not init.");
            return;
        }
        // A collected activity or an empty block id gives code 4004 without touching the deploy.
        if (mActivity.get() == null || TextUtils.isEmpty(mMediaBlockId)) {
            failLater(4004, "activity and blockId must not be null");
            return;
        }
        // Marks that a real load began; early failures leave the flag as it was.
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
        // The activity is read at show time and may be null if it has been collected; nothing here
        // checks it.
        mDeploy.show(mActivity.get(), mMediaBlockId);
    }

    private void failLater(final int code, final String msg) {
        MainThreadScheduler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    // Video load failures use onLoadedFailed, not the onPlayFailed playback
                    // callback.
                    mCallback.onLoadedFailed(code, msg);
                }
            }
        });
    }
}
