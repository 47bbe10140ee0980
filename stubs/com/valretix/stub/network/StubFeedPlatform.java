// Stand-in for the third-party ad network's feed ads: a load answers on the main thread with the
// params' count of ads (see StubAdItem), or a load failure when StubNetwork says "no fill".
package com.valretix.stub.network;

import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.platform.feed.BaseFeedPlatform;

public class StubFeedPlatform extends BaseFeedPlatform {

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
        StubAdItem.answerLoad(this, StubAdItem.items(this, mParams == null ? 1 : mParams.getAdCount()));
    }
}
