/*
 * Bundles the URL, method, headers and optional JSON body of one request. It is built through a
 * Builder and read by Connection.execute when it sends the request.
 */
package com.valretix.common.http.builder;

import com.valretix.common.http.core.connection.Connection;
import com.valretix.common.http.core.io.JsonContent;

import java.util.Map;

/**
 * 一个 HTTP 请求：地址、方法、请求头和请求体
 */
public class Request {
    private final String url;
    private final Connection.Method method;
    private final Headers headers;
    private final JsonContent content;

    private Request(Builder builder) {
        url = builder.url;
        method = builder.method;
        // Headers are frozen here. A header added to the Headers.Builder after this Request is
        // built is not sent.
        headers = builder.headers.build();
        content = builder.content;
    }

    public String getUrl() {
        return url;
    }

    public Connection.Method getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers.toMap();
    }

    /** Null when the request has no body. */
    public JsonContent getContent() {
        return content;
    }

    public static class Builder {
        /**
         * No default: a URL must be set before the Request reaches Connection.execute, which opens
         * it.
         */
        private String url;
        /**
         * POST is the default and the only value Connection.Method has.
         */
        private Connection.Method method = Connection.Method.POST;
        private Headers.Builder headers = new Headers.Builder();
        /**
         * Left null, the request is sent without a body and without a Content-Type header.
         */
        private JsonContent content;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(Connection.Method method) {
            this.method = method;
            return this;
        }

        public Builder headers(Headers.Builder headers) {
            this.headers = headers;
            return this;
        }

        public Builder content(JsonContent content) {
            this.content = content;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
