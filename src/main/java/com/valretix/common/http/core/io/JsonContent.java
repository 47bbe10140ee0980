/*
 * Holds a JSON string and gives it to Connection as UTF-8 bytes with a matching content type.
 */
package com.valretix.common.http.core.io;

import java.nio.charset.Charset;

/**
 * JSON 请求体，UTF-8 编码
 */
public class JsonContent {
    private final String json;

    public JsonContent(String json) {
        this.json = json;
    }

    public byte[] getBytes() {
        // The bytes are encoded anew on each call. Connection calls this once and uses that
        // array's length.
        return json.getBytes(Charset.forName("UTF-8"));
    }

    public String getContentType() {
        return "application/json; charset=utf-8";
    }
}
