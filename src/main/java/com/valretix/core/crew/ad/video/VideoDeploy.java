/*
 * Bridges a video ad block to an MGVideoAd.VideoCallback. The constructor registers this deploy
 * with mDirect under the given block id. show records each block id it is given and forwards the
 * request. onReceiveEvent maps event codes to onLoaded, onLoadedFailed or onPlayFailed. release
 * destroys every block id collected by show, so the show calls made before release decide what it
 * destroys. Two package-private helpers pass show and load failures straight to the callback.
 */
package com.valretix.core.crew.ad.video;

import android.app.Activity;

import com.valretix.commom.utils.LogUtil;
import com.valretix.core.crew.Deploy;
import com.valretix.core.crew.bean.Result;
import com.valretix.openapi.MGVideoAd;

import java.util.HashSet;

public class VideoDeploy extends Deploy<Activity> {

    private MGVideoAd.VideoCallback mCallback;

    /**
     * Holds only ids passed to show; the constructor's id is not added here, and showing the same
     * id twice stores it once.
     */
    HashSet<String> ourBlockIDSet = new HashSet<>();

    public VideoDeploy(int adType, Activity activity, String ourBlockId, MGVideoAd.VideoCallback listener) {
        super(adType, activity);
        mCallback = listener;
        this.mMediaBlockId = ourBlockId;
        mDirect.setDeploy(ourBlockId, this);
    }

    @Override
    public void onReceiveEvent(int eventCode, Result res) {
        // Codes 100 and 106 both report onLoadedFailed, 103 and 104 both report onLoaded, 105
        // reports onPlayFailed; unknown codes are dropped. Every branch is skipped when no
        // callback was given.
        switch (eventCode) {

            case 105:
                if (mCallback != null) {
                    mCallback.onPlayFailed(res.getCode(), res.getMsg());
                }
                break;

            case 106:
                if (mCallback != null) {
                    mCallback.onLoadedFailed(res.getCode(), res.getMsg());
                }
                break;

            case 100:
                if (mCallback != null) {
                    mCallback.onLoadedFailed(res.getCode(), res.getMsg());
                }
                break;

            case 103:
                if (mCallback != null) {
                    mCallback.onLoaded();
                }
                break;

            case 104:
                if (mCallback != null) {
                    mCallback.onLoaded();
                }
                break;
            default:
                break;
        }
    }

    public void show(Activity activity, String ourBlockId) {
        // The id is recorded before the show request, so release covers it even if showing does
        // not complete.
        ourBlockIDSet.add(ourBlockId);
        mDirect.show(this, ourBlockId);
    }

    @Override
    public void release() {
        // Uses the set filled by show, not mMediaBlockId, so a deploy that was never shown passes
        // an empty set.
        mDirect.destroyDeploy(this, ourBlockIDSet);
    }

    MGVideoAd.VideoCallback getAdsListener() {
        return mCallback;
    }

    /**
     * The ourBlockId argument is not used; only the code and message reach the callback, as
     * onPlayFailed.
     */
    void showFailedOnDice(String ourBlockId, int code, String message) {
        LogUtil.w("The block[%s] show ad failure, error code = " + code + ", error message = " + message);
        if (mCallback != null) {
            mCallback.onPlayFailed(code, message);
        }
    }

    /**
     * Reports through onLoadedFailed, the same callback that event codes 100 and 106 use.
     */
    void onAllPlatformLoadFailed(String ourBlockId, int code, String message) {
        LogUtil.w("The block[%s] load ad failure, error code = " + code + ", error message = " + message);
        if (mCallback != null) {
            mCallback.onLoadedFailed(code, message);
        }
    }
}
