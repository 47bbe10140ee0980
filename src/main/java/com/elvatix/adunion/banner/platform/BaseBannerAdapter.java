/*
 * Shared base for banner platform adapters: load stores the activity weakly along with the
 * position, then calls the subclass's doLoad, which reads them back through getActivity and the
 * position field. destroy does nothing unless a subclass overrides it.
 */
package com.elvatix.adunion.banner.platform;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvatix.adunion.ad.banner.api.BannerPlatform;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuBannerAdListener;

import java.lang.ref.WeakReference;

/**
 * 基本适配器,各平台继承它
 */
public abstract class BaseBannerAdapter implements BannerPlatform {
    protected WeakReference<Activity> activityRef;
    protected AdPosition position;

    @Override
    public void load(Activity activity, AdPosition position, ViewGroup container, OnAuBannerAdListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.position = position;
        doLoad(listener, container);
    }

    protected abstract void doLoad(OnAuBannerAdListener listener, ViewGroup container);

    public Activity getActivity() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            // A finishing activity is treated like a collected one, so subclasses get null rather
            // than an activity that is closing.
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    @Override
    public void destroy() {
        // default empty,can be override by subclass if need.
    }
}
