/*
 * Callbacks a platform registers for one Activity; LifecycleManager calls them after the matching
 * Application callback, and afterActivityDestroyed is the last call before that Activity's
 * listeners are dropped.
 */
package com.valretix.core.lifecycle;

import android.app.Activity;
import android.os.Bundle;

/**
 * 平台关心的 Activity 生命周期, 由 {@link LifecycleManager} 转发
 */
public interface ActivityLifeCycleListener {

    void afterActivityCreate(Activity activity, Bundle savedInstanceState);

    void afterActivityStart(Activity activity);

    void afterActivityResumed(Activity activity);

    void afterActivityPaused(Activity activity);

    void afterActivityStopped(Activity activity);

    void whenActivitySaveInstanceState(Activity activity, Bundle outState);

    void afterActivityDestroyed(Activity activity);
}
