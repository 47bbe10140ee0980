/*
 * Tests interstitials end to end from MGAds.creator().interstitialObtain, which are shown as
 * dialogs and driven by clicking views in the latest dialog. Calls can count how often a callback
 * occurred, so a test can wait for a second onLoaded on the same object. The static click helper
 * is shared with VideoEngineTest.
 */
package com.valretix.core.crew;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.valretix.openapi.MGAds;
import com.valretix.openapi.MGInterstitialAd;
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
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A Valretix interstitial end to end: MGAds → InterstitialDeploy → Director → InterstitialTheater
 * → stand-in network.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialEngineTest {

    private Activity activity;

    @Before
    public void setUp() {
        AdTestSupport.setUp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Records the callbacks as "loaded", "loadFailed:code", "show", "showFailed:code", "click", "close". */
    static class Calls extends ArrayList<String> implements MGInterstitialAd.InterstitialCallback {
        public void onLoaded() { add("loaded"); }
        public void onLoadFailed(int code, String msg) { add("loadFailed:" + code); }
        public void onShow() { add("show"); }
        public void onShowFailed(int code, String msg) { add("showFailed:" + code); }
        public void onClick() { add("click"); }
        public void onClose() { add("close"); }

        /**
         * Waits for at least that many occurrences, not exactly that many, so a second load is
         * still seen when earlier entries remain in the list.
         */
        Callable<Boolean> has(final String call, final int times) {
            return new Callable<Boolean>() {
                public Boolean call() { return Collections.frequency(Calls.this, call) >= times; }
            };
        }
    }

    /** Clicks the view of the latest dialog with that text (or content description). */
    static Dialog click(String text, int flag) {
        // Always takes the most recent dialog, so each click lands on the ad just shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, flag);
        // Exactly one match is required, and the searched text doubles as the failure message.
        assertEquals(text, 1, found.size());
        found.get(0).performClick();
        // Idling after the click runs the callbacks and dismissal it posted before the caller
        // checks them.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void interstitialLoadsShowsAndPassesClickCloseAndLoadFailure() {
        Calls calls = new Calls();
        MGInterstitialAd ad = MGAds.creator().interstitialObtain(activity, "2001", calls);
        ad.load();
        AdTestSupport.waitFor(calls.has("loaded", 1));
        assertTrue(ad.isValid());
        ad.show();
        click("2001-1", View.FIND_VIEWS_WITH_TEXT);
        Dialog dialog = click("close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("loaded", "show", "click", "close"), calls);

        // every platform of the block fails: one onLoadFailed after both were tried
        StubNetwork.setNoFill("2002-1", true);
        StubNetwork.setNoFill("2002-2", true);
        Calls failed = new Calls();
        MGAds.creator().interstitialObtain(activity, "2002", failed).load();
        AdTestSupport.waitFor(failed.has("loadFailed:4098", 1));
        // The whole list is compared, so a second failure callback would also fail the test.
        assertEquals(Arrays.asList("loadFailed:4098"), failed);
    }

    @Test
    public void theSameObjectLoadsAgainOnceItsAdsAreShown() {
        Calls calls = new Calls();
        MGInterstitialAd ad = MGAds.creator().interstitialObtain(activity, "2001", calls);
        ad.load();
        AdTestSupport.waitFor(calls.has("loaded", 1));
        // Drains main-looper work left over from the load before the shows begin.
        shadowOf(Looper.getMainLooper()).idle();
        // both levels cached: two shows, then nothing is left
        ad.show();
        click("2001-1", View.FIND_VIEWS_WITH_TEXT);
        click("close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        ad.show();
        // The first show put up 2001-1 and this one puts up 2001-2, so the cached ads are used in
        // that order.
        click("2001-2", View.FIND_VIEWS_WITH_TEXT);
        click("close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // isValid turns false once both cached ads have been shown.
        assertFalse(ad.isValid());

        // The same object loads again after its cache is empty; this time the wait is for a second
        // loaded.
        ad.load();
        AdTestSupport.waitFor(calls.has("loaded", 2));
        ad.show();
        click("2001-1", View.FIND_VIEWS_WITH_TEXT);
        // Three shows and three clicks in total: two before the reload and one after.
        assertEquals(3, Collections.frequency(calls, "show"));
        assertEquals(3, Collections.frequency(calls, "click"));
    }
}
