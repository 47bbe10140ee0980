// Stand-in for the third-party ad network's express (template) ads: a load answers on the main
// thread with the slot's count of ads (see StubAdItem), or a load failure when StubNetwork says
// "no fill".
package com.valretix.stub.network;

import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.platform.template.BaseExpressPlatform;

public class StubExpressPlatform extends BaseExpressPlatform {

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
        StubAdItem.answerLoad(this, StubAdItem.items(this, mAdSlot == null ? 1 : mAdSlot.getAdCount()));
    }
}
