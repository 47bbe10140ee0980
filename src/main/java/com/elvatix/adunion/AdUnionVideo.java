/*
 * Loads and plays a rewarded video for one adunion position id. The constructor looks up the type
 * "5" position data, logs a request for the first slot, obtains a Valretix video for that slot's
 * block id and starts its load. The SDK callback object then maps each SDK event onto the caller's
 * listener and logs a show. isReady and show act on the stored SDK ad.
 */
package com.elvatix.adunion;

import android.app.Activity;

import com.elvatix.adunion.core.data.AdPositionRepository;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.core.stats.AdStatistics;
import com.elvatix.adunion.exception.AdErrors;
import com.elvatix.adunion.listener.OnAuVideoAdListener;
import com.valretix.openapi.MGAds;
import com.valretix.openapi.MGVideoAd;

/**
 * A rewarded video of an adunion position id (type code "5"). It starts loading when it is built.
 * The video has no strategy: it plays the Valretix rewarded video of the position's first slot.
 */
public class AdUnionVideo {
    /**
     * Stays null when the position data was missing or empty; isReady and show both check for
     * that.
     */
    private MGVideoAd videoAd;

    public AdUnionVideo(Activity activity, String posId, final OnAuVideoAdListener listener) {
        AdPositionMeta meta = AdPositionRepository.getAdPositionMeta("5", posId);
        // A null meta also comes back while the Valretix SDK has not been initialised, so this
        // same message covers that case too.
        if (meta == null || meta.adPositionList.isEmpty()) {
            listener.onVideoAdFailed("Can not load ad,please check the posId is correct");
            return;
        }
        // Later slots in the list are never tried.
        final AdPosition position = meta.adPositionList.get(0);
        AdStatistics.reportRequest(position, "5");
        videoAd = MGAds.creator().videoObtain(activity, position.positionId, new MGVideoAd.VideoCallback() {
            @Override
            public void onLoaded() {
                listener.onVideoAdLoaded();
            }

            @Override
            public void onLoadedFailed(int code, String msg) {
                listener.onVideoAdFailed(AdErrors.createError("Video", code, msg));
            }

            // Load failures and play failures reach the listener through the same callback, with
            // the same "Video" prefix.
            @Override
            public void onPlayFailed(int code, String msg) {
                listener.onVideoAdFailed(AdErrors.createError("Video", code, msg));
            }

            @Override
            public void onShow() {
                AdStatistics.reportShow(position, "5");
                listener.onVideoAdShow();
            }

            @Override
            public void onClick() {
                listener.onVideoAdClicked();
            }

            @Override
            public void onClose() {
                listener.onVideoAdClosed();
            }

            @Override
            public void onReward(boolean verify) {
                // Only a verified reward is granted.
                if (verify) {
                    listener.onVideoAdComplete();
                }
            }
        });
        videoAd.load();
    }

    /**
     * True once the video has loaded and until it is shown.
     */
    public boolean isReady() {
        return videoAd != null && videoAd.isValid();
    }

    public void show() {
        if (videoAd != null) {
            videoAd.show();
        }
    }
}
