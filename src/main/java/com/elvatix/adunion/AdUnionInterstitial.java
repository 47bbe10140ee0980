/*
 * Keeps only the position id: the constructor passes the activity and listener straight to
 * InterstitialManager, and show later names the ad by that id alone.
 */
package com.elvatix.adunion;

import android.app.Activity;

import com.elvatix.adunion.interstitial.InterstitialManager;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;

/**
 * An interstitial of an adunion position id. It starts loading when it is built.
 */
public class AdUnionInterstitial {
    private String posId;

    public AdUnionInterstitial(Activity activity, String posId, OnAuInterstitialAdListener listener) {
        this.posId = posId;
        InterstitialManager.getInstance().loadAd(activity, posId, listener);
    }

    public void show() {
        InterstitialManager.getInstance().showAd(posId);
    }
}
