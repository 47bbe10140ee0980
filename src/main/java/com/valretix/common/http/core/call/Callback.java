package com.valretix.common.http.core.call;

import com.valretix.common.http.core.Response;

/**
 * 请求结果回调，每次调用恰好回调一次，在主线程
 */
public interface Callback {

    /** Any HTTP status. */
    void onResponse(Response response);

    /** An I/O error: no answer was read. */
    void onFailure(Exception e);
}
