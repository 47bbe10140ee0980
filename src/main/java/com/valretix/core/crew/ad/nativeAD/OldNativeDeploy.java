/*
 * Native ad deploy that registers with mDirect as the shared deploy instead of under one block id.
 * Data lookups and exposure, click and close calls are forwarded to a Communication supplied later
 * through setCommunication. Until that is set, lookups return null and the other calls only log an
 * error. Every block id asked for through getNativeAdBean is remembered, so release can destroy
 * all of them in one call. Events 100 and 105 are reported as load failures, with the block id
 * taken from the result.
 */
package com.valretix.core.crew.ad.nativeAD;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.valretix.ValretixNativeAd;
import com.valretix.adutil.parser.NativeAdBeanPro;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.crew.Deploy;
import com.valretix.core.crew.bean.Result;

import java.util.HashSet;
import java.util.Map;

public class OldNativeDeploy extends Deploy<Activity> {

    private Communication mCommunication;
    private ValretixNativeAd.NativeAdListener mListener;
    /**
     * A set, so repeated lookups of one id are recorded once; the whole set is handed to
     * destroyDeploy on release.
     */
    private HashSet<String> blockIDs = new HashSet<>();
    /**
     * Last view passed to onAdExposure; it is null until the first exposure.
     */
    private View mView;


    public OldNativeDeploy(int adType, Activity owner, ValretixNativeAd.NativeAdListener adsListener) {
        super(adType, owner);
        mListener = adsListener;
        mDirect.setShareDeploy(this);
    }

    @Override
    public void onReceiveEvent(int what, Result result) {
        if (what == 100) {
            if (mListener != null) {
                mListener.onAdLoadFailed(result.getBlockID(), result.getCode(), result.getMsg());
            }
        } else if (what == 105) {
            if (mListener != null) {
                mListener.onAdLoadFailed(result.getBlockID(), result.getCode(), result.getMsg());
            }
        }
    }

    @Override
    public void release() {
        mDirect.destroyDeploy(this, blockIDs);
    }

    public View getView() {
        return mView;
    }

    /**
     * Must be set before the lookup and action methods are used, or they only return null or log.
     */
    public void setCommunication(Communication communication) {
        mCommunication = communication;
    }

    public NativeAdBeanPro getNativeAdBean(String adPlacementId) {
        // The id is recorded before the Communication check, so it is included in release even
        // when no lookup could be made.
        blockIDs.add(adPlacementId);
        if (mCommunication != null) {
            return mCommunication.getNativeAdBean(adPlacementId);
        }
        return null;
    }

    /**
     * Show the advertisement.
     *
     * @param ad            The Ad's view.
     * @param nativeAdBeanPro The Ad data.
     */
    public void onAdExposure(View ad, NativeAdBeanPro nativeAdBeanPro) {
        // The view is stored even when there is no Communication. nativeAdBeanPro must not be
        // null, because both branches read its ourBlockId.
        this.mView = ad;
        if (mCommunication != null) {
            LogUtil.d(TAG, String.format("Show method is called, native ad block id is %s.",
                    nativeAdBeanPro.ourBlockId));
            mCommunication.onAdExposure(ad, nativeAdBeanPro);
        } else {
            Log.e("tag_valretix", "Show method called failed, native ad block id is" + nativeAdBeanPro.ourBlockId);
        }
    }

    /**
     * Click the advertisement.
     *
     * @param view          The clicked view.
     * @param nativeAdBeanPro The Ad data.
     */
    public void onAdClick(View view, NativeAdBeanPro nativeAdBeanPro) {
        if (mCommunication != null) {
            LogUtil.d(TAG, String.format("Click method is called, native ad block id is %s.",
                    nativeAdBeanPro.ourBlockId));
            mCommunication.onAdClick(view, nativeAdBeanPro);
        } else {
            Log.e("tag_valretix", "Click method called failed, native ad block id is" + nativeAdBeanPro.ourBlockId);
        }
    }

    /**
     * Click the advertisement.
     *
     * @param view          The clicked view.
     * @param area          Extra click values.
     * @param nativeAdBeanPro The Ad data.
     */
    public void onAdClick(View view, Map<String, Float> area, NativeAdBeanPro nativeAdBeanPro) {
        if (mCommunication != null) {
            LogUtil.d(TAG, String.format("Click method is called, native ad block id is %s.",
                    nativeAdBeanPro.ourBlockId));
            // The extra click values are passed on unchanged.
            mCommunication.onAdClick(view, area, nativeAdBeanPro);
        } else {
            Log.e("tag_valretix", "Click method called failed, native ad block id is" + nativeAdBeanPro.ourBlockId);
        }
    }

    /**
     * Close the advertisement.
     *
     * @param view          The Ad's view.
     * @param nativeAdBeanPro The Ad data.
     */
    public void onAdClose(View view, NativeAdBeanPro nativeAdBeanPro) {
        if (mCommunication != null) {
            LogUtil.d(TAG, String.format("Close method is called, native ad block id is %s.",
                    nativeAdBeanPro.ourBlockId));
            mCommunication.onAdClose(view, nativeAdBeanPro);
        } else {
            Log.e("tag_valretix", "Close method called failed, native ad block id is" + nativeAdBeanPro.ourBlockId);
        }
    }

    /**
     * Backing implementation that supplies ad data and performs exposure, click and close for this
     * deploy.
     */
    public interface Communication {

        NativeAdBeanPro getNativeAdBean(String ourBlockId);

        void onAdExposure(View ad, NativeAdBeanPro nativeAdBeanPro);

        void onAdClick(View view, NativeAdBeanPro nativeAdBeanPro);

        void onAdClick(View view, Map<String, Float> area, NativeAdBeanPro nativeAdBeanPro);

        void onAdClose(View view, NativeAdBeanPro nativeAdBeanPro);

    }

    public ValretixNativeAd.NativeAdListener getListener() {
        return mListener;
    }

}
