// Stand-in for Tencent GDT's banner view com.qq.e.ads.banner2.UnifiedBannerView: loadAD answers on
// the main thread by filling the view with a plain text holding the position id (onADReceive, then
// onADExposure); destroy empties the view and takes it off the screen.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class UnifiedBannerView extends FrameLayout {

    private final String posId;
    private UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Every load fills and onNoAD is never called, unlike GDT's banner, which calls onNoAD when
     * its request fails.
     */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                removeAllViews();
                TextView ad = new TextView(getContext());
                ad.setText("GDT banner " + posId);
                addView(ad);
                listener.onADReceive();
                listener.onADExposure();
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
