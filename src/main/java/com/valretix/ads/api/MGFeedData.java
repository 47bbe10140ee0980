/*
 * Exposes text, image URLs and rating for the app's own layout; registerView attaches click and
 * creative views with an interaction callback, and release frees the ad.
 */
package com.valretix.ads.api;

import android.view.View;
import android.view.ViewGroup;

import com.valretix.openapi.MGFeedAd;

import java.util.List;

/**
 * 一条信息流广告（广告类型8）
 */
public interface MGFeedData {
    String getTitle();

    String getDescription();

    String getIconUrl();

    String getImageUrl();

    String getActionText();

    double getRating();

    void registerView(ViewGroup convertView, ViewGroup adContainer, List<View> clickableViews,
                      List<View> creativeViews, MGFeedAd.FeedADInteractCallback listener);

    void release();
}
