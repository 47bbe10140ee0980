// Stand-in for the third-party ad network's fixed native ads: a load answers on the main thread
// with the slot's count of ads (see StubAdItem), or a load failure when StubNetwork says "no fill".
package com.valretix.stub.network;

import com.valretix.ads.api.AdSlot;
import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.platform.nativead.AbstractFixedNativePlatform;

public class StubNativePlatform extends AbstractFixedNativePlatform {

    private AdSlot slot;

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
    public void setAdSlot(AdSlot slot) {
        this.slot = slot;
    }

    @Override
    public void loadAd() {
        StubAdItem.answerLoad(this, StubAdItem.items(this, slot == null ? 1 : slot.getAdCount()));
    }
}
