// Stand-in for Tencent GDT's interstitial listener
// com.qq.e.ads.interstitial2.UnifiedInterstitialADListener.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onADClicked();

    void onNoAD(AdError error);

    void onADLeftApplication();

    void onADOpened();

    void onADExposure();

    void onADClosed();

    void onVideoCached();
}
