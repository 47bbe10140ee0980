/*
 * Base for one ad request: the constructor binds the director for the given ad type and keeps the
 * context weakly, and load() asks that director to load this deploy's media block id.
 */
package com.valretix.core.crew;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * 一次广告请求的部署基类: 通过 {@link Director#get(int)} 找到本类型的导演。
 */
public abstract class Deploy<C extends Context> implements IDeploy {

    protected String TAG = "ValretixAds_" + getClass().getSimpleName();
    protected IDirect mDirect;
    protected String mMediaBlockId;
    /**
     * Held weakly so a pending request does not keep the context alive; every reader has to handle
     * null.
     */
    protected WeakReference<C> mContext;

    protected Deploy(int adType, C context) {
        mDirect = Director.get(adType);
        mContext = new WeakReference<>(context);
    }

    /**
     * 请求本部署的广告位
     */
    public void load() {
        // Passes mMediaBlockId as it stands, so a subclass has to assign it before calling load().
        mDirect.load(mMediaBlockId);
    }

    /**
     * 可能为 null(已被回收)
     */
    public C getContext() {
        return mContext == null ? null : mContext.get();
    }

    /**
     * 引用的 Context 仍在, 且若是 Activity 则未结束/销毁
     */
    protected boolean isActivityActivated(WeakReference<? extends Context> ref) {
        if (ref == null || ref.get() == null) {
            return false;
        }
        Context context = ref.get();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
