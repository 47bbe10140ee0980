// Stand-in for the third-party ad network's rewarded video: a load answers on the main thread
// with the cache-ready event (or a load failure when StubNetwork says "no fill"); the video is a
// full-screen dialog holding the third-party block id that "plays" for PLAY_MS. Showing raises
// the show event, a click on the video the click event, the end of the play the reward event
// (params true), closing the dialog the close event.
package com.valretix.stub.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.platform.video.BaseVideoPlatform;

public class StubVideoPlatform extends BaseVideoPlatform {

    /** How long the video plays before it grants the reward. */
    public static final long PLAY_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable played = new Runnable() {
        @Override
        public void run() {
            callAdEvent(AD_REWARD, Boolean.TRUE);
        }
    };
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
            callShowFailedEvent(2003, "video not loaded or no activity");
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
                handler.removeCallbacks(played);
                dialog = null;
                callAdEvent(AD_CLOSE);
            }
        });
        callAdEvent(AD_PLAY);
        handler.postDelayed(played, PLAY_MS);
    }

    @Override
    public void destroy() {
        loaded = false;
        handler.removeCallbacks(played);
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
    }
}
