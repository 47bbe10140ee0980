/*
 * Shared base for a third-party ad platform adapter. init stores keys and block ids and derives
 * the names and the unique key from getThirdPartyName and getPlatformVersion. checkBeforeInit and
 * checkBeforePreload gate later work, and initThirdPartySDK starts the platform's SDK manager.
 * Results go out as AdEvent objects: most helpers hand them straight to AdBus on the calling
 * thread, preload failures are posted to the main thread, and report sends to ReportStation
 * instead. The context is held weakly, and the lifecycle hooks are empty for subclasses to fill
 * once watchActivity registers them.
 */
package com.valretix.platform.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.valretix.commom.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.bus.AdBus;
import com.valretix.core.bus.AdEvent;
import com.valretix.core.bus.station.ReportStation;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.helper.ShowLimitHelper;
import com.valretix.core.lifecycle.ActivityLifeCycleListener;
import com.valretix.core.lifecycle.LifecycleManager;
import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.core.tsdk.InitCallback;

import java.lang.ref.WeakReference;

public abstract class BasicPlatform<MContext extends Context> extends ReportPlatform implements
        ActivityLifeCycleListener {

    /**
     * Null until setContext is called; getContext needs that call first, while isContextValid
     * tolerates its absence.
     */
    private WeakReference<MContext> mContext;

    protected String mAppKey = "";
    protected String mAppSecret = "";
    //聚合SDK广告位ID
    protected String mMediaBlockId = "";
    protected String mThirdPartyBlockId = "";
    protected String mName = "";
    protected String mPureName = "";
    protected String mLevelName = "";
    protected String mVersion = "";
    protected String verion = "";
    protected String mUniqueKey = "";

    protected int mStatusCode = 0;
    protected int mLevel;
    protected boolean isPriority, isShare;
    /**
     * Built from the runtime subclass name, so each adapter logs under its own tag.
     */
    private String TAG = "ValretixAds_" + getClass().getSimpleName();
    protected long mRequestTime;

    /**
     * Created lazily by initThirdPartySDK on first use.
     */
    protected volatile IPlatformSDKManager mSDKManager = null;
    protected boolean isCallShow = false;

    public void init(String appkey,
                     String appSecret,
                     String mediaBlockId,
                     String thirdPartyBlockId,
                     int level, boolean isPriority, boolean isShare) {
        this.mAppKey = appkey;
        this.mAppSecret = appSecret;
        this.mMediaBlockId = mediaBlockId;
        this.mThirdPartyBlockId = thirdPartyBlockId;
        this.mName = getThirdPartyName();
        // Keeps the text before the first underscore, e.g. a name of "abc_v2" gives "abc"; a name
        // without an underscore is kept whole.
        this.mPureName = mName.split("_")[0];
        this.mLevel = level;
        // A positive level is appended to the name, e.g. "abc" with level 3 gives "abc3"; zero or
        // a negative level leaves the name as is.
        this.mLevelName = level > 0 ? mName + level : mName;
        this.mVersion = getPlatformVersion();
        this.isPriority = isPriority;
        this.isShare = isShare;
        // When the block is shared, the media block id is left out of the key arguments, so the
        // key depends only on priority, level name and third-party block id.
        if(!isShare)
            this.mUniqueKey = ShowLimitHelper.getKey(isPriority, this.mLevelName, this.mMediaBlockId, this.mThirdPartyBlockId);
        else
            this.mUniqueKey = ShowLimitHelper.getKey(isPriority, this.mLevelName, this.mThirdPartyBlockId);
    }

    @Override
    public boolean checkBeforePreload() {
        // The context is checked before the block id, so a missing context hides an empty id. Each
        // failure returns false at once, while its event is posted for later delivery.
        if(!isContextValid()) {//is Activity ready
            Log.d(TAG, "checkBeforePreload: Activity is null of destroy");
            callPreloadFailedEvent(4004, "Activity is null of destroy");
            return false;
        }
        if(TextUtils.isEmpty(mThirdPartyBlockId)){
            Log.d(TAG, "checkBeforePreload: ad block id is invalid, recheck it or contact to us and tell you media block id");
            callPreloadFailedEvent(4017, "platform block id is null");
            return false;
        }
        return true;
    }


    //check out supoort platform
    @Override
    public boolean isSupported() {
        return true;
    }

    //check out if platform sdk include
    @Override
    public boolean isSDKInclude() {
        return true;
    }

    //标记是否已调用过show方法
    public void setCallShow(boolean isCallShow) {
        this.isCallShow = isCallShow;
    }

    //app key must be set before init
    @Override
    public boolean checkBeforeInit() {
        // Only the app key is checked; an empty secret passes.
        if (TextUtils.isEmpty(mAppKey)) {
            LogUtil.d(TAG, "checkBeforeInit: app key is null");
            return false;
        }
        return true;
    }

    @Override
    public String getMediaBlockId() {
        return mMediaBlockId;
    }

    @Override
    public String getThirdPartyBlockId() {
        return mThirdPartyBlockId;
    }

    @Override
    public String getUniqueId() {
        return mUniqueKey;
    }

    @Override
    public int getThirdPartyLevel() {
        return mLevel;
    }

    @Override
    public void initThirdPartySDK(InitCallback initCallback) {
        // The manager is made once and reused on later calls. The application context from
        // ClientProperties is used rather than the weak context held here.
        if (mSDKManager == null) mSDKManager = getPlatformSDKManager();
        mSDKManager.init(ClientProperties.sApplicationContext, mAppKey, mAppSecret, initCallback);
    }

    @Override
    public void destroy() {
    }

    public String getPureName() {
        return mPureName;
    }

    public String getName() {
        return mName;
    }

    public String getLevelName() {
        return mLevelName;
    }

    public void setCurMediaBlockId(String blockId) {
        this.mMediaBlockId = blockId;
    }

    @Override
    public String getPlatformTypeName() {
        // Maps getPlatformType codes to names; any other code gives an empty string.
        switch (getPlatformType()) {
            case 1:
                return "video";
            case 2:
                return "interstitial";
            case 4:
                return "splash";
            case 5:
                return "native";
            case 7:
                return "banner";
            case 8:
                return "feed";
            case 11:
                return "express";
            default:
                return "";
        }
    }

    /**
     * 敬请注意,使用此方法需明确事件类型,否则会影响其他平台的正常事件回调
     * 内部使用,平台与平台之间使用
     */
    public void callEventToPlatform(int eventType, int code, String msg, Object params) {
        // Unlike callAdEvent this is public, so another platform can push an event whose source is
        // this one; the event still goes straight to AdBus.
        AdEvent adEvent = AdEvent.obtain(this, eventType).setCode(code).setMsg(msg).setParams(params);
        realCallEvent(adEvent);
    }

    public void callEventToPlatform(int eventType, Object params) {
        AdEvent adEvent = AdEvent.obtain(this, eventType).setParams(params);
        realCallEvent(adEvent);
    }

    protected void callAdEvent(int eventType) {
        AdEvent adEvent = AdEvent.obtain(this, eventType);
        realCallEvent(adEvent);
    }

    protected void callAdEvent(int eventType, Object params) {
        AdEvent adEvent = AdEvent.obtain(this, eventType);
        adEvent.setParams(params);
        realCallEvent(adEvent);
    }

    protected void callAdEvent(int eventType, int code, String msg) {
        AdEvent adEvent = AdEvent.obtain(this, eventType).setCode(code)
                .setMsg(msg);
        realCallEvent(adEvent);
    }

    //请求广告失败后,请使用此方法上报
    protected void callLoadFailedEvent(int code, String msg) {
        // The event is sent to AdBus at once on the calling thread.
        AdEvent adEvent = AdEvent.obtain(this, AD_LOAD_FAILED).setCode(code).setMsg(msg);
        realCallEvent(adEvent);
    }

    //预加载广告失败后,请使用此方法上报
    protected void callPreloadFailedEvent(final int code, final String msg) {
        // Unlike the other failure helpers, this one posts to the main thread with a delay
        // argument of 100. The event therefore reaches AdBus after the caller, such as
        // checkBeforePreload, has already returned false.
        MainThreadScheduler.post(new Runnable() {
            @Override
            public void run() {
                AdEvent adEvent = AdEvent.obtain(BasicPlatform.this, AD_PRELOAD_FAILED).setCode(code).setMsg(msg);
                realCallEvent(adEvent);
            }
        }, 100);
    }

    //展示广告失败后,请使用此方法上报
    protected void callShowFailedEvent(int code, String msg) {
        callShowFailedEvent(code, msg, null);
    }

    //展示广告失败后,请使用此方法上报
    protected void callShowFailedEvent(int code, String msg, Object params) {
        AdEvent adEvent = AdEvent.obtain(this, AD_SHOW_FAILED).setCode(code).setMsg(msg).setParams(params);
        realCallEvent(adEvent);
    }

    public void report(int eventType) {
        AdEvent adEvent = AdEvent.obtain(this, eventType);
        // Sent to ReportStation rather than through realCallEvent and AdBus.
        ReportStation.getInstance().report(adEvent);
    }

    //dispatches the event to the ad bus
    private void realCallEvent(AdEvent adEvent) {
        AdBus.getInstance().onEvent(adEvent);
    }

    public void setContext(MContext context) {
        if (mContext != null) {
            // The previous reference is cleared so it stops returning its context, then a fresh
            // one wraps the new context; passing null makes isContextValid false.
            mContext.clear();
        }
        mContext = new WeakReference<>(context);
    }

    public MContext getContext() {
        return mContext.get();
    }

    protected boolean isContextValid() {
        return mContext != null && mContext.get() != null;

    }

    //load request time
    public void resetRequestTime() {
        // Wall-clock milliseconds, read back by getRequestTime.
        this.mRequestTime = System.currentTimeMillis();
    }

    public long getRequestTime() {
        return mRequestTime;
    }

    protected void watchActivity(Activity activity) {
        // Registers this platform with LifecycleManager for the given activity. The hooks below
        // are empty here, so a subclass overrides the ones it needs; unWatchActivity removes the
        // registration.
        LifecycleManager.getInstance().register(this, activity);
    }

    protected void unWatchActivity(Activity activity) {
        LifecycleManager.getInstance().unRegister(this, activity);
    }

    @Override
    public void afterActivityCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void afterActivityStart(Activity activity) {

    }

    @Override
    public void afterActivityResumed(Activity activity) {

    }

    @Override
    public void afterActivityPaused(Activity activity) {

    }

    @Override
    public void afterActivityStopped(Activity activity) {

    }

    @Override
    public void whenActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void afterActivityDestroyed(Activity activity) {

    }
}
