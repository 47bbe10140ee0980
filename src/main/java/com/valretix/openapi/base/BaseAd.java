/*
 * Base for the public ad objects. It keeps the caller's callback, the media block id and an ad
 * type, and turns request, cache and show notices into ReportHelper calls chosen by that type.
 */
package com.valretix.openapi.base;

import android.app.Activity;

import com.valretix.adutil.network.ReportHelper;

import java.lang.ref.WeakReference;

public abstract class BaseAd<Callback> implements MGNormalAd {
    protected WeakReference<Activity> mActivity;
    protected Callback mCallback;
    protected boolean alreadyCallLoad;
    protected int adType;
    protected String mMediaBlockId = "";

    protected BaseAd(Activity activity, String mediaBlockId, Callback callback) {
        this.mActivity = new WeakReference<>(activity);
        this.mMediaBlockId = mediaBlockId;
        this.mCallback = callback;
        // getAdType runs here, before any subclass constructor body, so an override cannot rely on
        // subclass fields; MGFeedAdImpl returns a constant.
        adType = getAdType();
    }

    @Override
    public String getBlockId() {
        return mMediaBlockId;
    }

    /**
     * 该类广告所属的广告类型
     */
    protected abstract int getAdType();

    protected void reportMediaRequest() {
        report("62");
    }

    protected void reportMediaCache() {
        report("63");
    }

    protected void reportMediaShow() {
        report("64");
    }

    private void report(String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setBlockId(mMediaBlockId)
                .setEventType(eventType);

        // The builder carries the block id and the event code given by one of the three callers
        // above. An ad type with no case falls through the switch, and nothing is reported.
        switch (adType) {
            case 4:
                ReportHelper.getInstance().reportSplash(builder);
                break;
            case 7:
                ReportHelper.getInstance().reportBanner(builder);
                break;
            case 2:
                ReportHelper.getInstance().reportInterstitial(builder);
                break;
            case 1:
                ReportHelper.getInstance().reportVideo(builder);
                break;
            case 8:
                ReportHelper.getInstance().reportFeedAd(builder);
                break;
            case 10:
                ReportHelper.getInstance().reportFixedNative(builder);
                break;
            case 11:
                ReportHelper.getInstance().reportExpressNative(builder);
                break;
        }

    }


}
