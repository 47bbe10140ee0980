/*
 * Tests a rewarded video end to end from MGAds.creator().videoObtain, played in a dialog and
 * driven through InterstitialEngineTest.click. Calls records each callback, so the whole sequence,
 * reward included, is checked in one comparison at the end.
 */
package com.valretix.core.crew;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.valretix.openapi.MGAds;
import com.valretix.openapi.MGVideoAd;
import com.valretix.stub.network.StubNetwork;
import com.valretix.stub.network.StubVideoPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A Valretix rewarded video end to end: MGAds → VideoDeploy → Director → VideoTheater → stand-in
 * network.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEngineTest {

    private Activity activity;

    @Before
    public void setUp() {
        AdTestSupport.setUp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Records the callbacks as "loaded", "loadFailed:code", "playFailed:code", "show", "click", "reward:b", "close". */
    static class Calls extends ArrayList<String> implements MGVideoAd.VideoCallback {
        public void onLoaded() { add("loaded"); }
        public void onLoadedFailed(int code, String msg) { add("loadFailed:" + code); }
        public void onPlayFailed(int code, String msg) { add("playFailed:" + code); }
        public void onShow() { add("show"); }
        public void onClick() { add("click"); }
        public void onClose() { add("close"); }
        public void onReward(boolean verify) { add("reward:" + verify); }
    }

    @Test
    public void videoLoadsPlaysRewardsClosesAndFailsToPlayWithNothingCached() {
        // only the priority platform fills, so one show uses up the cache
        StubNetwork.setNoFill("1001-2", true);
        final Calls calls = new Calls();
        MGVideoAd ad = MGAds.creator().videoObtain(activity, "1001", calls);
        ad.load();
        // This Calls has no has helper, so the condition is written out inline.
        AdTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() { return calls.contains("loaded"); }
        });
        ad.show();
        // The click on the 1001-1 view lands while the video is playing.
        InterstitialEngineTest.click("1001-1", View.FIND_VIEWS_WITH_TEXT);
        // Advancing by PLAY_MS lets playback finish, which is where reward:true is expected,
        // before the close click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StubVideoPlatform.PLAY_MS));
        InterstitialEngineTest.click("close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // With nothing left in the cache, this second show gives playFailed with code 2001 instead
        // of show.
        ad.show();
        assertEquals(Arrays.asList("loaded", "show", "click", "reward:true", "close", "playFailed:2001"), calls);
    }
}
