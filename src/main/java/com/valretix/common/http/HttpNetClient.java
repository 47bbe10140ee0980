/*
 * Hands out Call objects that all run on one shared thread pool, which the client creates and owns
 * for its whole life.
 */
package com.valretix.common.http;

import com.valretix.common.http.builder.Request;
import com.valretix.common.http.core.call.Call;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * HTTP 客户端：请求在后台线程执行，可在多个线程间共用
 */
public class HttpNetClient {

    /**
     * A cached pool starts a thread when none is idle and reuses idle ones. The daemon flag keeps
     * these threads from holding the process open.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ValretixAds_http");
            t.setDaemon(true);
            return t;
        }
    });

    public HttpNetClient() {
    }

    public Call newCall(Request request) {
        return new Call(request, mExecutor);
    }
}
