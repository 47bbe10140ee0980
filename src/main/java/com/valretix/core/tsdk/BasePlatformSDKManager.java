/*
 * Runs a shared, one-time SDK initialization for a platform manager, with status moving from idle
 * to waiting and then to ready or failure. The constructor registers with SDKCenter, which returns
 * that, the manager that actually initializes; if it is another instance, init is delegated to it.
 * The first caller that passes the class and app key checks sets WAITING, queues its callback and
 * starts realInit. Callers arriving while waiting are queued, and the queue is flushed under the
 * lock on that when realInit reports. After that, later callers are answered straight from the
 * READY or FAILURE status.
 */
package com.valretix.core.tsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.valretix.commom.utils.LogUtil;
import com.valretix.core.check.IChecker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 用于屏蔽平台间初始化操作
 */
public abstract class BasePlatformSDKManager<T> implements IPlatformSDKManager<T> {

    /**
     * 代表sdk初始化成功并且可以用
     */
    public static final String READY = "ready";
    /**
     * 代表sdk正在等待初始化结果
     */
    public static final String WAITING = "waiting";
    /**
     * 代表sdk的初始化失败,并且后面都无法初始化
     * 后续就不用初始化了
     */
    public static final String FAILURE = "failure";
    /**
     * 代表sdk还没初始化
     */
    public static final String IDLE = "idle";
    /**
     * Uses the runtime subclass name, so each platform logs under its own tag.
     */
    private final String TAG = "ValretixAds_" + this.getClass().getSimpleName();
    /**
     * Static, so every manager shares one main-looper handler; it is created on first
     * construction.
     */
    protected static Handler mMainHandler;
    protected Context mContext;
    /**
     * Only the instance that equals that has its status read during init.
     */
    protected String status = IDLE; // sdk的初始化状态
    protected String mAppKey = "";
    protected String mAppSecret = "";
    //检测sdk的appkey是否存在，默认是true
    boolean shouldCheckAppKey = true;
    /**
     * Stays -1 until a failure is recorded, and is reported to callers that find FAILURE inside
     * the lock.
     */
    protected int initFailedCode = -1;
    protected String initFailedMsg = "";
    /**
     * Callbacks waiting on a pending realInit; they are added and drained only while holding the
     * lock on that.
     */
    private List<InitCallback> waitCallBack = new ArrayList<>();

    protected IPlatformSDKManager that; // 用来处理平台sdk合并后操作
    private static final Object handleLock = new Object();

    public BasePlatformSDKManager(boolean shouldCheckAppKey) {
        this.shouldCheckAppKey = shouldCheckAppKey;
        // SDKCenter decides which manager handles init for this instance.
        that = SDKCenter.getInstance().register(this);
        if (mMainHandler == null) {
            synchronized (handleLock) {
                if (mMainHandler == null) {
                    mMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
    }

    public BasePlatformSDKManager() {
        this(true);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public void init(Context context, String platformAppKey, String platformAppSecret, InitCallback callback) {
        // 如果已经被合并，使用第一个SDkManager优先进行初始化，将初始化结果告知第一个
        if (that != this) {
            // Delegated calls leave this instance's key, secret, status and queue untouched.
            that.init(context, platformAppKey, platformAppSecret, callback);
        } else {
            mAppKey = platformAppKey;
            mAppSecret = platformAppSecret;
            //sdk已经初始化错误了
            final BasePlatformSDKManager realSDKManager = (BasePlatformSDKManager) that;
            // These checks run without the lock for speed; both statuses are checked again inside
            // it, because another thread may change the status in between.
            if (TextUtils.equals(realSDKManager.getStatus(), FAILURE)) {
                Log.d("tag_valretix", "init failed: code=" + 6004 + " , message=" + "platform sdk already init failed");
                LogUtil.d(TAG, "init failed, the sdk already init and is failure");
                callback.onError(6004, "platform sdk already init failed");
                return;
            }
            //sdk已准备好
            if (TextUtils.equals(realSDKManager.getStatus(), READY)) {
                //回调初始化成功
                callback.onSuccess();
                return;
            }
            // Locks on that, the same object the completion callbacks lock, so a caller cannot
            // join the queue after it has been flushed.
            synchronized (that) {
                //加入等待队列
                if (realSDKManager.getStatus().equals(WAITING)) {
                    waitCallBack.add(callback);
                    return;
                }

                // Inside the lock the recorded code is returned, for example 4016 after an earlier
                // empty app key, rather than the fixed 6004 of the first check.
                if (TextUtils.equals(realSDKManager.getStatus(), FAILURE)) {
                    Log.d("tag_valretix", "init failed: code=" + initFailedCode + " , message=" + initFailedMsg);
                    LogUtil.d(TAG, "init failed 2, the sdk already init and is failure");
                    callback.onError(initFailedCode, initFailedMsg);
                    return;
                }

                // getChecker's result is used without a null check; a null from getClassName means
                // the class check passes.
                IChecker checker = getChecker();
                // 如果检查失败，直接返回
                if (!checkClass(checker.getClassName())) {
                    LogUtil.d(TAG, "init failed by miss class for third party platform to use");
                    initFailedCode = 6002;
                    initFailedMsg = "missing class for ad to use, please call ValreTixAdSDK.check() to check";
                    // After setting FAILURE, every later caller fails fast with 6004 from the
                    // first check and never reaches this point again.
                    realSDKManager.setStatus(FAILURE);
                    Log.d("tag_valretix", "init failed: code=" + initFailedCode + " , message=" + initFailedMsg);
                    callback.onError(6002, "missing class for ad to use, please call ValreTixAdSDK.check() to check");

                    return;
                }
                // With shouldCheckAppKey false, an empty appKey is accepted. Otherwise the caller
                // gets 4016 and nothing more: no init runs.
                if (TextUtils.isEmpty(platformAppKey) && shouldCheckAppKey) {
                    LogUtil.d(TAG, "init failed cause by appKey is null");
                    realSDKManager.setStatus(FAILURE);
                    initFailedCode = 4016;
                    initFailedMsg = "platform appKey is null";
                    Log.d("tag_valretix", "init failed: code=" + initFailedCode + " , message=" + initFailedMsg);
                    callback.onError(4016, "platform appKey is null");
                    return;
                }
                //sdk已准备好
                if (TextUtils.equals(realSDKManager.getStatus(), READY)) {
                    //回调初始化成功
                    callback.onSuccess();
                    return;
                }
                // WAITING is set and the callback queued before realInit starts, so concurrent
                // callers queue up. A realInit that completes synchronously also flushes this
                // callback, because the lock on that is reentrant for the same thread.
                realSDKManager.setStatus(WAITING);
                waitCallBack.add(callback);
                // 开始初始化
                mContext = context.getApplicationContext();
                LogUtil.d(TAG, "init: appKey=" + mAppKey);

                // realInit is started while the lock on that is still held.
                realInit(platformAppKey, new InitCallback() {
                    @Override
                    public void onSuccess() {
                        realSDKManager.setStatus(READY);
                        LogUtil.d(TAG, "onSuccess: now end");
                        // Every queued caller gets the same result. The queue is then cleared, so
                        // later callers go by the status instead. Both run under the lock that
                        // callers hold while they join the queue.
                        synchronized (that) {
                            for (InitCallback callback : waitCallBack) {
                                callback.onSuccess();
                            }
                            waitCallBack.clear();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        // The status and failure details are set before the queue is flushed, so
                        // callers arriving afterwards get the same code and message.
                        realSDKManager.setStatus(FAILURE);
                        initFailedCode = errorCode;
                        initFailedMsg = message;
                        LogUtil.d(TAG, "sdk init failed , code is " + errorCode + " msg " + message);
                        Log.d("tag_valretix", "init failed: code=" + initFailedCode + " , message=" + initFailedMsg);

                        synchronized (that) {
                            for (InitCallback callback : waitCallBack) {
                                callback.onError(errorCode, message);
                            }
                            waitCallBack.clear();
                        }
                    }
                });
            }
        }
    }

    /**
     * 检测广告平台特定的类能不能被加载到
     *
     * @return boolean, true表示所有类都能掉用到
     */
    protected boolean checkClass(Collection<String> classNames) {
        // 当前平台无法检测
        if (classNames == null) {
            // Returning true here means a platform with no class list always passes the check.
            return true;
        }
        try {
            for (String className : classNames) {
                // Stops at the first class that cannot be loaded; for example, with ["a.B", "c.D"]
                // where c.D is missing, the result is false.
                Class.forName(className);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    protected abstract IChecker getChecker();

    /**
     * Implementations must call the callback's onSuccess or onError; otherwise status stays
     * WAITING and every queued caller waits forever.
     */
    protected abstract void realInit(String platformAppKey, InitCallback callback);
}
