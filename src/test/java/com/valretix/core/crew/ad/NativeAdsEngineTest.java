/*
 * Drives express, native, feed and old native ads through their public entry points against the
 * server that AdTestSupport.setUp returns, with a fresh Robolectric activity for each test. Each
 * test hands a Calls list to the code under test and polls it with AdTestSupport.waitFor until an
 * expected entry shows up. It then asserts the exact order of the entries, and waitForReports
 * polls the server's reports by ad type, third block and event type. The server's config gives
 * each block two third-party blocks, block + "-1" and block + "-2", so StubNetwork.setNoFill on
 * those ids decides which one can fill.
 */
package com.valretix.core.crew.ad;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valretix.ValretixNativeAd;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.ads.api.NativeData;
import com.valretix.adutil.parser.NativeAdBeanPro;
import com.valretix.core.crew.AdTestSupport;
import com.valretix.openapi.MGAds;
import com.valretix.openapi.MGExpressAd;
import com.valretix.openapi.MGFeedAd;
import com.valretix.openapi.MGNativeAd;
import com.valretix.openapi.ad.MGFeedAdImpl;
import com.valretix.openapi.ad.MGNativeImpl;
import com.valretix.stub.AdServer;
import com.valretix.stub.network.StubNetwork;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Express (11), native (10), feed (8) and old native (5) ads end to end: the openapi classes →
 * strategies / Deploys → Director → their Theaters → stand-in network, config and reports at the
 * stand-in ad server.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdsEngineTest {

    /**
     * Set in setUp for each test; waitForReports reads its collected reports.
     */
    private AdServer server;
    private Activity activity;

    @Before
    public void setUp() {
        server = AdTestSupport.setUp();
        // setup() drives the activity through create, start and resume, so ads can render and the
        // containers can be built against it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Records every callback as "name" or "name:code"; keeps the last loaded list. */
    public static class Calls extends ArrayList<String> implements MGExpressAd.ExpressAdLoadCallback,
            MGExpressAd.ExpressAdInteractCallback, MGNativeAd.NativeAdLoadCallback,
            MGNativeAd.NativeAdInteractCallback, MGFeedAd.FeedADLoadCallback, ValretixNativeAd.NativeAdListener {
        /**
         * Untyped, because express, native and feed loads hand over lists of different element
         * types, which the tests cast per ad.
         */
        List<?> data;

        /**
         * One method serves every load callback whose onLoaded takes a list, since they share this
         * signature. data is set before "loaded" is added, so a check that sees the entry also
         * finds the list.
         */
        public void onLoaded(List data) { this.data = data; add("loaded"); }
        public void onLoadFailed(int code, String msg) { add("loadFailed:" + code); }
        public void onShow() { add("show"); }
        public void onClick() { add("click"); }
        public void onClose() { add("close"); }
        public void onShowFailed(int code, String msg) { add("showFailed:" + code); }
        /**
         * Carries the block id, so old native results ("loaded:5001") stay apart from list loads
         * ("loaded").
         */
        public void onAdLoaded(String blockId) { add("loaded:" + blockId); }
        public void onAdLoadFailed(String blockId, int code, String msg) { add("loadFailed:" + blockId + ":" + code); }

        /**
         * Gives AdTestSupport.waitFor a condition that reads the list each time it is polled, so
         * entries added after this call count.
         */
        Callable<Boolean> has(final String call) {
            return new Callable<Boolean>() {
                public Boolean call() { return contains(call); }
            };
        }
    }

    private AdSlot slot(String blockId, int count) {
        return new AdSlot.Builder().setBlockId(blockId).setAdCount(count).build();
    }

    /**
     * Always asks for two ads, which is why the express test expects data.size() == 2.
     */
    private MGExpressAd express(String blockId, Calls calls) {
        return MGAds.creator().expressAdObtain(activity, slot(blockId, 2), calls);
    }

    /**
     * findViewsWithText matches when the text (or the content description, depending on flag)
     * contains the given text, ignoring case, so "11001-" finds "11001-1". When nothing matches,
     * get(0) throws IndexOutOfBoundsException and the test fails.
     */
    private static View withText(View root, String text, int flag) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, flag);
        return found.get(0);
    }

    /** Waits until the server holds reports of the ad type with these event types and third block. */
    private void waitForReports(final int adType, final String thirdBlockId, String... events) {
        // A set, so the order and repeats of reports don't matter: the wait ends once every wanted
        // event type was seen at least once, and extra types are ignored.
        final Set<String> wanted = new HashSet<>(Arrays.asList(events));
        AdTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Set<String> seen = new HashSet<>();
                for (JSONObject r : server.getReports()) {
                    // optInt gives 0 and optString gives "" for a missing key, so a report without
                    // thirdBlockId matches thirdBlockId "".
                    if (r.optInt("adType") == adType && thirdBlockId.equals(r.optString("thirdBlockId"))) {
                        seen.add(r.optString("eventType"));
                    }
                }
                return seen.containsAll(wanted);
            }
        });
    }

    @Test
    public void expressLoadsRendersAndPassesClickAndClose() {
        Calls load = new Calls();
        // The slot's count of 2 should yield two ExpressNativeAdData items.
        express("11001", load).load();
        AdTestSupport.waitFor(load.has("loaded"));
        assertEquals(2, load.data.size());

        ExpressNativeAdData ad = (ExpressNativeAdData) load.data.get(0);
        Calls calls = new Calls();
        // Set before render, so that the "show" expected first in the list is recorded.
        ad.setNativeAdInteractionListener(calls);
        FrameLayout container = new FrameLayout(activity);
        container.addView(ad.getExpressNativeAdView());
        ad.render();
        // The rendered text is the third block that filled (for example "11001-1"), and it is
        // reused below as the thirdBlockId of the platform's reports.
        TextView text = (TextView) withText(container, "11001-", View.FIND_VIEWS_WITH_TEXT);
        text.performClick();
        // The close control is found by its content description rather than by its text.
        withText(container, "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();

        assertEquals(Arrays.asList("show", "click", "close"), calls);
        // Closing takes the ad view out of the container, leaving it empty.
        assertEquals(0, container.getChildCount());
        // the platform's show, click and close reports, and the media's request, cache and show
        waitForReports(11, text.getText().toString(), "05", "06", "07");
        // The media's reports carry no thirdBlockId, so they are matched with "" through
        // optString's default.
        waitForReports(11, "", "62", "63", "64");
    }

    @Test
    public void nativeLoadsBindsAndClicks() {
        Calls load = new Calls();
        // Built directly as MGNativeImpl rather than through MGAds.creator.
        new MGNativeImpl(activity, slot("10001", 1), load).load();
        AdTestSupport.waitFor(load.has("loaded"));

        NativeData ad = (NativeData) load.data.get(0);
        FrameLayout container = new FrameLayout(activity);
        View button = new View(activity);
        Calls calls = new Calls();
        // The button is the only view registered for clicks; the third argument is null. The bind
        // itself records "show", and the click adds "click".
        ad.bindAdToView(container, Collections.singletonList(button), null, calls);
        button.performClick();

        assertEquals(Arrays.asList("show", "click"), calls);
        // Binding also writes the title into the container, and it starts with the block id plus
        // "-".
        assertEquals(ad.getTitle(), ((TextView) withText(container, "10001-",
                View.FIND_VIEWS_WITH_TEXT)).getText().toString());
    }

    @Test
    public void bothFeedImplsLoadAndRejectAnEmptyBlock() {
        FeedAdParams params = new FeedAdParams.Builder().setBlockId("8001").setAdCount(3).build();
        Calls viaStrategy = new Calls();
        new MGFeedAdImpl(activity, params, viaStrategy).load();
        AdTestSupport.waitFor(viaStrategy.has("loaded"));
        Calls viaDeploy = new Calls();
        // The second implementation, from openapi.adT, loads the same params and must also fill.
        new com.valretix.openapi.adT.MGFeedAdImpl(activity, params, viaDeploy).load();
        AdTestSupport.waitFor(viaDeploy.has("loaded"));
        assertEquals(3, viaStrategy.data.size());
        // Takes the first five characters, "8001-", since the rest of the title depends on which
        // third block filled.
        assertEquals("8001-", ((MGFeedData) viaDeploy.data.get(0)).getTitle().substring(0, 5));

        // An empty block id with no count set, which both implementations reject before loading.
        FeedAdParams empty = new FeedAdParams.Builder().setBlockId("").build();
        Calls failed = new Calls();
        new MGFeedAdImpl(activity, empty, failed).load();
        Calls failedT = new Calls();
        new com.valretix.openapi.adT.MGFeedAdImpl(activity, empty, failedT).load();
        // Only the adT failure (4011) is awaited. The other list is checked straight after, so its
        // -1 must already be there and must be its only entry.
        AdTestSupport.waitFor(failedT.has("loadFailed:4011"));
        assertEquals(Arrays.asList("loadFailed:-1"), failed);
    }

    @Test
    public void oldNativeHandsOutACachedBeanAndPassesItsEvents() {
        Calls calls = new Calls();
        ValretixNativeAd nativeAd = new ValretixNativeAd(activity, calls);
        nativeAd.loadAd("5001");
        AdTestSupport.waitFor(calls.has("loaded:5001"));
        // A block that was never loaded returns null rather than a bean.
        assertNull("nothing cached for this block", nativeAd.getNativeAdBean("5999"));

        NativeAdBeanPro bean = nativeAd.getNativeAdBean("5001");
        assertEquals("5001", bean.ourBlockId);
        View view = new View(activity);
        // Exposure, click and close on the bean map to report event types "05", "06" and "07". The
        // bean's title serves as the third block id of those reports.
        nativeAd.onAdExposure(view, bean);
        nativeAd.onAdClick(view, bean);
        nativeAd.onAdClose(view, bean);
        waitForReports(5, bean.title, "05", "06", "07");
        // getView returns the view that was passed with the events.
        assertEquals(view, nativeAd.getView());
    }

    @Test
    public void expressAnswersFromCacheAndFailsOncePerLoad() {
        // both platforms of the block load; the second answers the next load from its cache
        Calls first = new Calls();
        MGExpressAd ad = express("11001", first);
        ad.load();
        AdTestSupport.waitFor(first.has("loaded"));
        // Runs the main-looper tasks due within the next 500 ms of Robolectric time, so work
        // posted after the first answer finishes before fills are switched off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        StubNetwork.setNoFill("11001-1", true);
        // With both third blocks of 11001 now without fill, a second "loaded" can only come from
        // what was cached.
        StubNetwork.setNoFill("11001-2", true);
        ad.load();
        AdTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() { return first.size() == 2; }
        });
        // Exactly two entries and no failure between them: the cached ad answered the second load.
        assertEquals(Arrays.asList("loaded", "loaded"), first);

        // now nothing is cached and nothing fills: one failure after both were tried
        ad.load();
        AdTestSupport.waitFor(first.has("loadFailed:4098"));
        // A further second of main-looper time, so a late duplicate failure or load would show up
        // in the size check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, first.size());

        // the config (now held) has no block 11999
        Calls unknown = new Calls();
        // buildConfig echoes every requested imp block id, so a config fetched anew for this load
        // would list 11999. The 1500 failure shows that the earlier config is used instead.
        express("11999", unknown).load();
        AdTestSupport.waitFor(unknown.has("loadFailed:1500"));
    }

    @Test
    public void oldNativeBeanIsHandedOutOnce() {
        Calls calls = new Calls();
        ValretixNativeAd nativeAd = new ValretixNativeAd(activity, calls);
        // Only 5002-1 can fill, so exactly one bean can be cached for the block.
        StubNetwork.setNoFill("5002-2", true);
        nativeAd.loadAd("5002");
        AdTestSupport.waitFor(calls.has("loaded:5002"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("5002-1", nativeAd.getNativeAdBean("5002").title);
        // The bean was taken by the previous call, and no 5002-2 bean exists to replace it, so a
        // second request gets null.
        assertNull(nativeAd.getNativeAdBean("5002"));
    }
}
