/*
 * Wraps a feed ad request for the public API. The constructor builds a FeedDeploy that does the
 * loading and gives it a LoadListener. load() checks the SDK, the context and the block id before
 * starting that deploy. Every result, success or failure, reaches the caller's callback through
 * MainThreadScheduler.post, so the callback runs on a later main-thread turn and never from inside
 * load() itself.
 */
package com.valretix.openapi.adT;

import android.content.Context;
import android.text.TextUtils;

import com.valretix.ValreTixAdSDK;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.core.crew.ad.feed.FeedDeploy;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.openapi.MGFeedAd;
import com.valretix.openapi.base.BaseAd;

import java.lang.ref.WeakReference;
import java.util.List;

public class MGFeedAdImpl extends BaseAd<MGFeedAd.FeedADLoadCallback> implements MGFeedAd {
    private WeakReference<Context> mContext;
    FeedDeploy mDeploy;
    FeedAdParams mParams;

    public MGFeedAdImpl(Context context, FeedAdParams params,
                        FeedADLoadCallback callback) {
        // No Activity is passed up, so the base class mActivity wraps null; this class keeps its
        // own weak Context instead.
        super(null, params.getBlockId(), callback);
        this.mContext = new WeakReference<>(context);
        this.mDeploy = new FeedDeploy(context, params, new LoadListener());
        this.mParams = params;
    }

    @Override
    protected int getAdType() {
        // The base constructor reads this value, and BaseAd.report sends type 8 through
        // reportFeedAd.
        return 8;
    }

    @Override
    public void load() {
        if (!ValreTixAdSDK.isSdkReady()) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if(mCallback != null)
                        mCallback.onLoadFailed(6001,
                            "ValreTixAdSDK(SDK) did not init.");
                }
            });
            return;
        }
        // The context is held weakly and may have been collected after construction. This check
        // runs after the SDK check, so an uninitialised SDK reports its own code first.
        if(mContext.get() == null) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if(mCallback != null)
                        mCallback.onLoadFailed(4004,
                            "Activity is null of destroy");
                }
            });
            return;
        }
        if(this.mParams != null && !TextUtils.isEmpty(mParams.getBlockId())) {
            // Set only when a request is really handed to FeedDeploy; the failure branches leave
            // it unchanged.
            this.alreadyCallLoad = true;
            this.mDeploy.load();
        }else {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if(mCallback != null)
                        mCallback.onLoadFailed(4011,
                            "params for request invalid");
                }
            });
        }

    }

    /**
     * Receives FeedDeploy results on whatever thread delivers them and reposts them to the main
     * thread. mCallback is read inside run(), so its null check happens at delivery time, not at
     * post time.
     */
    private class LoadListener implements FeedADLoadCallback {
        @Override
        public void onLoaded(final List<MGFeedData> ads) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if(mCallback != null)
                        mCallback.onLoaded(ads);
                }
            });
        }

        @Override
        public void onLoadFailed(final int errorCode, final String errorMsg) {
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    if(mCallback != null)
                        mCallback.onLoadFailed(errorCode, errorMsg);
                }
            });
        }
    }

}
