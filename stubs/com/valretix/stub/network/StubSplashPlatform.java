// Stand-in for the third-party ad network's splash: a load answers on the main thread with the
// cache-ready event (or a load failure when StubNetwork says "no fill"); the splash is a text
// holding the third-party block id, put into the media's container, with the media's skip view
// or, when it gives none, a "skip" text of its own. It counts down COUNTDOWN_MS with a tick each
// second and is then dismissed as completed; a click on the skip view dismisses it as skipped.
// The listener is driven directly; show, click, skip and close are raised as events too.
package com.valretix.stub.network;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.listener.SplashAdListener;
import com.valretix.platform.splash.BaseSplashPlatform;

public class StubSplashPlatform extends BaseSplashPlatform {

    /** How long the splash stays before it is dismissed as completed. */
    public static final long COUNTDOWN_MS = 3000;
    private static final long TICK_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;
    private SplashAdListener listener;
    private long left;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            left -= TICK_MS;
            if (left <= 0) {
                finish(0);
                return;
            }
            listener.onTick(left);
            handler.postDelayed(this, TICK_MS);
        }
    };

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
    public void show(ViewGroup container, View skipView, SplashAdListener splashListener) {
        Activity activity = isContextValid() ? getContext() : null;
        if (!loaded || container == null || activity == null) {
            callShowFailedEvent(2003, "splash not loaded or nowhere to show");
            return;
        }
        loaded = false;
        listener = splashListener;
        LinearLayout splash = new LinearLayout(activity);
        splash.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(activity);
        text.setText(mThirdPartyBlockId);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdsClick(mMediaBlockId);
                callAdEvent(AD_CLICK);
            }
        });
        if (skipView == null) {
            TextView skip = new TextView(activity);
            skip.setText("跳过");
            skip.setContentDescription("skip");
            splash.addView(skip);
            skipView = skip;
        }
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAdEvent(AD_SKIP);
                finish(1);
            }
        });
        splash.addView(text);
        container.addView(splash);
        listener.onAdsPresent(mMediaBlockId);
        callAdEvent(AD_PLAY);
        left = COUNTDOWN_MS;
        handler.postDelayed(tick, TICK_MS);
    }

    /**
     * @param result 0 completed, 1 skipped
     */
    private void finish(int result) {
        handler.removeCallbacks(tick);
        if (listener == null) {
            return;
        }
        SplashAdListener l = listener;
        listener = null;
        l.onAdsDismissed(mMediaBlockId, result);
        callAdEvent(AD_CLOSE);
    }

    @Override
    public void destroy() {
        loaded = false;
        listener = null;
        handler.removeCallbacks(tick);
    }
}
