/*
 * Tests SplashDeploy end to end; it starts working as soon as it is constructed, with no load or
 * show call after. Results reach the listener, and Calls records them as strings. The deploy's
 * timers run on the main looper, so the tests advance Robolectric time with idle. They then idle
 * far past any timer to show that no late callback or second dismissal arrives. One test puts its
 * own HttpServer in front of the AdServer to hold the config answer back.
 */
package com.valretix.core.crew;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valretix.ValreTixAdSDK;
import com.valretix.ValretixAdsError;
import com.valretix.ValretixSplashAdListener;
import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.core.crew.ad.splash.SplashDeploy;
import com.valretix.core.crew.bean.Result;
import com.valretix.stub.network.StubSplashPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A Valretix splash end to end: SplashDeploy → Director → SplashTheater → stand-in network, with
 * the deploy's timers on the Robolectric clock.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashEngineTest {

    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        AdTestSupport.setUp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
    }

    /** Records "present:id", "click:id", "dismissed:STATE", "failure:ERROR", "tick:ms". */
    static class Calls extends ArrayList<String> implements ValretixSplashAdListener {
        public void onAdsPresent(String blockId) { add("present:" + blockId); }
        public void onAdsClick(String blockId) { add("click:" + blockId); }
        public void onAdsDismissed(String blockId, ValreTixAdSDK.FinishState state) { add("dismissed:" + state); }
        public void onAdsFailure(String blockId, ValretixAdsError error, String msg) { add("failure:" + error); }
        public void onTick(long millisUntilFinished) { add("tick:" + millisUntilFinished); }

        Callable<Boolean> has(final String call) {
            return new Callable<Boolean>() {
                public Boolean call() { return contains(call); }
            };
        }
    }

    /**
     * Advances the main looper clock by ms and runs whatever falls due; unlike waitFor, it never
     * waits in real time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Searches the current container field, which a test may replace partway through.
     */
    private View find(String text, int flag) {
        ArrayList<View> found = new ArrayList<>();
        container.findViewsWithText(found, text, flag);
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    @Test
    public void splashShowsInTheContainerAndCompletes() {
        Calls calls = new Calls();
        // The first argument, 4, is the same key that Director.get(4) reads in the timeout test.
        new SplashDeploy(4, activity, container, "4001", calls);
        AdTestSupport.waitFor(calls.has("present:4001"));
        find("4001-1", View.FIND_VIEWS_WITH_TEXT).performClick();
        // Running for COUNTDOWN_MS lets the platform's own countdown end, which the test expects
        // to give dismissed COMPLETED.
        idle(StubSplashPlatform.COUNTDOWN_MS);
        // no timer of the deploy fires after the dismissal
        idle(20000);
        assertEquals(Arrays.asList("present:4001", "click:4001", "dismissed:COMPLETED"), calls);
    }

    @Test
    public void theSkipViewDismissesAsSkipped() {
        Calls calls = new Calls();
        View skip = new View(activity);
        // This constructor also takes a skip view supplied by the media.
        new SplashDeploy(4, activity, container, skip, "4001", calls);
        AdTestSupport.waitFor(calls.has("present:4001"));
        // After 1000 ms exactly one tick, tick:2000, has been recorded before the skip click.
        idle(1000);
        skip.performClick();
        idle(20000);
        // There is still only one tick after 20 s more, so the countdown stopped at the skip.
        assertEquals(Arrays.asList("present:4001", "tick:2000", "dismissed:SKIPPED"), calls);

        // with no skip view of the media's, the platform's own one skips
        Calls own = new Calls();
        // A new container, so find sees only the second splash's views.
        container = new FrameLayout(activity);
        new SplashDeploy(4, activity, container, "4001", own);
        AdTestSupport.waitFor(own.has("present:4001"));
        find("skip", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        assertEquals(Arrays.asList("present:4001", "dismissed:SKIPPED"), own);
    }

    @Test
    public void aFailureOrALateEventLeavesNoTimerBehind() {
        // nowhere to show: the platform's show failure is the one answer, the show timer goes
        Calls failed = new Calls();
        // A null container leaves the platform nowhere to show; the test expects INTERNAL_ERROR.
        new SplashDeploy(4, activity, null, "4001", failed);
        AdTestSupport.waitFor(failed.has("failure:INTERNAL_ERROR"));
        idle(20000);
        assertEquals(Arrays.asList("failure:INTERNAL_ERROR"), failed);

        // a block the config does not hold fails at once, and the config timer goes
        Calls unknown = new Calls();
        // Only idle follows, with no waitFor, since the config fetched earlier in this same test
        // is still held by the Director.
        new SplashDeploy(4, activity, container, "4999", unknown);
        idle(20000);
        assertEquals(Arrays.asList("failure:CONFIG_ERROR"), unknown);

        // an event after the show started arms no load timer that would end the splash
        Calls shown = new Calls();
        SplashDeploy deploy = new SplashDeploy(4, activity, container, "4001", shown);
        AdTestSupport.waitFor(shown.has("present:4001"));
        // Event 104 is delivered by hand after present, with an OK result for the same block.
        deploy.onReceiveEvent(104, new Result().setOK(true).setBlockID("4001"));
        idle(20000);
        // The list ends with a single COMPLETED dismissal, so the late event neither ended the
        // splash early nor added a failure.
        assertEquals(Arrays.asList("present:4001", "dismissed:COMPLETED"), shown);
    }

    @Test
    public void aConfigLaterThanFourSecondsFailsOnceAsConfigTimeout() throws Exception {
        // the config answer is held back until the test lets it through to the stand-in server
        final String adServer = ValretixAdsConfig.CONFIG_HOST;
        final CountDownLatch letThrough = new CountDownLatch(1);
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        slow.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The request body is read before waiting, since it has to be forwarded once the
                // latch opens.
                byte[] body = readAll(exchange.getRequestBody());
                try {
                    // The wait is bounded to 10 s and its result is ignored, so a request is let
                    // through even if the test never counts down.
                    letThrough.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                HttpURLConnection c = (HttpURLConnection) new URL(adServer
                        + exchange.getRequestURI().getPath().substring(1)).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                // Copies the AUTHORIZATION header, so the AdServer receives the same credentials
                // the SDK sent.
                c.setRequestProperty("AUTHORIZATION", exchange.getRequestHeaders().getFirst("AUTHORIZATION"));
                c.getOutputStream().write(body);
                byte[] answer = readAll(c.getInputStream());
                // The AdServer's status and body are passed back unchanged, with the length known
                // in advance.
                exchange.sendResponseHeaders(c.getResponseCode(), answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        slow.start();
        try {
            ValretixAdsConfig.CONFIG_HOST = "http://127.0.0.1:" + slow.getAddress().getPort() + "/";
            Calls calls = new Calls();
            new SplashDeploy(4, activity, container, "4001", calls);
            // 4000 ms of looper time with no config answer is enough for the deploy to report
            // SPLASH_CONFIG_TIMEOUT.
            idle(4000);
            assertEquals(Arrays.asList("failure:SPLASH_CONFIG_TIMEOUT"), calls);

            // the late config still loads a platform, but the deploy hears no more
            letThrough.countDown();
            AdTestSupport.waitFor(new Callable<Boolean>() {
                // Waits on the theater rather than the listener, because the listener is expected
                // to hear nothing more.
                public Boolean call() { return Director.get(4).getTheater().isReady("4001"); }
            });
            idle(20000);
            assertEquals(Arrays.asList("failure:SPLASH_CONFIG_TIMEOUT"), calls);
        } finally {
            slow.stop(0);
        }
    }

    /**
     * Reads the stream to its end in 4096-byte chunks; read returns -1 at the end, which stops the
     * loop.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
