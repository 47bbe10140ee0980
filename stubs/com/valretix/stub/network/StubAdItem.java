// Stand-in for one ad of the third-party ad network's native, feed and express (template) ads:
// the ad is a plain text holding the third-party block id, with a "close" view. Showing it raises
// the show event, a click on it (or on a view the media marks clickable) the click event, a click
// on "close" removes it and raises the close event; each event carries this ad.
package com.valretix.stub.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.ads.api.MGFeedData;
import com.valretix.ads.api.NativeData;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.openapi.MGExpressAd;
import com.valretix.openapi.MGFeedAd;
import com.valretix.openapi.MGNativeAd;
import com.valretix.platform.base.BasicPlatform;
import com.valretix.platform.base.ReportPlatform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StubAdItem implements ExpressNativeAdData, NativeData, MGFeedData {

    private final BasicPlatform<?> platform;
    private View view;

    private StubAdItem(BasicPlatform<?> platform) {
        this.platform = platform;
    }

    /**
     * The network answers a load on the main thread: a load failure when the block has no fill,
     * else the cache-ready event carrying the ads.
     */
    static void answerLoad(final BasicPlatform<?> platform, final Object ads) {
        MainThreadScheduler.post(new Runnable() {
            @Override
            public void run() {
                if (StubNetwork.isNoFill(platform.getThirdPartyBlockId())) {
                    platform.callEventToPlatform(ReportPlatform.AD_LOAD_FAILED, StubNetwork.NO_FILL, "no fill", null);
                } else {
                    platform.callEventToPlatform(ReportPlatform.AD_CACHE_READY, ads);
                }
            }
        });
    }

    static List<StubAdItem> items(BasicPlatform<?> platform, int count) {
        List<StubAdItem> items = new ArrayList<>();
        for (int i = 0; i < Math.max(1, count); i++) {
            items.add(new StubAdItem(platform));
        }
        return items;
    }

    private View makeView(Context context) {
        LinearLayout ad = new LinearLayout(context);
        TextView text = new TextView(context);
        text.setText(platform.getThirdPartyBlockId());
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                platform.callEventToPlatform(ReportPlatform.AD_CLICK, StubAdItem.this);
            }
        });
        TextView close = new TextView(context);
        close.setText("×");
        close.setContentDescription("close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detach();
                platform.callEventToPlatform(ReportPlatform.AD_CLOSE, StubAdItem.this);
            }
        });
        ad.addView(text);
        ad.addView(close);
        return ad;
    }

    private void attach(ViewGroup container, List<View> clickViews) {
        detach();
        view = makeView(container.getContext());
        container.addView(view);
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        platform.callEventToPlatform(ReportPlatform.AD_CLICK, StubAdItem.this);
                    }
                });
            }
        }
        platform.callEventToPlatform(ReportPlatform.AD_PLAY, this);
    }

    private void detach() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    // express (template) ad

    @Override
    public View getExpressNativeAdView() {
        if (view == null && platform.getContext() != null) {
            view = makeView(platform.getContext());
        }
        return view;
    }

    @Override
    public int getAdPatternType() {
        return 1;
    }

    /**
     * The listener is not called by the network: the events go through the platform.
     */
    @Override
    public void setNativeAdInteractionListener(MGExpressAd.ExpressAdInteractCallback listener) {
    }

    @Override
    public void render() {
        if (getExpressNativeAdView() == null) {
            platform.callEventToPlatform(ReportPlatform.AD_SHOW_FAILED, 2003, "context is gone", this);
        } else {
            platform.callEventToPlatform(ReportPlatform.AD_PLAY, this);
        }
    }

    @Override
    public void destroy() {
        detach();
    }

    // native and feed ad

    @Override
    public void bindAdToView(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                             MGNativeAd.NativeAdInteractCallback callback) {
        attach(container, clickViews);
    }

    @Override
    public void registerView(ViewGroup convertView, ViewGroup adContainer, List<View> clickableViews,
                             List<View> creativeViews, MGFeedAd.FeedADInteractCallback listener) {
        attach(adContainer, clickableViews);
    }

    @Override
    public void release() {
        detach();
    }

    @Override
    public String getTitle() {
        return platform.getThirdPartyBlockId();
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public String getImageUrl() {
        return "";
    }

    @Override
    public List<String> getImageUrlList() {
        return Collections.emptyList();
    }

    @Override
    public String getActionText() {
        return "";
    }

    @Override
    public double getRating() {
        return 0;
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public int getAdType() {
        return platform.getPlatformType();
    }
}
