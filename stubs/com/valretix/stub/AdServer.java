/*
 * Stand-in for the Valretix ad server (outside code: the aggregation config service and the
 * report collector). A JDK HTTP server on 127.0.0.1 that answers "adx/v2/intergration" with a
 * config computed from the request, and keeps the bodies posted to "adx/v2/report".
 */
package com.valretix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdServer {

    /** The third-party network every config names. */
    public static final String NETWORK = "stubnet";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** The publisher's blocks that the server holds, by Valretix ad type. */
    private static final Map<Integer, String[]> BLOCKS = new HashMap<>();
    private static AdServer sRunning;

    static {
        BLOCKS.put(7, new String[]{"7001", "7002", "7003"});
        BLOCKS.put(4, new String[]{"4001"});
        BLOCKS.put(2, new String[]{"2001", "2002"});
        BLOCKS.put(1, new String[]{"1001"});
        BLOCKS.put(11, new String[]{"11001"});
    }

    private final HttpServer mServer;
    private final List<JSONObject> mReports = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final List<ConfigRequest> mConfigRequests =
            Collections.synchronizedList(new ArrayList<ConfigRequest>());
    private int mConfigCount;

    /** A config request as received. */
    public static class ConfigRequest {
        public final JSONObject body;
        public final String authorization;

        ConfigRequest(JSONObject body, String authorization) {
            this.body = body;
            this.authorization = authorization;
        }
    }

    /**
     * Starts the server on the port (0 = a free one). A second call returns the running server.
     */
    public static synchronized AdServer start(int port) {
        if (sRunning == null) {
            try {
                sRunning = new AdServer(port);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return sRunning;
    }

    private AdServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        mServer.createContext("/adx/v2/intergration", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answerConfig(exchange);
            }
        });
        mServer.createContext("/adx/v2/report", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                takeReport(exchange);
            }
        });
        mServer.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    /** Copies of the report bodies received, in order. */
    public List<JSONObject> getReports() {
        synchronized (mReports) {
            return new ArrayList<>(mReports);
        }
    }

    /** The config requests received, in order. */
    public List<ConfigRequest> getConfigRequests() {
        synchronized (mConfigRequests) {
            return new ArrayList<>(mConfigRequests);
        }
    }

    private void answerConfig(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("AUTHORIZATION");
        JSONObject request;
        try {
            request = new JSONObject(readBody(exchange));
        } catch (JSONException e) {
            send(exchange, 400, "{\"ret\":400,\"msg\":\"body is no JSON object\"}");
            return;
        }
        mConfigRequests.add(new ConfigRequest(request, auth));
        if (!isSigned(auth)) {
            send(exchange, 401, "{\"ret\":401,\"msg\":\"bad AUTHORIZATION\"}");
            return;
        }
        try {
            send(exchange, 200, buildConfig(request).toString());
        } catch (JSONException e) {
            send(exchange, 400, "{\"ret\":400,\"msg\":\"" + e.getMessage() + "\"}");
        }
    }

    /**
     * The token is Base64("1,<ts>,<sha1hex("1" + ts)>").
     */
    private static boolean isSigned(String auth) {
        if (auth == null) {
            return false;
        }
        String[] parts;
        try {
            parts = new String(Base64.getMimeDecoder().decode(auth), UTF8).split(",");
        } catch (IllegalArgumentException e) {
            return false;
        }
        return parts.length == 3 && sha1Hex(parts[0] + parts[1]).equalsIgnoreCase(parts[2].trim());
    }

    private JSONObject buildConfig(JSONObject request) throws JSONException {
        int adType = request.getInt("adType");
        Set<String> blocks = new LinkedHashSet<>();
        JSONArray imp = request.optJSONArray("imp");
        for (int i = 0; imp != null && i < imp.length(); i++) {
            blocks.add(imp.getJSONObject(i).getString("blockId"));
        }
        String[] own = BLOCKS.get(adType);
        if (own != null) {
            Collections.addAll(blocks, own);
        }
        JSONArray appBlocks = new JSONArray();
        JSONArray thirdBlocks = new JSONArray();
        for (String block : blocks) {
            appBlocks.put(new JSONObject().put("ourBlockId", block).put("blockIdName", "block " + block)
                    .put("rate", 1.0).put("showLimit", "0").put("showLimitNumber", 0));
            thirdBlocks.put(new JSONObject().put("blockId", block)
                    .put("prioritConfig", new JSONArray().put(thirdPartyBlock(block + "-1", 1)))
                    .put("generalConfigs", new JSONArray().put(thirdPartyBlock(block + "-2", 2))));
        }
        JSONObject data = new JSONObject()
                .put("appBlockIdList", appBlocks)
                .put("thirdBlockList", thirdBlocks)
                .put("thirdPartyAppInfo", new JSONArray().put(new JSONObject()
                        .put("thirdPartyName", NETWORK)
                        .put("thirdPartyAppKey", NETWORK + "-key-" + request.getJSONObject("app").optString("appKey"))
                        .put("thirdPartyAppSecret", NETWORK + "-secret")))
                .put("serverInfo", new JSONObject().put("configId", "cfg-" + adType + "-" + nextConfigNumber()))
                .put("globalConfig", new JSONObject().put("supportNetworkType", 1));
        return new JSONObject().put("ret", 0).put("msg", "").put("data", data);
    }

    private synchronized int nextConfigNumber() {
        return ++mConfigCount;
    }

    private static JSONObject thirdPartyBlock(String thirdPartyBlockId, int level) throws JSONException {
        return new JSONObject().put("thirdPartyName", NETWORK).put("thirdPartyBlockId", thirdPartyBlockId)
                .put("level", level).put("rate", 1.0).put("limitTime", 0).put("adsVersion", "1.0");
    }

    private void takeReport(HttpExchange exchange) throws IOException {
        try {
            mReports.add(new JSONObject(readBody(exchange)));
            send(exchange, 200, "{\"ret\":0}");
        } catch (JSONException e) {
            send(exchange, 400, "{\"ret\":400,\"msg\":\"body is no JSON object\"}");
        }
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), UTF8);
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(UTF8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String sha1Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(UTF8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
