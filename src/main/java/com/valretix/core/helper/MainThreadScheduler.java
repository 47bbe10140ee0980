/*
 * Posts tasks to the main looper through one Handler, created on first use and created again if
 * the looper it holds no longer matches the main looper.
 */
package com.valretix.core.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * 把任务投递到主线程。即使已在主线程也总是排队, 调用方不会被同步回调。
 */
public class MainThreadScheduler {

    private static Handler sHandler;

    /**
     * Synchronized so that concurrent first posts create only one handler.
     */
    private static synchronized Handler handler() {
        if (sHandler == null || sHandler.getLooper() != Looper.getMainLooper()) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    public static void post(Runnable runnable) {
        handler().post(runnable);
    }

    public static void post(Runnable runnable, long delayMs) {
        handler().postDelayed(runnable, delayMs);
    }
}
