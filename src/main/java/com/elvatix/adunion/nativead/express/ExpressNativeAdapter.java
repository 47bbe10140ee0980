/*
 * Asks the Valretix SDK for express native ads sized to the given NativeAdSize, or to full width
 * and automatic height when no size is given. On load it keeps the first ad, wires that ad's
 * interaction callbacks to the listener, hands its view to onNativeAdLoaded, and then renders it.
 * Failed loads, empty results and show failures are all reported through onNativeAdError.
 */
package com.elvatix.adunion.nativead.express;

import android.app.Activity;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.exception.AdErrors;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.mediation.nativead.adapter.NativeAdapter;
import com.elvatix.adunion.model.NativeAdSize;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.openapi.MGAds;
import com.valretix.openapi.MGExpressAd;
import com.qq.e.ads.nativ.ADSize;

import java.util.List;

/**
 * Loads Valretix express native ads and hands the view of the first returned ad to the listener.
 */
public class ExpressNativeAdapter implements NativeAdapter {
    private Activity activity;
    private MGExpressAd expressAd;
    private ExpressNativeAdData expressData;
    private AuNativeAdListener listener;
    private AdPosition adPosition;

    @Override
    public void load(Activity activity, AdPosition position, NativeAdSize adSize, final AuNativeAdListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.adPosition = position;

        // This default holds when adSize is null; otherwise the caller's width and height replace
        // it.
        ADSize size = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        if (adSize != null) {
            size = new ADSize(adSize.getWidth(), adSize.getHeight());
        }
        // The slot asks for three ads, but onLoaded keeps only the first one returned.
        AdSlot adSlot = new AdSlot.Builder()
                .setBlockId(position.positionId)
                .setAdCount(3)
                .setExpressViewAcceptedSize(size.getWidth(), size.getHeight())
                .build();

        // The load callback is registered when the SDK ad is obtained, which is before load() is
        // called below.
        expressAd = MGAds.creator().expressAdObtain(activity, adSlot, new MGExpressAd.ExpressAdLoadCallback() {
            @Override
            public void onLoaded(List<ExpressNativeAdData> expressNativeAdData) {
                // A null list is treated like an empty one: size stays 0 and the error branch
                // runs.
                int size = 0;
                if (expressNativeAdData != null) {
                    size = expressNativeAdData.size();
                }
                if (size <= 0) {
                    if (listener != null) {
                        listener.onNativeAdError(AdErrors.createError("Native", "加载成功，但是返回数据为空!!!"));
                    }
                    return;
                }

                // Replaces any ad kept from an earlier load on this adapter.
                expressData = expressNativeAdData.get(0);
                showAd();
            }


            @Override
            public void onLoadFailed(int errCode, String msg) {
                if (listener != null) {
                    listener.onNativeAdError(AdErrors.createError("Native", errCode, msg));
                }
            }
        });

        expressAd.load();

    }


    private void showAd() {
        // Registered before render() so that any callback render triggers already has its listener
        // in place.
        expressData.setNativeAdInteractionListener(new MGExpressAd.ExpressAdInteractCallback() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onNativeAdExposure();
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onNativeAdClicked();
                }
            }

            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onNativeAdClosed();
                }
            }

            @Override
            public void onShowFailed(int errCode, String msg) {
                // When the listener is NativeAdLoader's, this error counts as a failed position
                // and can move loading to the next one.
                if (listener != null) {
                    listener.onNativeAdError(AdErrors.createError("Native", errCode, msg));
                }
            }
        });
        if (listener != null) {
            // The view is handed over before render() runs, so the caller receives it before
            // rendering starts.
            listener.onNativeAdLoaded(expressData.getExpressNativeAdView());
        }
        expressData.render();
    }
}
