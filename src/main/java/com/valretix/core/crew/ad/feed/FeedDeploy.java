/*
 * Holds a feed ad request's parameters and load callback, and registers itself with mDirect under
 * the block id taken from those parameters. Incoming events are handled by number: 103 asks
 * mDirect to stand by for the block, 100 and 106 report a load failure to the callback, and 105 is
 * only logged. release asks mDirect to destroy this deploy under the same block id.
 */
package com.valretix.core.crew.ad.feed;

import android.content.Context;

import com.valretix.ads.api.FeedAdParams;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.crew.Deploy;
import com.valretix.core.crew.bean.Result;
import com.valretix.openapi.MGFeedAd;

public class FeedDeploy extends Deploy<Context> {
    private FeedAdParams mParams;
    private MGFeedAd.FeedADLoadCallback mCallback;

    public FeedDeploy(Context context, FeedAdParams params, MGFeedAd.FeedADLoadCallback callback) {
        super(8, context);
        mParams = params;
        // mMediaBlockId must be set before the setDeploy call below, because registration uses it
        // as the key.
        mMediaBlockId = params.getBlockId();
        mCallback = callback;
        mDirect.setDeploy(mMediaBlockId, this);
    }

    @Override
    public void onReceiveEvent(int what, Result result) {
        switch (what) {
            case 103:
                mDirect.standBy(this, mMediaBlockId);
                break;
            case 100:
                // A null callback is allowed, and the failure is then dropped.
                if (null != mCallback) {
                    mCallback.onLoadFailed(result.getCode(), result.getMsg());
                }
                break;
            case 105:
                LogUtil.d(TAG, "onReceiveEvent: unknow show error");
                break;
            case 106:
                if (null != mCallback) {
                    mCallback.onLoadFailed(result.getCode(), result.getMsg());
                }
                break;
        }
    }

    @Override
    public void load() {
        super.load();
    }

    public FeedAdParams getParams() {
        return mParams;
    }

    public MGFeedAd.FeedADLoadCallback getListener() {
        return mCallback;
    }

    @Override
    public void release() {
        mDirect.destroyDeploy(this, mMediaBlockId);
    }
}
