/*
 * Tests banners end to end through MGAds.creator().bannerObtain, each against an engine cleared by
 * AdTestSupport.setUp. Calls records every callback as a string, so a test can compare a whole
 * sequence, while waitFor polls it as the looper and network threads run. StubNetwork.setNoFill
 * makes chosen third-party ids such as 7001-1 or 7001-2 fail, which steers which platform fills.
 * Some tests instead point CONFIG_HOST at their own HttpServer, either to fix the config answer or
 * to make it unreachable.
 */
package com.valretix.core.crew;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.valretix.ads.api.AdSlot;
import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.core.crew.bean.Result;
import com.valretix.openapi.MGAds;
import com.valretix.openapi.MGBannerAd;
import com.valretix.stub.AdServer;
import com.valretix.stub.network.StubNetwork;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A Valretix banner end to end: MGAds → BannerDeploy → Director → BannerTheater → stand-in network,
 * with the config and the reports at the stand-in ad server.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerEngineTest {

    /**
     * Kept so the reports test can read what reached the server during its own run.
     */
    private AdServer server;
    private Activity activity;

    @Before
    public void setUp() {
        server = AdTestSupport.setUp();
        // setup() takes the activity through create, start and resume, so banners are built
        // against a running activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Records the callbacks as "loaded", "loadFailed:code", "show", "click", "showFailed:code", "close". */
    public static class Calls extends ArrayList<String> implements MGBannerAd.BannerAdCallback {
        public void onLoaded() { add("loaded"); }
        public void onLoadFailed(int code, String msg) { add("loadFailed:" + code); }
        public void onShow() { add("show"); }
        public void onClick() { add("click"); }
        public void onShowFailed(int code, String msg) { add("showFailed:" + code); }
        public void onCLose() { add("close"); }

        /**
         * Builds a condition for AdTestSupport.waitFor; contains is read again on every pass of
         * the poll.
         */
        Callable<Boolean> has(final String call) {
            return new Callable<Boolean>() {
                public Boolean call() { return contains(call); }
            };
        }
    }

    /**
     * Only builds the ad; nothing is requested until load is called.
     */
    private MGBannerAd banner(String blockId, Calls calls) {
        return MGAds.creator().bannerObtain(activity, new AdSlot.Builder().setBlockId(blockId).build(), calls);
    }

    /**
     * Blocks until onLoaded is recorded; if the load fails instead, the test ends through
     * waitFor's 10 s timeout.
     */
    private MGBannerAd loaded(String blockId, Calls calls) {
        MGBannerAd ad = banner(blockId, calls);
        ad.load();
        AdTestSupport.waitFor(calls.has("loaded"));
        return ad;
    }

    @Test
    public void bannerLoadsShowsAndPassesClickAndClose() {
        Calls calls = new Calls();
        MGBannerAd ad = loaded("7001", calls);
        assertTrue(ad.isValid());

        FrameLayout container = new FrameLayout(activity);
        container.addView(new View(activity));
        // The container held one child before show and holds one after, so show replaces what was
        // there rather than adding to it.
        ad.show(container);
        assertEquals(1, container.getChildCount());
        ArrayList<View> found = new ArrayList<>();
        // The platform view is found by its text 7001-1; exactly one match means only that
        // platform was put up.
        container.findViewsWithText(found, "7001-1", View.FIND_VIEWS_WITH_TEXT);
        assertEquals("the priority platform is shown", 1, found.size());
        found.get(0).performClick();
        // The close control is found by its content description, not by its text.
        container.findViewsWithText(found = new ArrayList<>(), "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();

        assertEquals(Arrays.asList("loaded", "show", "click", "close"), calls);
        // An empty container after close shows that closing removes the ad view.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void aConfigWithNoSpaceFailsEveryLoad() throws Exception {
        // FixedServer answers every request with the same status and body, here a config whose two
        // block lists are both empty.
        ADAssistantTest.FixedServer fixed = new ADAssistantTest.FixedServer();
        fixed.status = 200;
        fixed.body = "{\"ret\":0,\"data\":{\"appBlockIdList\":[],\"thirdBlockList\":[]}}";
        // Binding to port 0 lets the system pick a free port, which is read back below through
        // getAddress.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", fixed);
        http.start();
        try {
            ValretixAdsConfig.CONFIG_HOST = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
            Calls first = new Calls();
            banner("7001", first).load();
            // With no block in the config, the test expects loadFailed with code 1500.
            AdTestSupport.waitFor(first.has("loadFailed:1500"));
            // the config is held now: a later load is answered from it
            Calls later = new Calls();
            banner("7002", later).load();
            AdTestSupport.waitFor(later.has("loadFailed:1500"));
        } finally {
            // stop(0) closes at once; CONFIG_HOST still points here afterwards, but the next setUp
            // sets it again.
            http.stop(0);
        }
    }

    @Test
    public void loadFailuresUnknownBlockAndCachedReload() {
        // every platform of the block fails: one onLoadFailed after both were tried
        StubNetwork.setNoFill("7002-1", true);
        StubNetwork.setNoFill("7002-2", true);
        Calls failed = new Calls();
        banner("7002", failed).load();
        AdTestSupport.waitFor(failed.has("loadFailed:4098"));
        // One more second of looper time gives a duplicate failure callback the chance to appear
        // before the list is compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("loadFailed:4098"), failed);

        // the config (now held) has no block 7999
        Calls unknown = new Calls();
        banner("7999", unknown).load();
        AdTestSupport.waitFor(unknown.has("loadFailed:1500"));

        // a loaded block answers a second load from its cache: the network would no longer fill
        Calls cached = new Calls();
        MGBannerAd ad = loaded("7001", cached);
        // No-fill is set only after the first load has finished, so a second loaded can only come
        // from the cache.
        StubNetwork.setNoFill("7001-1", true);
        StubNetwork.setNoFill("7001-2", true);
        ad.load();
        // There is no waitFor before this check: the second loaded must already be recorded when
        // load returns, so the cached answer arrives synchronously.
        assertEquals(Arrays.asList("loaded", "loaded"), cached);
    }

    @Test
    public void priorityNoFillLeavesTheGeneralPlatformToServe() {
        // Only the first platform is made to fail, so the load still succeeds through 7003-2.
        StubNetwork.setNoFill("7003-1", true);
        Calls calls = new Calls();
        MGBannerAd ad = loaded("7003", calls);
        FrameLayout container = new FrameLayout(activity);
        ad.show(container);
        ArrayList<View> found = new ArrayList<>();
        container.findViewsWithText(found, "7003-2", View.FIND_VIEWS_WITH_TEXT);
        assertEquals("the general platform is shown", 1, found.size());
        assertEquals(Arrays.asList("loaded", "show"), calls);
    }

    @Test
    public void showWithoutCacheFailsAndReleaseForgetsTheBlock() {
        // only the priority platform caches; its general twin failing later changes nothing
        StubNetwork.setNoFill("7001-2", true);
        Calls calls = new Calls();
        MGBannerAd ad = loaded("7001", calls);
        ad.show(new FrameLayout(activity));
        // The first show takes the one cached ad, and the second finds nothing left, giving
        // showFailed with code 2001 instead of a second show.
        ad.show(new FrameLayout(activity));
        assertEquals(Arrays.asList("loaded", "show", "showFailed:2001"), calls);

        // a released banner hears nothing of a load still running
        Calls gone = new Calls();
        MGBannerAd second = banner("7001", gone);
        second.load();
        // destroy is called straight after load, before any waitFor has let the network answer
        // come through.
        second.destroy();
        Calls next = new Calls();
        // Loading the same block with a new object waits out the earlier request and also shows
        // the block still loads after destroy.
        loaded("7001", next);
        assertTrue(gone.isEmpty());
    }

    @Test
    public void configFailureReachesPerBlockAndSharedDeploys() {
        // Nothing is expected to listen on port 1 of localhost, so the config fetch fails; the
        // test expects code 3003 for that.
        ValretixAdsConfig.CONFIG_HOST = "http://127.0.0.1:1/";
        Calls calls = new Calls();
        banner("7001", calls).load();
        AdTestSupport.waitFor(calls.has("loadFailed:3003"));

        final Calls shared = new Calls();
        // An anonymous Deploy with id 5 and block 5001 registers itself as the shared deploy of
        // its Director, so the same config failure must reach it too, as event 100 with code 3003.
        new Deploy<Activity>(5, activity) {
            {
                mMediaBlockId = "5001";
                mDirect.setShareDeploy(this);
            }

            public void onReceiveEvent(int event, Result result) {
                shared.add(event + ":" + result.getCode());
            }

            public void release() {
            }
        }.load();
        AdTestSupport.waitFor(shared.has("100:3003"));
    }

    @Test
    public void reportsOfRequestCacheAndShowReachTheServer() {
        // Only reports added after this point are examined, since the server's list may still hold
        // reports from earlier tests.
        final int before = server.getReports().size();
        Calls calls = new Calls();
        loaded("7001", calls).show(new FrameLayout(activity));
        // These are the event types the test expects from one load and show; their order and how
        // often each occurs are not checked.
        final Set<String> wanted = new HashSet<>(Arrays.asList("62", "01", "02", "04", "05", "64"));
        AdTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                List<JSONObject> reports = server.getReports();
                Set<String> seen = new HashSet<>();
                for (JSONObject r : reports.subList(before, reports.size())) {
                    // Reports of other ad types are ignored; only those with adType 7 count.
                    if (r.optInt("adType") == 7) {
                        seen.add(r.optString("eventType"));
                    }
                }
                // Succeeds once every wanted event type has appeared at least once, so extra or
                // repeated reports do no harm.
                return seen.containsAll(wanted);
            }
        });
        List<JSONObject> reports = server.getReports();
        for (JSONObject r : reports.subList(before, reports.size())) {
            // Every report of type 05 must name both the block and the platform 7001-1 that was
            // shown.
            if ("05".equals(r.optString("eventType"))) {
                assertEquals("7001", r.optString("blockId"));
                assertEquals("7001-1", r.optString("thirdBlockId"));
            }
        }
    }
}
