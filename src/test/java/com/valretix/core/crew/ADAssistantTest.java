/*
 * Exercises ADAssistant.syncAggregationConfig, and Script's parse of its answer, against AdServer
 * and, for error codes, a plain JDK HttpServer. request sends the config request and waits until
 * the Answer callback runs. It then idles the main looper once more and asserts exactly one call,
 * so a second, late callback is caught. Tests change global state:
 * ClientProperties.sApplicationContext, ValretixAdsConfig.CONFIG_HOST and ResourceLoader's cached
 * loader. tearDown restores the context and clears the loader so the next test starts from the
 * real application. useAssets swaps in a context whose assets come from a zip built on the fly,
 * which is how channel files are supplied.
 */
package com.valretix.core.crew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Looper;
import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valretix.ValreTixAdSDK;
import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.common.utils.EncryptUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.crew.bean.ADSpaceInfo;
import com.valretix.core.crew.bean.Advertisers;
import com.valretix.core.crew.bean.Result;
import com.valretix.core.helper.ShowLimitHelper;
import com.valretix.stub.AdServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The config request of ADAssistant and its parse by Script, against the stand-in ad server.
 */
@RunWith(RobolectricTestRunner.class)
public class ADAssistantTest {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Returned by AdTestSupport.setUp; the signing test and lastRequestApp read the requests it
     * recorded.
     */
    private AdServer server;
    /**
     * Kept so that tearDown and the error test can restore the context after replacing it.
     */
    private final Context appContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = AdTestSupport.setUp();
    }

    @After
    public void tearDown() throws Exception {
        ClientProperties.sApplicationContext = appContext;
        resetChannelLoader();
    }

    /** A banner script that keeps no cache. */
    private static class TestScript extends Script {
        @Override
        protected boolean useCacheOnGetConfigFailed() {
            return false;
        }

        @Override
        protected boolean isNeedRefreshOnChild() {
            return false;
        }

        @Override
        protected int defineADType() {
            // Sent as adType in the request body, where the signing test expects 7.
            return 7;
        }
    }

    /** Keeps the one answer and checks that it came on the main thread. */
    private static class Answer implements ADAssistant.ConfigCallback {
        /**
         * Both callbacks increment the same count, so request can assert exactly one answer of
         * either kind.
         */
        int calls;
        Result result;
        int code;

        @Override
        public void onGetConfig(Result r) {
            // A callback delivered on any thread other than the main looper fails the test here.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            calls++;
            result = r;
        }

        @Override
        public void onLoadFailed(int c, String msg) {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            calls++;
            code = c;
        }
    }

    /** Sends the config request as Director does and waits for its one answer. */
    private Answer request(Script script, String blockId) throws Exception {
        final Answer answer = new Answer();
        new ADAssistant().syncAggregationConfig(2, script.getADType(), ClientProperties.sAppKey, blockId,
                "stubnet", script, answer);
        AdTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until the first callback arrives; callbacks run on the main looper.
                return answer.calls > 0;
            }
        });
        // A short real pause and one more idle give any second callback time to arrive before the
        // count is checked.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answer.calls);
        return answer;
    }

    private JSONObject lastRequestApp() {
        List<AdServer.ConfigRequest> requests = server.getConfigRequests();
        // The newest recorded request is the one just sent; the app object is null if the body has
        // none.
        return requests.get(requests.size() - 1).body.optJSONObject("app");
    }

    @Test
    public void configRequestIsSignedAndAnsweredWithTheAdSpace() throws Exception {
        ValreTixAdSDK.init(appContext, "app-key-1");
        assertTrue(ValreTixAdSDK.isSdkReady());
        // The host comes from the manifest meta-data.
        assertEquals("http://127.0.0.1:18080/", ValretixAdsConfig.CONFIG_HOST);
        // Points config requests at this test's server after init has read the manifest host.
        ValretixAdsConfig.CONFIG_HOST = server.getBaseUrl();

        Script script = new TestScript();
        Answer answer = request(script, "B-7");

        assertTrue(answer.result.isOK());
        assertEquals("B-7", answer.result.getBlockID());

        List<AdServer.ConfigRequest> requests = server.getConfigRequests();
        AdServer.ConfigRequest sent = requests.get(requests.size() - 1);
        JSONObject body = sent.body;
        assertEquals(7, body.getInt("adType"));
        assertEquals("B-7", body.getJSONArray("imp").getJSONObject(0).getString("blockId"));
        JSONObject app = body.getJSONObject("app");
        assertEquals("app-key-1", app.getString("appKey"));
        assertEquals(appContext.getPackageName(), app.getString("bundle"));
        JSONObject device = body.getJSONObject("device");
        assertEquals(1, device.getInt("platform"));
        // The resolution must be two digit runs joined by '*', as in width*height.
        assertTrue(device.getString("resolution").matches("\\d+\\*\\d+"));
        assertEquals("-1", device.getString("deviceId"));
        assertFalse(body.getJSONObject("user").getString("id").isEmpty());
        assertEquals("stubnet", body.getJSONObject("extra").getString("adList"));
        // The Authorization header is Base64 of three comma-separated parts. The third must equal
        // the SHA-1 of the first two joined, here "1" followed by the middle part.
        String[] token = new String(Base64.decode(sent.authorization, Base64.DEFAULT), UTF8).split(",");
        assertEquals("1", token[0]);
        assertEquals(EncryptUtil.encryptSHA1ToString("1" + token[1]), token[2]);

        ADSpaceInfo space = script.getADSpaceInfoBy("B-7");
        assertNotNull(space);
        // The prioritized advertiser carries level 1 and block suffix "-1"; the general one has
        // level 2 and suffix "-2".
        Advertisers prior = space.getPriorityAdvertisers().get(0);
        assertEquals("stubnet", prior.getThirdPartyName());
        assertEquals("B-7-1", prior.getThirdPartyBlockId());
        assertEquals(1, prior.getLevel());
        assertTrue(prior.isPriorConfig());
        assertFalse(prior.getThirdPartyAppKey().isEmpty());
        Advertisers general = space.getNormalAdvertisers().get(0);
        assertEquals("B-7-2", general.getThirdPartyBlockId());
        assertEquals(2, general.getLevel());
        assertFalse(general.isPriorConfig());
        // The server's own banner blocks come with the asked one.
        assertNotNull(script.getADSpaceInfoBy("7001"));
    }

    /** Answers every request with the status and body set last. */
    static class FixedServer implements HttpHandler {
        volatile int status;
        volatile String body;

        @Override
        public void handle(HttpExchange exchange) throws java.io.IOException {
            // A null body would throw here, so status and body must both be set before any request
            // reaches the handler.
            byte[] bytes = body.getBytes(UTF8);
            // A length of -1 tells HttpExchange there is no body, whereas 0 would select chunked
            // encoding.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    private int failCode(FixedServer fixed, int status, String body) throws Exception {
        fixed.status = status;
        fixed.body = body;
        Answer answer = request(new TestScript(), "E-1");
        // A failure delivers no Result, only a code through onLoadFailed.
        assertEquals(null, answer.result);
        return answer.code;
    }

    @Test
    public void errorPathsGiveTheirCodes() throws Exception {
        // No context: the network check fails before any request.
        ClientProperties.sApplicationContext = null;
        Answer none = new Answer();
        new ADAssistant().syncAggregationConfig(2, 7, "k", "E-1", "", new TestScript(), none);
        assertEquals(3001, none.code);
        // The context is restored at once so the later requests in this test have one.
        ClientProperties.sApplicationContext = appContext;

        // A refused connection.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        ValretixAdsConfig.CONFIG_HOST = "http://127.0.0.1:" + port + "/";
        assertEquals(3003, request(new TestScript(), "E-1").code);

        FixedServer fixed = new FixedServer();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", fixed);
        http.start();
        try {
            ValretixAdsConfig.CONFIG_HOST = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
            // HTTP 500 gives 3004. With status 200, ret 3002 maps to 5008, ret 3003 to 5009 and
            // any other nonzero ret to 5002. An empty body gives 5004 and unparsable text gives
            // 5003.
            assertEquals(3004, failCode(fixed, 500, "{\"ret\":0}"));
            assertEquals(5008, failCode(fixed, 200, "{\"ret\":3002,\"msg\":\"app closed\"}"));
            assertEquals(5009, failCode(fixed, 200, "{\"ret\":3003,\"msg\":\"type closed\"}"));
            assertEquals(5002, failCode(fixed, 200, "{\"ret\":7,\"msg\":\"other\"}"));
            assertEquals(5004, failCode(fixed, 200, ""));
            assertEquals(5003, failCode(fixed, 200, "not json"));
            // A block with no third-party list is no usable space.
            assertEquals(1500, failCode(fixed, 200, "{\"ret\":0,\"data\":{\"appBlockIdList\":"
                    + "[{\"ourBlockId\":\"E-1\"}],\"thirdBlockList\":[]}}"));
            // A block over its daily show limit is left out, too.
            String limited = "{\"ret\":0,\"data\":{\"appBlockIdList\":[{\"ourBlockId\":\"L-1\","
                    + "\"showLimit\":\"1\",\"showLimitNumber\":1}],\"thirdBlockList\":[{\"blockId\":\"L-1\","
                    + "\"generalConfigs\":[{\"thirdPartyName\":\"stubnet\",\"thirdPartyBlockId\":\"L-1-2\","
                    + "\"level\":2}]}]}}";
            fixed.status = 200;
            fixed.body = limited;
            // The first request passes with a show count of 0 under the limit of 1. After one
            // recorded show, the same answer yields 1500.
            assertTrue(request(new TestScript(), "L-1").result.isOK());
            ShowLimitHelper.addShowCount("L-1");
            assertEquals(1500, failCode(fixed, 200, limited));
        } finally {
            http.stop(0);
        }
    }

    /** Points the SDK context at one whose assets are the given name, content pairs. */
    private void useAssets(String... files) throws Exception {
        // The zip mimics an APK: entries under "assets/" become readable through the AssetManager
        // given its path.
        File apk = tmp.newFile();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk));
        for (int i = 0; i < files.length; i += 2) {
            out.putNextEntry(new ZipEntry("assets/" + files[i]));
            out.write(files[i + 1].getBytes(UTF8));
            out.closeEntry();
        }
        out.close();
        final AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        // getApplicationContext returns the wrapper itself, so code that asks for the application
        // context still sees these assets.
        ClientProperties.sApplicationContext = new ContextWrapper(appContext) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }

            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        // Without this, the loader would keep the channel file it read in an earlier call.
        resetChannelLoader();
    }

    /** ResourceLoader keeps the channel file it read first; make it read again. */
    private static void resetChannelLoader() throws Exception {
        // Looked up by class name; sLoader is static, so it is cleared with a null receiver.
        Field loader = Class.forName("com.valretix.commom.utils.ResourceLoader").getDeclaredField("sLoader");
        loader.setAccessible(true);
        loader.set(null, null);
    }

    private String channelSent() throws Exception {
        assertTrue(request(new TestScript(), "C-1").result.isOK());
        // optString gives "" when channelId is absent, which the last case relies on.
        return lastRequestApp().optString("channelId");
    }

    @Test
    public void channelIdComesFromThePlainChannelFile() throws Exception {
        useAssets("msld/config/msConfig.json", "{\"ms_channel_id\":\"ms\",\"channel_id\":\"ms-c\"}",
                "ids_config.txt", "{\"channel_id\":\"ids\"}");
        // msConfig.json is read first, and its ms_channel_id wins over its channel_id and over
        // ids_config.txt.
        assertEquals("ms", channelSent());

        // An empty ms_channel_id falls back to channel_id in the same file, and skynet_config.txt
        // is not used.
        useAssets("ids_config.txt", "{\"ms_channel_id\":\"\",\"channel_id\":\"ids\"}",
                "skynet_config.txt", "{\"channel_id\":\"sky\"}");
        assertEquals("ids", channelSent());

        useAssets("skynet_config.txt", "{\"channel_id\":\"sky\"}");
        // skynet_config.txt is used when the other two files are missing.
        assertEquals("sky", channelSent());

        // An encrypted array file is not decoded: no channel id, but the request still goes out.
        useAssets("ids_config.txt", "[\"0a1b2c\",\"3d4e5f\"]");
        assertEquals("", channelSent());
    }
}
