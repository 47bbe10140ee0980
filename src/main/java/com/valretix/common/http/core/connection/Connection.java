/*
 * Sends one Request over HttpURLConnection on the calling thread. It sets timeouts, method and
 * headers, writes the JSON body when there is one, then reads the status and the whole body. The
 * connection is always disconnected, even when an I/O step throws.
 */
package com.valretix.common.http.core.connection;

import com.valretix.common.http.builder.Request;
import com.valretix.common.http.core.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 一次 HTTP 连接：发出请求，读回状态码和整个应答体
 */
public class Connection {

    /**
     * Ten seconds, applied separately to connecting and to each read.
     */
    private static final int TIMEOUT_MS = 10000;

    public enum Method {
        POST
    }

    /**
     * Blocks until the answer is read. Any HTTP status is an answer; an I/O error throws.
     */
    public static Response execute(Request request) throws IOException {
        // openConnection does not connect yet. Every setting below must come before
        // getOutputStream or getResponseCode, which start the exchange.
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(request.getMethod().name());
            for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                // A header value may not hold line breaks; Base64.DEFAULT text does, so they go.
                conn.setRequestProperty(h.getKey(), h.getValue().replaceAll("[\r\n]", ""));
            }
            if (request.getContent() != null) {
                byte[] body = request.getContent().getBytes();
                conn.setDoOutput(true);
                // This comes after the custom headers, so it replaces any Content-Type added
                // through Headers.
                conn.setRequestProperty("Content-Type", request.getContent().getContentType());
                // The length is the UTF-8 byte count, not the character count, and it must match
                // what write sends. Example: "é" is 1 character but 2 bytes.
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            // Without a body this call sends the request. It blocks until the status line is read.
            int code = conn.getResponseCode();
            // For codes of 400 and above getInputStream throws, so the error stream is read
            // instead. It can be null, and read then gives "".
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            return new Response(code, read(in));
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Reads to end of stream in 4096-byte chunks. Decoding as UTF-8 once at the end keeps a
     * multi-byte character that is split across chunks intact.
     */
    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
