/*
 * Runs one splash ad request for a block ID: the constructor arms a config timer and asks mDirect
 * to load, onReceiveEvent turns numeric events into a show attempt or a failure, and InnerProxy
 * passes show callbacks on to whichever listeners were given. The main-looper TimeOutHandler
 * reports failure when a stage runs long. Config then load each get TIME_OUT_SPAN, and the show
 * gets twice that. Each stage removes the previous stage's timer and arms the next. The timeout
 * flags and shouldCallback keep a late event from showing the ad or reporting a second failure.
 */
package com.valretix.core.crew.ad.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.IValretixAdsListener;
import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixAdsError;
import com.valretix.ValretixSplashAdListener;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.crew.Deploy;
import com.valretix.core.crew.bean.Result;
import com.valretix.listener.SplashAdListener;

import java.lang.ref.WeakReference;

public class SplashDeploy extends Deploy<Activity> {


    /**
     * One-shot gate shared by events 100/106 and InnerProxy.onAdsFailure; the first of them to run
     * clears it, and later ones return silently.
     */
    private volatile boolean shouldCallback = false;
    //config time out
    private final static int GET_CONFIG_TIME_OUT_MSG = 1;
    //load AD time out
    private final static int GET_LOAD_AD_TIME_OUT_MSG = 2;
    //show AD time out
    private final static int SHOW_TIME_OUT = 3;
    /**
     * 4000 ms for the config and load stages; the show stage waits 2 * 4000 = 8000 ms.
     */
    private final static int TIME_OUT_SPAN = 4 * 1000;
    /**
     * Set by the config timeout; onReceiveEvent then ignores every later event.
     */
    private boolean isConfigTimeOut = false;
    /**
     * Set by either the config or the load timeout; tryShow returns without showing once it is
     * true.
     */
    private boolean isLoadADTimeOut = false;
    /**
     * Set by the show timeout so a later dismissal is not reported after the failure.
     */
    private volatile boolean isShowTimeOut;
    /**
     * Weak references, so the deploy does not keep the caller's views alive; the getters may
     * return null once they are collected.
     */
    private WeakReference<ViewGroup> mContainer;
    private WeakReference<View> mSkipView;
    private String mOurBlockID;
    /**
     * Each constructor sets only one of these two listeners, so every callback null-checks both.
     */
    private IValretixAdsListener listenerAD;
    private ValretixSplashAdListener listenerValretix;
    private SplashAdListener mSplashListener;
    private android.os.Handler mHandler;
    /**
     * Lets tryShow run its body once; it is cleared even when the show is then refused.
     */
    private boolean isShowWhenHasCacheOnLoad = true;

    /**
     * The handler and config timer exist before load() is called, because onReceiveEvent uses
     * mHandler and looks for the pending config timer.
     */
    public SplashDeploy(int adType, Activity activity, ViewGroup container, View skipView, String ourBlockId, ValretixSplashAdListener listener) {
        super(adType, activity);
        mContainer = new WeakReference<>(container);
        mSkipView = new WeakReference<>(skipView);
        mOurBlockID = ourBlockId;
        listenerValretix = listener;
        this.mDirect.setShareDeploy(this);
        mSplashListener = new InnerProxy();
        mHandler = new TimeOutHandler(Looper.getMainLooper());
        shouldCallback = true;
        isShowTimeOut = false;
        setConfigTimeOut(false);
        setLoadADTimeOut(false);
        //if no config arrives in time, report a config timeout
        mHandler.sendEmptyMessageDelayed(GET_CONFIG_TIME_OUT_MSG,TIME_OUT_SPAN);
        this.mDirect.load(ourBlockId);
    }

    /**
     * Sets mContext itself and never sets mSkipView, so getSkipView returns null for deploys built
     * this way.
     */
    public SplashDeploy(int adType, Activity activity, ViewGroup container, String ourBlockId, IValretixAdsListener listener) {
        super(adType, activity);
        mContext = new WeakReference<>(activity);
        mContainer = new WeakReference<>(container);
        mOurBlockID = ourBlockId;
        listenerAD = listener;
        mDirect.setShareDeploy(this);
        mSplashListener = new InnerProxy();
        shouldCallback = true;
        isShowTimeOut = false;
        mHandler = new TimeOutHandler(Looper.getMainLooper());
        setConfigTimeOut(false);
        setLoadADTimeOut(false);
        //if no config arrives in time, report a config timeout
        mHandler.sendEmptyMessageDelayed(GET_CONFIG_TIME_OUT_MSG,TIME_OUT_SPAN);
        mDirect.load(ourBlockId);
    }


    /**
     * Example: built at t=0, an event arrives at t=1500, so the config timer is dropped and the
     * load timer now fires at t=5500 unless tryShow or a failure removes it first.
     */
    @Override
    public void onReceiveEvent(int event, Result result) {
        Log.d("SplashDemoActivity", "onReceiveEvent: remove time out");
        // After the config timeout has been reported, a late event neither re-arms the load timer
        // nor reports a second failure.
        if (isConfigTimeOut()) {
            return;
        }

        //the first event: replace the config timeout with the load timeout
        if (mHandler.hasMessages(GET_CONFIG_TIME_OUT_MSG)) {
            mHandler.removeMessages(GET_CONFIG_TIME_OUT_MSG);
            mHandler.sendEmptyMessageDelayed(GET_LOAD_AD_TIME_OUT_MSG, TIME_OUT_SPAN);
        }
        switch (event) {
            // Event 103 shows only when mDirect reports the block ready; event 104 shows without
            // that check.
            case 103:

                if (mDirect.isReady(mOurBlockID)) {
                    tryShow();
                }
                break;
            case 104:
                tryShow();
                break;
            // Events 100 and 106 are reported as CONFIG_ERROR with the result's code and message
            // joined by a space.
            case 100:
            case 106:
                if (!shouldCallback) {
                    return;
                }
                shouldCallback = false;
                // The load timer is removed so its timeout does not send a second failure after
                // this one.
                mHandler.removeMessages(GET_LOAD_AD_TIME_OUT_MSG);
                if(listenerValretix != null){
                    listenerValretix.onAdsFailure(result.getBlockID(),
                            ValretixAdsError.CONFIG_ERROR, result.getCode() + " " + result.getMsg());
                }
                if(listenerAD != null){
                    listenerAD.onAdsFailure(result.getBlockID(),
                            ValretixAdsError.CONFIG_ERROR, result.getCode() + " " + result.getMsg());
                }
                break;
            case 105:
                // The show failed: no load or show timer reports a second failure.
                mHandler.removeCallbacksAndMessages(null);
                if(listenerValretix != null){
                    listenerValretix.onAdsFailure(result.getBlockID(),
                            ValretixAdsError.INTERNAL_ERROR, result.getCode() + " " + result.getMsg());
                }
                if(listenerAD != null){
                    listenerAD.onAdsFailure(result.getBlockID(),
                            ValretixAdsError.INTERNAL_ERROR, result.getCode() + " " + result.getMsg());
                }
            default:
                break;
        }
    }

    @Override
    public void release() {
        // Timers are cleared before the deploy is destroyed so no timeout reaches the listeners
        // after release.
        mHandler.removeCallbacksAndMessages(null);
        mDirect.destroyDeploy(this, mOurBlockID);
    }


    /**
     * Called from events 103/104. It swaps the load timer for an 8000 ms show timer before asking
     * mDirect to show. When the load timeout has already fired, it returns without touching
     * timers.
     */
    void tryShow() {
        if (isShowWhenHasCacheOnLoad) {
            isShowWhenHasCacheOnLoad = false;
            if (isLoadADTimeOut()) {
                return;
            }
            mHandler.removeMessages(GET_LOAD_AD_TIME_OUT_MSG);
            mHandler.sendEmptyMessageDelayed(SHOW_TIME_OUT, 2 * TIME_OUT_SPAN);
            mDirect.show(this, mOurBlockID);
        }
    }

    /**
     * get current container
     */
    public ViewGroup getContainer() {
        return mContainer.get();
    }

    /**
     * get current skipView
     */
    public View getSkipView() {
        return mSkipView == null ? null : mSkipView.get();
    }

    public SplashAdListener getSplashAdListener() {
        return mSplashListener;
    }


    /**
     * Forwards show-stage callbacks to both listeners, but present, click, dismissal, skip,
     * failure and tick are only passed on while isActivityActivated(mContext) holds.
     */
    private class InnerProxy implements SplashAdListener {
        @Override
        public void onAdsReady(String blockId) {

        }

        @Override
        public void onAdsPresent(String blockId) {
            if (isActivityActivated(mContext)) {
                if(listenerAD != null){
                    listenerAD.onAdsPresent(blockId);
                }
                if(listenerValretix != null){
                    listenerValretix.onAdsPresent(blockId);
                }
            }
        }

        @Override
        public void onAdsClick(String blockId) {
            if (isActivityActivated(mContext)) {
                if(listenerAD != null){
                    listenerAD.onAdsClick(blockId);
                }
                if(listenerValretix != null){
                    listenerValretix.onAdsClick(blockId);
                }
            }
        }

        @Override
        public void onAdsDismissed(String blockId, int result) {
            // The show timer is cleared before the isShowTimeOut check, so a dismissal always
            // stops the pending timeout even when it is not forwarded.
            mHandler.removeMessages(SHOW_TIME_OUT);
            if (isShowTimeOut) {
                return;
            }

            if (isActivityActivated(mContext)) {
                if(listenerAD != null){
                    // The integer result is mapped through getFinishState, for example 1 becomes
                    // SKIPPED.
                    listenerAD.onAdsDismissed(blockId, getFinishState(result));
                }
                if(listenerValretix != null){
                    listenerValretix.onAdsDismissed(blockId, getFinishState(result));
                }
            }
        }

        @Override
        public void onAdsFailure(String blockId, int result, String s) {
            // The show timer is removed, as on dismissal. Shares shouldCallback with events
            // 100/106, so only one of these failures is reported.
            mHandler.removeMessages(SHOW_TIME_OUT);
            if (!shouldCallback) {
                return;
            }
            shouldCallback = false;
            if (isActivityActivated(mContext)) {
                if(listenerAD != null){
                    listenerAD.onAdsFailure(blockId, ValretixAdsError.INTERNAL_ERROR, s);
                }
                if(listenerValretix != null){
                    listenerValretix.onAdsFailure(blockId, ValretixAdsError.INTERNAL_ERROR, s);
                }
            }
        }

        @Override
        public void onAdSkip(long skipTime) {
            if (isActivityActivated(mContext)) {
                if(listenerAD != null){
                    listenerAD.onAdsDismissed(mOurBlockID,
                            ValreTixAdSDK.FinishState.SKIPPED);
                }
                if(listenerValretix != null){
                    listenerValretix.onAdsDismissed(mOurBlockID,
                            ValreTixAdSDK.FinishState.SKIPPED);
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Only the ValretixSplashAdListener receives countdown ticks.
            if (isActivityActivated(mContext)) {
                if(null !=  listenerValretix){
                    listenerValretix.onTick(millisUntilFinished);
                }
            }
        }
    }


    /**
     * Stops only the show timer and does not touch shouldCallback, so it reports even after
     * another failure was sent.
     */
    public void showFailedOnDice(String ourBlockID, ValretixAdsError error, String msg) {
        mHandler.removeMessages(SHOW_TIME_OUT);
        if(listenerValretix != null){
            listenerValretix.onAdsFailure(ourBlockID, error, msg);
        }
        if(listenerAD != null){
            listenerAD.onAdsFailure(ourBlockID, error, msg);
        }
    }

    /**
     * Clears every pending timer, so none of the config, load or show timeouts can fire after this
     * failure.
     */
    public void onAllPlatformLoadFailed(String ourBlockID, ValretixAdsError error, String msg) {
        mHandler.removeCallbacksAndMessages(null);
        if(listenerValretix != null){
            listenerValretix.onAdsFailure(ourBlockID, error, msg);
        }
        if(listenerAD != null){
            listenerAD.onAdsFailure(ourBlockID, error, msg);
        }
    }

    /**
     * 0 maps to COMPLETED, 1 to SKIPPED, and 2 or any other value, such as -1, to ERROR.
     */
    private ValreTixAdSDK.FinishState getFinishState(int result){
        switch (result){
            case 0 :
                return ValreTixAdSDK.FinishState.COMPLETED;
            case 1 :
                return ValreTixAdSDK.FinishState.SKIPPED;
            case 2 :
                return ValreTixAdSDK.FinishState.ERROR;
            default:
                return ValreTixAdSDK.FinishState.ERROR;
        }

    }

    /**
     * These accessors synchronize on this instance, so flag changes made through them are seen by
     * both the handler and callers of onReceiveEvent.
     */
    public synchronized boolean isConfigTimeOut() {
        return isConfigTimeOut;
    }

    public synchronized void setConfigTimeOut(boolean configTimeOut) {
        isConfigTimeOut = configTimeOut;
    }

    public synchronized boolean isLoadADTimeOut() {
        return isLoadADTimeOut;
    }

    public synchronized void setLoadADTimeOut(boolean loadADTimeOut) {
        isLoadADTimeOut = loadADTimeOut;
    }

    /**
     * Runs on the main looper, so every timeout report reaches the listeners on the main thread;
     * every report uses SPLASH_CONFIG_TIMEOUT and differs only in its message.
     */
    private class TimeOutHandler extends Handler {

        TimeOutHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // A config timeout also sets the load flag, so a late ready event cannot start a show.
            if (msg.what == GET_CONFIG_TIME_OUT_MSG) {
                LogUtil.d(TAG, "handleMessage: load ad config time out");
                setConfigTimeOut(true);
                setLoadADTimeOut(true);
                // Any load timer is removed so this stage reports only the one config failure.
                mHandler.removeMessages(GET_LOAD_AD_TIME_OUT_MSG);
                if (isActivityActivated(mContext)) {
                    if(listenerAD != null){
                        listenerAD.onAdsFailure(mOurBlockID, ValretixAdsError
                                .SPLASH_CONFIG_TIMEOUT, "Load config timeout.");
                    }
                    if(listenerValretix != null){
                        listenerValretix.onAdsFailure(mOurBlockID, ValretixAdsError
                                .SPLASH_CONFIG_TIMEOUT, "Load config timeout.");
                    }
                }
            } else if (msg.what == GET_LOAD_AD_TIME_OUT_MSG) {
                LogUtil.d(TAG, "handleMessage: load ad time out");
                // The deploy is destroyed and the load flag set, so a later 103/104 event reaches
                // tryShow but returns without showing.
                mDirect.destroyDeploy(SplashDeploy.this, mOurBlockID);
                setLoadADTimeOut(true);

                if (isActivityActivated(mContext)) {
                    if(listenerAD != null){
                        listenerAD.onAdsFailure(mOurBlockID, ValretixAdsError
                                .SPLASH_CONFIG_TIMEOUT, "load AD timeout");
                    }
                    if(listenerValretix != null){
                        listenerValretix.onAdsFailure(mOurBlockID, ValretixAdsError
                                .SPLASH_CONFIG_TIMEOUT, "load AD timeout");
                    }
                }
            } else if (msg.what == SHOW_TIME_OUT) {
                // The flag is set first so an onAdsDismissed that follows is dropped instead of
                // reported after this failure.
                isShowTimeOut = true;
                mDirect.destroyDeploy(SplashDeploy.this, mOurBlockID);
                LogUtil.d(TAG, "handleMessage: show time out");
                if (isActivityActivated(mContext)) {
                    if(listenerAD != null){
                        listenerAD.onAdsFailure(mOurBlockID, ValretixAdsError
                                .SPLASH_CONFIG_TIMEOUT, "show AD timeout");
                    }
                    if(listenerValretix != null){
                        listenerValretix.onAdsFailure(mOurBlockID, ValretixAdsError
                                .SPLASH_CONFIG_TIMEOUT, "show AD timeout");
                    }
                }
            }
        }
    }
}
