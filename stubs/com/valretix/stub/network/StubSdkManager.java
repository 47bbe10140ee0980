// Stand-in for the third-party ad network's SDK start, shared by all stand-in platforms (one SDK,
// so SDKCenter merges every instance into the first): the start needs the network's class and
// succeeds at once.
package com.valretix.stub.network;

import com.valretix.core.check.IChecker;
import com.valretix.core.tsdk.BasePlatformSDKManager;
import com.valretix.core.tsdk.InitCallback;

import java.util.Collection;
import java.util.Collections;

public class StubSdkManager extends BasePlatformSDKManager<Object> {

    @Override
    protected IChecker getChecker() {
        return new IChecker() {
            @Override
            public Collection<String> getClassName() {
                return Collections.singletonList(StubNetwork.class.getName());
            }
        };
    }

    @Override
    protected void realInit(String platformAppKey, InitCallback callback) {
        callback.onSuccess();
    }
}
