/*
 * Holds the status code and the decoded body of one HTTP answer, as Connection builds it.
 */
package com.valretix.common.http.core;

/**
 * HTTP 应答：状态码与整个应答体
 */
public class Response {
    /**
     * 4xx and 5xx codes arrive here as well: Connection reports only I/O errors as failures.
     */
    private final int code;
    private final String body;

    public Response(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    /** The whole body; "" when the answer has none. */
    public String getBody() {
        return body;
    }
}
