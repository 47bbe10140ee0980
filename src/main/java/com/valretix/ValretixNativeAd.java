/*
 * The type 5 goes both to the OldNativeDeploy constructor and to Director.get, so loading goes
 * through the Director registry while reads, events and release go through the deploy held here.
 * The wrapper keeps no state of its own beyond that deploy.
 */
package com.valretix;

import android.app.Activity;
import android.view.View;

import com.valretix.adutil.parser.NativeAdBeanPro;
import com.valretix.core.crew.Director;
import com.valretix.core.crew.ad.nativeAD.OldNativeDeploy;

import java.util.Map;

/**
 * 旧版原生广告（广告类型5）的入口。所有广告位共用一个 {@link OldNativeDeploy}：
 * {@link #loadAd(String)} 请求某广告位，成功后 {@link #getNativeAdBean(String)} 取出缓存的广告，
 * 曝光、点击与关闭通过本类交给平台。
 */
public class ValretixNativeAd {
    private OldNativeDeploy mDeploy;

    public ValretixNativeAd(Activity activity, NativeAdListener listener) {
        // One deploy per wrapper, created at construction and shared by every block id this
        // wrapper serves.
        mDeploy = new OldNativeDeploy(5, activity, listener);
    }

    public void loadAd(String blockId) {
        // Loads through the Director for type 5, not through mDeploy directly.
        Director.get(5).load(blockId);
    }

    /**
     * 没有已缓存的广告时返回 null
     */
    public NativeAdBeanPro getNativeAdBean(String blockId) {
        return mDeploy.getNativeAdBean(blockId);
    }

    public void onAdExposure(View ad, NativeAdBeanPro bean) {
        mDeploy.onAdExposure(ad, bean);
    }

    public void onAdClick(View view, NativeAdBeanPro bean) {
        mDeploy.onAdClick(view, bean);
    }

    /**
     * The area map is passed to the deploy unchanged, next to the view and bean.
     */
    public void onAdClick(View view, Map<String, Float> area, NativeAdBeanPro bean) {
        mDeploy.onAdClick(view, area, bean);
    }

    public void onAdClose(View view, NativeAdBeanPro bean) {
        mDeploy.onAdClose(view, bean);
    }

    public View getView() {
        return mDeploy.getView();
    }

    public void release() {
        mDeploy.release();
    }

    public interface NativeAdListener {
        /**
         * 广告位有广告可取
         */
        void onAdLoaded(String blockId);

        /**
         * Failure carries the block id plus a code and message.
         */
        void onAdLoadFailed(String blockId, int code, String msg);
    }
}
