/*
 * Robolectric tests that drive each adunion ad type end to end against StubNetwork and record
 * every listener call in one shared list. Each test resets SDK state, builds an activity with a
 * FrameLayout as its content, and loads an ad. It then waits for the callback, clicks views found
 * by text or content description, and asserts the exact order of calls. StubNetwork.setNoFill
 * makes chosen network blocks fail, which exercises the fallback from one slot to the next and the
 * final message when every slot fails.
 */
package com.elvatix.adunion;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elvatix.adunion.ad.interstitial.api.InterstitialPlatform;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.interstitial.InterstitialPlatformFactory;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.listener.OnAuBannerAdListener;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.elvatix.adunion.listener.OnAuVideoAdListener;
import com.elvatix.adunion.model.NativeAdSize;
import com.elvatix.adunion.splash.SplashAdManager;
import com.valretix.core.crew.AdTestSupport;
import com.valretix.stub.network.StubNetwork;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The adunion facades and SplashAdManager through the managers, strategies and Valretix adapters
 * to the stand-in ad server and network.
 */
@RunWith(RobolectricTestRunner.class)
public class AdUnionTest {

    private Activity activity;
    private FrameLayout container;
    /**
     * JUnit builds a new test instance for each test, so this list always starts empty.
     */
    private final Calls calls = new Calls();

    @Before
    public void setUp() {
        // Resets the Directors and, through AdUnionTestSupport.reset, the adunion managers and
        // registries, so no strategy or cached adapter carries over from another test.
        AdTestSupport.setUp();
        // setup() runs the activity through create, start and resume, so views can be attached and
        // dialogs shown.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /** Records every adunion callback by name, a failure as "failed:" + message. */
    static class Calls extends ArrayList<String> implements OnAuBannerAdListener,
            OnAuInterstitialAdListener, AuNativeAdListener, OnAuVideoAdListener, OnAuSplashAdListener {
        /**
         * Holds the view from the latest onNativeAdLoaded; the native test attaches it to the
         * container itself.
         */
        View nativeView;

        /**
         * Several ad types share the labels loaded, click, close and failed:, so each test uses
         * one ad type at a time or clears the list in between.
         */
        public void onBannerLoaded() { add("loaded"); }
        public void onBannerFailed(String msg) { add("failed:" + msg); }
        public void onBannerClicked() { add("click"); }
        public void onBannerClosed() { add("close"); }
        public void onInterstitialLoaded() { add("loaded"); }
        public void onInterstitialLoadFailed(String msg) { add("failed:" + msg); }
        public void onInterstitialClicked() { add("click"); }
        public void onInterstitialClosed() { add("close"); }
        public void onNativeAdLoaded(View adView) { nativeView = adView; add("loaded"); }
        public void onNativeAdError(String msg) { add("failed:" + msg); }
        public void onNativeAdExposure() { add("show"); }
        public void onNativeAdClicked() { add("click"); }
        public void onNativeAdClosed() { add("close"); }
        public void onVideoAdLoaded() { add("loaded"); }
        public void onVideoAdShow() { add("show"); }
        public void onVideoAdFailed(String msg) { add("failed:" + msg); }
        public void onVideoAdClicked() { add("click"); }
        public void onVideoAdClosed() { add("close"); }
        public void onVideoAdComplete() { add("complete"); }
        public void onSplashExposure() { add("show"); }
        public void onSplashDismissed() { add("dismissed"); }
        public void onSplashLoadFailed(String msg) { add("failed:" + msg); }
        public void onSplashClicked() { add("click"); }

        /**
         * Builds a condition for AdTestSupport.waitFor that checks the list each time it is called
         * and turns true once that name is recorded.
         */
        Callable<Boolean> has(final String call) {
            return new Callable<Boolean>() {
                public Boolean call() { return contains(call); }
            };
        }
    }

    /** The views under root with that text (or content description). */
    static List<View> find(View root, String text, int flag) {
        // Searches the whole subtree. The flag chooses between matching the visible text and the
        // content description, and a match is a case-insensitive containment.
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, flag);
        return found;
    }

    static void click(View root, String text, int flag) {
        List<View> found = find(root, text, flag);
        // Requires exactly one match, so the click cannot land on the wrong view; the text doubles
        // as the assertion message.
        assertEquals(text, 1, found.size());
        found.get(0).performClick();
        // Runs everything the click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerFillsTheContainerFromTheNextSlotWhenTheFirstFails() {
        // slot 7001 has no fill on either of its network blocks, so the strategy moves to 7002
        StubNetwork.setNoFill("7001-1", true);
        StubNetwork.setNoFill("7001-2", true);
        // Position 14302 is a banner id whose slots 7001 and 7002 are tried in that order.
        AdUnionBanner banner = new AdUnionBanner(activity, "14302", container, calls);
        banner.loadAd();
        // Loading is asynchronous, so the test waits until onBannerLoaded has run.
        AdTestSupport.waitFor(calls.has("loaded"));
        // The only entry is loaded: both no-fills on 7001 stay inside the strategy and never reach
        // the listener.
        assertEquals(Arrays.asList("loaded"), calls);
        // Each ad view shows its network block id, so finding 7002-1 proves the second slot filled
        // from its first block.
        assertEquals(1, find(container, "7002-1", View.FIND_VIEWS_WITH_TEXT).size());
        click(container, "7002-1", View.FIND_VIEWS_WITH_TEXT);
        // The close control has no text and is found by its content description.
        click(container, "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(Arrays.asList("loaded", "click", "close"), calls);
        banner.onDestroy();
    }

    @Test
    public void interstitialLoadsOnConstructionAndShows() {
        // The constructor itself starts the load, so there is no load call.
        AdUnionInterstitial interstitial = new AdUnionInterstitial(activity, "14304", calls);
        AdTestSupport.waitFor(calls.has("loaded"));
        interstitial.show();
        // The interstitial shows as a dialog, which is reached through ShadowDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.getWindow().getDecorView(), "2001-1", View.FIND_VIEWS_WITH_TEXT);
        // Clicking close dismisses the dialog as well as reporting close.
        click(dialog.getWindow().getDecorView(), "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertFalse(dialog.isShowing());
        // Calls records no show for interstitials, so the full order is loaded, click, close.
        assertEquals(Arrays.asList("loaded", "click", "close"), calls);
    }

    @Test
    public void nativeLoadsOnConstructionAndReportsClose() {
        // The constructor starts the load; the size asks for full width and wrapped height.
        new AdUnionNative(activity, "14161",
                new NativeAdSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), calls);
        AdTestSupport.waitFor(calls.has("loaded"));
        // The loaded view is not attached anywhere until the test adds it.
        container.addView(calls.nativeView);
        assertEquals(1, find(container, "11001-1", View.FIND_VIEWS_WITH_TEXT).size());
        click(container, "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Close is awaited rather than checked at once, because it can arrive after the looper has
        // idled.
        AdTestSupport.waitFor(calls.has("close"));
        // After close the native ad view is no longer in the container.
        assertEquals(0, find(container, "11001-1", View.FIND_VIEWS_WITH_TEXT).size());
    }

    @Test
    public void rewardedVideoBecomesReadyPlaysAndGrantsTheReward() {
        AdUnionVideo video = new AdUnionVideo(activity, "14305", calls);
        // Not ready right after construction, although the load has started.
        assertFalse(video.isReady());
        AdTestSupport.waitFor(calls.has("loaded"));
        assertTrue(video.isReady());
        video.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Completion arrives while the video dialog is still open, before any click.
        AdTestSupport.waitFor(calls.has("complete"));
        click(dialog.getWindow().getDecorView(), "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // No click appears, and the order shows that show comes before complete and close comes
        // last.
        assertEquals(Arrays.asList("loaded", "show", "complete", "close"), calls);
    }

    @Test
    public void splashShowsInTheContainerAndIsDismissed() {
        // A single call loads the splash and shows it in the given container.
        SplashAdManager.getInstance().loadSplashAd(activity, container, "14303", calls);
        // Exposure means the ad is already in the container.
        AdTestSupport.waitFor(calls.has("show"));
        assertEquals(1, find(container, "4001-1", View.FIND_VIEWS_WITH_TEXT).size());
        click(container, "skip", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Skip gives dismissed with no click entry.
        assertEquals(Arrays.asList("show", "dismissed"), calls);
    }

    @Test
    public void aFailureReachesTheListenerOnlyAfterEverySlotFailed() {
        // Every block of interstitial slots 2001 and 2002, of 1001 and of splash slot 4001 is set
        // to no fill.
        for (String block : Arrays.asList("2001-1", "2001-2", "2002-1", "2002-2", "1001-1", "1001-2", "4001-1", "4001-2")) {
            StubNetwork.setNoFill(block, true);
        }
        new AdUnionInterstitial(activity, "14304", calls);
        // The message carries the load failure code 4098 and arrives only after both slots failed.
        AdTestSupport.waitFor(calls.has("failed:Interstitial ad error, code: 4098, msg: All platforms of the block failed to load"));
        // A single entry shows that no failure of an earlier slot leaked to the listener.
        assertEquals(1, calls.size());
        calls.clear();
        AdUnionVideo video = new AdUnionVideo(activity, "14305", calls);
        AdTestSupport.waitFor(calls.has("failed:Video ad error, code: 4098, msg: All platforms of the block failed to load"));
        // A total failure leaves isReady false.
        assertFalse(video.isReady());
        calls.clear();
        SplashAdManager.getInstance().loadSplashAd(activity, container, "14303", calls);
        // Splash waits for any entry, because only the prefix of its failure text is fixed.
        AdTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() { return !calls.isEmpty(); }
        });
        assertTrue(calls.get(0), calls.get(0).startsWith("failed:Splash ad error: "));
        // A failed splash adds nothing to the container.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void registryKeepsOneAdapterPerSlot() {
        InterstitialPlatformFactory factory = InterstitialPlatformFactory.getInstance();
        InterstitialPlatform first = factory.getPlatform(new AdPosition("valretix", "2001"));
        // The same source and slot id give back the same adapter instance.
        assertSame(first, factory.getPlatform(new AdPosition("valretix", "2001")));
        // A different slot id under the same source gets its own adapter.
        assertNotSame(first, factory.getPlatform(new AdPosition("valretix", "2002")));
        // An unknown source name gives null instead of an adapter.
        assertNull(factory.getPlatform(new AdPosition("other", "2001")));
    }

    @Test
    public void unknownPositionIdsReportThePosIdMessage() {
        List<String> msg = Collections.singletonList("failed:Can not load ad,please check the posId is correct");
        // the banner's prepare and show steps each report it
        new AdUnionBanner(activity, "999", container, calls).loadAd();
        // No waitFor is used because these reports arrive synchronously, during the constructor or
        // loadAd call.
        assertEquals(Arrays.asList(msg.get(0), msg.get(0)), calls);
        calls.clear();
        // a known id of another ad type is unknown too
        new AdUnionInterstitial(activity, "14302", calls);
        assertEquals(msg, calls);
        calls.clear();
        // The null size does not stop the same message from being reported for an unknown id.
        new AdUnionNative(activity, "999", null, calls);
        assertEquals(msg, calls);
        calls.clear();
        new AdUnionVideo(activity, "999", calls);
        assertEquals(msg, calls);
        calls.clear();
        SplashAdManager.getInstance().loadSplashAd(activity, container, "999", calls);
        assertEquals(msg, calls);
    }
}
