// Stand-in for the third-party ad network's interstitial: a load answers on the main thread with
// the cache-ready event (or a load failure when StubNetwork says "no fill"); the ad is a
// full-screen dialog holding the third-party block id. Showing raises the show event, a click on
// the ad the click event, closing the dialog the close event.
package com.valretix.stub.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.platform.interstitial.BaseInterstitialPlatform;

public class StubInterstitialPlatform extends BaseInterstitialPlatform {

    private boolean loaded;
    private Dialog dialog;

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
    public void load() {
        loaded = false;
        MainThreadScheduler.post(new Runnable() {
            @Override
            public void run() {
                if (StubNetwork.isNoFill(mThirdPartyBlockId)) {
                    callLoadFailedEvent(StubNetwork.NO_FILL, "no fill");
                } else {
                    loaded = true;
                    callAdEvent(AD_CACHE_READY);
                }
            }
        });
    }

    @Override
    public void show(Activity activity) {
        if (!loaded || activity == null) {
            callShowFailedEvent(2003, "interstitial not loaded or no activity");
            return;
        }
        loaded = false;
        dialog = StubFullScreenAd.show(activity, mThirdPartyBlockId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAdEvent(AD_CLICK);
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dialog = null;
                callAdEvent(AD_CLOSE);
            }
        });
        callAdEvent(AD_PLAY);
    }

    @Override
    public void destroy() {
        loaded = false;
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
    }
}
