/*
 * Runs one Request through Connection on the client's executor. It then posts the single outcome,
 * a Response or the exception, to the main thread's Looper.
 */
package com.valretix.common.http.core.call;

import android.os.Handler;
import android.os.Looper;

import com.valretix.common.http.builder.Request;
import com.valretix.common.http.core.Response;
import com.valretix.common.http.core.connection.Connection;

import java.util.concurrent.Executor;

/**
 * 一次请求：在工作线程上执行，结果回到主线程
 */
public class Call {

    private final Request mRequest;
    private final Executor mExecutor;

    public Call(Request request, Executor executor) {
        mRequest = request;
        mExecutor = executor;
    }

    /**
     * Returns at once. Exactly one method of the callback runs later, on the main thread.
     */
    public void execute(final Callback callback) {
        // The Handler is bound to the main Looper whatever thread calls execute, so callbacks
        // always run on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Only the choice of callback happens on the worker thread. The callback itself
                // runs later, after the post.
                Runnable deliver;
                try {
                    final Response response = Connection.execute(mRequest);
                    deliver = new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(response);
                        }
                    };
                } catch (final Exception e) {
                    deliver = new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    };
                }
                // A single post on both paths keeps the exactly-once promise.
                main.post(deliver);
            }
        });
    }
}
