/*
 * Keeps only the position id: the activity, size and listener go straight to NativeAdManager when
 * the object is built, and the ad view reaches the caller through the listener, not through this
 * object.
 */
package com.elvatix.adunion;

import android.app.Activity;

import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.model.NativeAdSize;
import com.elvatix.adunion.nativead.NativeAdManager;

/**
 * A native ad of an adunion position id. It starts loading when it is built; the listener gets
 * the ad view.
 */
public class AdUnionNative {
    private String posId;

    public AdUnionNative(Activity activity, String posId, NativeAdSize size, AuNativeAdListener listener) {
        this.posId = posId;
        NativeAdManager.getInstance().loadNativeAd(activity, posId, size, listener);
    }

    /**
     * Releases by position id alone.
     */
    public void onAdDestroy() {
        NativeAdManager.getInstance().releasePosition(posId);
    }
}
