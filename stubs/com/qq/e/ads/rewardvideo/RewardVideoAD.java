// Stand-in for Tencent GDT's rewarded video com.qq.e.ads.rewardvideo.RewardVideoAD: loadAD answers
// on the main thread (onADLoad, onVideoCached) with an ad that expires 30 minutes of
// elapsedRealtime later; showAD plays it once on the main thread (onADShow, onADExpose, onReward,
// onVideoComplete).
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class RewardVideoAD {

    private static final long LIFETIME_MS = 30 * 60 * 1000L;

    private final RewardVideoADListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private long expireTimestamp;
    private boolean shown;

    /**
     * posId and volumeOn are ignored here, unlike GDT, which requests the ad of that position and
     * applies the volume setting.
     */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    public void loadAD() {
        main.post(new Runnable() {
            @Override
            public void run() {
                expireTimestamp = SystemClock.elapsedRealtime() + LIFETIME_MS;
                shown = false;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD() {
        if (expireTimestamp == 0 || shown) {
            return;
        }
        shown = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
                listener.onReward();
                listener.onVideoComplete();
            }
        });
    }
}
