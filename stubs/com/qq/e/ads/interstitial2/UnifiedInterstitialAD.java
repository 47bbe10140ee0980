// Stand-in for Tencent GDT's interstitial com.qq.e.ads.interstitial2.UnifiedInterstitialAD:
// loadAD answers on the main thread (onADReceive, onVideoCached); show lays a full-screen plain
// text holding the position id over the activity (onADOpened, onADExposure; a click of it calls
// onADClicked); close takes it away (onADClosed); destroy drops the listener.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class UnifiedInterstitialAD {

    private final Activity activity;
    private final String posId;
    private UnifiedInterstitialADListener listener;
    private boolean loaded;
    private TextView adView;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Every load succeeds and onNoAD is never called, unlike GDT's interstitial, which calls
     * onNoAD when no ad fills.
     */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                loaded = true;
                listener.onADReceive();
                listener.onVideoCached();
            }
        });
    }

    public void show() {
        if (!loaded || adView != null || listener == null) {
            return;
        }
        adView = new TextView(activity);
        adView.setText("GDT interstitial " + posId);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onADClicked();
                }
            }
        });
        activity.addContentView(adView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADOpened();
        listener.onADExposure();
    }

    public void close() {
        if (adView == null) {
            return;
        }
        ((ViewGroup) adView.getParent()).removeView(adView);
        adView = null;
        if (listener != null) {
            listener.onADClosed();
        }
    }

    public void destroy() {
        listener = null;
    }
}
