// Stand-in for the third-party ad network's old native ads: a load answers on the main thread with
// one ad bean titled with the third-party block id, or a load failure when StubNetwork says
// "no fill". The media's exposure, click and close of the ad raise the show, click and close events.
package com.valretix.stub.network;

import android.view.View;

import com.valretix.adutil.parser.NativeAdBeanPro;
import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.platform.nativead.BaseOldNativePlatform;

public class StubOldNativePlatform extends BaseOldNativePlatform {

    @Override
    public String getThirdPartyName() {
        return "stubnet";
    }

    @Override
    public String getPlatformVersion() {
        return "1.0";
    }

    @Override
    public IPlatformSDKManager getPlatformSDKManager() {
        return new StubSdkManager();
    }

    @Override
    public void loadAd() {
        NativeAdBeanPro bean = new NativeAdBeanPro();
        bean.title = mThirdPartyBlockId;
        StubAdItem.answerLoad(this, bean);
    }

    @Override
    public void onAdExposure(View ad, NativeAdBeanPro bean) {
        callAdEvent(AD_PLAY, bean);
    }

    @Override
    public void onAdClick(View view, NativeAdBeanPro bean) {
        callAdEvent(AD_CLICK, bean);
    }

    @Override
    public void onAdClose(View view, NativeAdBeanPro bean) {
        callAdEvent(AD_CLOSE, bean);
    }
}
