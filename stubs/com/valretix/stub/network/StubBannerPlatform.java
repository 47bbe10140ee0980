// Stand-in for the third-party ad network's banner: a load answers on the main thread with the
// cache-ready event (or a load failure when StubNetwork says "no fill"); the banner is a plain text
// holding the third-party block id, with a "close" view. Showing raises the show event, a click
// on the banner the click event, a click on "close" removes it and raises the close event.
package com.valretix.stub.network;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretix.ads.api.AdSlot;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.platform.banner.BaseBannerPlatform;

public class StubBannerPlatform extends BaseBannerPlatform {

    private boolean loaded;
    private View bannerView;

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
    public void bind(String mediaBlockId) {
        setCurMediaBlockId(mediaBlockId);
    }

    @Override
    public void unbind() {
        if (bannerView != null && bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
    }

    @Override
    public void setLoadParams(AdSlot slot) {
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
    public void show(ViewGroup container) {
        Activity activity = isContextValid() ? getContext() : null;
        if (!loaded || container == null || activity == null) {
            callShowFailedEvent(2003, "banner not loaded or nowhere to show");
            return;
        }
        loaded = false;
        LinearLayout banner = new LinearLayout(activity);
        TextView text = new TextView(activity);
        text.setText(mThirdPartyBlockId);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAdEvent(AD_CLICK);
            }
        });
        TextView close = new TextView(activity);
        close.setText("×");
        close.setContentDescription("close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unbind();
                callAdEvent(AD_CLOSE);
            }
        });
        banner.addView(text);
        banner.addView(close);
        bannerView = banner;
        container.addView(banner);
        callAdEvent(AD_PLAY);
    }

    @Override
    public void destroy() {
        unbind();
        bannerView = null;
        loaded = false;
    }
}
