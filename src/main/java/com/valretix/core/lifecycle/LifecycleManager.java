/*
 * Registers itself once per Application as its activity lifecycle callback and keeps, for each
 * Activity, the listeners registered for it. Each callback copies that Activity's list under the
 * lock and calls the listeners outside it, so a listener may register or unregister during a
 * callback without breaking the loop. Weak keys let an Activity or Application be collected even
 * if nobody unregisters.
 */
package com.valretix.core.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 把某个 Activity 的生命周期只转发给为它注册的监听者; Activity 销毁后丢弃其监听者。
 */
public class LifecycleManager implements Application.ActivityLifecycleCallbacks {

    private static final LifecycleManager INSTANCE = new LifecycleManager();

    /**
     * Weak keys: an entry also disappears once its Activity is collected, apart from the explicit
     * removal on destroy.
     */
    private final Map<Activity, List<ActivityLifeCycleListener>> mListeners = new WeakHashMap<>();
    /**
     * Used as a set, so callbacks are registered at most once per Application; without it each
     * register would add another callback and every listener would fire repeatedly.
     */
    private final Map<Application, Boolean> mApplications = new WeakHashMap<>();

    public static LifecycleManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(ActivityLifeCycleListener listener, Activity activity) {
        Application application = activity.getApplication();
        // With no Application the listener is still stored, but callbacks reach it only through an
        // Application that is already registered.
        if (application != null && !mApplications.containsKey(application)) {
            mApplications.put(application, true);
            application.registerActivityLifecycleCallbacks(this);
        }
        List<ActivityLifeCycleListener> list = mListeners.get(activity);
        if (list == null) {
            list = new ArrayList<>();
            mListeners.put(activity, list);
        }
        // Registering the same listener twice for one Activity is ignored, so each callback fires
        // once per listener.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unRegister(ActivityLifeCycleListener listener, Activity activity) {
        List<ActivityLifeCycleListener> list = mListeners.get(activity);
        if (list != null) {
            list.remove(listener);
        }
    }

    private synchronized List<ActivityLifeCycleListener> listeners(Activity activity) {
        List<ActivityLifeCycleListener> list = mListeners.get(activity);
        return list == null ? new ArrayList<ActivityLifeCycleListener>() : new ArrayList<>(list);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (ActivityLifeCycleListener l : listeners(activity)) {
            l.afterActivityCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (ActivityLifeCycleListener l : listeners(activity)) {
            l.afterActivityStart(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (ActivityLifeCycleListener l : listeners(activity)) {
            l.afterActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivityLifeCycleListener l : listeners(activity)) {
            l.afterActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (ActivityLifeCycleListener l : listeners(activity)) {
            l.afterActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (ActivityLifeCycleListener l : listeners(activity)) {
            l.whenActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (ActivityLifeCycleListener l : listeners(activity)) {
            l.afterActivityDestroyed(activity);
        }
        // Removed only after the destroy calls, so a later register for this Activity starts a new
        // list.
        synchronized (this) {
            mListeners.remove(activity);
        }
    }
}
