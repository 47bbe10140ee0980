/*
 * Drives MainActivity through the public methods and fields the Unity side uses, with ad loads
 * answered through AdTestSupport and StubNetwork. Each test calls start to build and resume a
 * fresh activity. It then polls with AdTestSupport.waitFor until asynchronous loads set flags such
 * as adLoaded or interstitialLoaded, and inspects the content frame through content and lastChild.
 * Toasts, dialogs, started activities and log lines are read back through Robolectric shadows;
 * logged scans the whole log, so a message counts no matter when it was written.
 */
package com.ixtevan.hr.m4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvatix.adunion.AdUnionInterstitial;
import com.valretix.core.crew.AdTestSupport;
import com.valretix.stub.network.StubNetwork;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The Unity host activity, driven through the public methods Unity calls. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  /**
   * Set only by start, so every test must call start before using it.
   */
  private MainActivity activity;

  @Before
  public void setUp() {
    AdTestSupport.setUp();
  }

  private void start() {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  private ViewGroup content() {
    return activity.findViewById(android.R.id.content);
  }

  private View lastChild() {
    // Views added to the content frame most recently come last, which is where the banners and the
    // interstitial view are checked. An empty frame makes getChildAt(-1) return null.
    return content().getChildAt(content().getChildCount() - 1);
  }

  /**
   * Only the message text is compared, exactly; the tag is ignored.
   */
  private static boolean logged(String msg) {
    for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
      if (item.msg.equals(msg)) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void startLoadsTheVideosAndInterstitialAndPinsTheGdtBanner() {
    start();
    // All three loads begin at start with no further call. Waiting for all of them ensures the
    // banner is attached before its position is checked.
    AdTestSupport.waitFor(
        () -> activity.adLoaded && activity.interstitialLoaded && activity.videoAd.isReady());
    // The GDT banner must be the topmost child, pinned at the bottom centre.
    assertSame(activity.bv, lastChild());
    assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
        ((FrameLayout.LayoutParams) activity.bv.getLayoutParams()).gravity);
    assertEquals(1, activity.bv.getChildCount());
  }

  @Test
  public void rewardVideoTriesGdtThenAdunionElseToasts() {
    // neither ready: the adunion video finds no fill, the GDT one is taken as not loaded
    StubNetwork.setNoFill("1001-1", true);
    StubNetwork.setNoFill("1001-2", true);
    start();
    AdTestSupport.waitFor(() -> activity.adLoaded);
    // Clearing the flag makes the GDT video count as not loaded, whatever the network returned.
    activity.adLoaded = false;
    activity.ShowRewardVideo("Obj", "OnReward", "none");
    // With neither source ready, the call shows this toast and sends nothing to Unity, which the
    // final check confirms for the "none" tag.
    assertEquals("请加载广告后再进行展示 ！ ", ShadowToast.getTextOfLatestToast());
    // the call rebuilt the adunion video, which now fills
    StubNetwork.reset();
    // After the reset the rebuilt video fills, so both sources are ready for the next two calls.
    AdTestSupport.waitFor(() -> activity.adLoaded && activity.videoAd.isReady());

    // With adLoaded true, the GDT video plays and its reward reaches Unity with the given tag; the
    // adunion video stays ready because it was not used.
    activity.ShowRewardVideo("Obj", "OnReward", "gdt");
    AdTestSupport.waitFor(() -> logged("UnitySendMessage Obj.OnReward(gdt)"));
    assertTrue(activity.videoAd.isReady());

    // Clearing adLoaded again forces the fallback to the adunion video, tagged "4399" here.
    activity.adLoaded = false;
    activity.ShowRewardVideo("Obj", "OnReward", "4399");
    AdTestSupport.waitFor(() -> logged("UnitySendMessage Obj.OnReward(4399)"));
    assertFalse(logged("UnitySendMessage Obj.OnReward(none)"));
  }

  @Test
  public void callsFromTheUnityThreadRunOnTheUiThread() throws Exception {
    StubNetwork.setNoFill("1001-1", true);
    StubNetwork.setNoFill("1001-2", true);
    start();
    AdTestSupport.waitFor(() -> activity.adLoaded);
    activity.adLoaded = false;
    final View old = activity.bv;
    final Throwable[] thrown = new Throwable[1];
    // The calls are made off the main thread, as Unity makes them. Any throwable is kept in thrown
    // and fails the null check after join.
    Thread unity = new Thread(() -> {
      try {
        activity.ShowGDTBanner();
        activity.ShowBanner4399();
        activity.ShowRewardVideo("Obj", "OnReward", "none");
      } catch (Throwable t) {
        thrown[0] = t;
      }
    });
    unity.start();
    unity.join();
    assertNull(thrown[0]);
    // The toast appears only after the posted work runs on the main looper, so the test waits
    // instead of checking directly.
    AdTestSupport.waitFor(() -> "请加载广告后再进行展示 ！ ".equals(ShadowToast.getTextOfLatestToast()));
    // ShowGDTBanner replaced the banner view in the content frame, and ShowBanner4399 then
    // appended its own box, which ends up last.
    assertNotSame(old, activity.bv);
    assertSame(content(), activity.bv.getParent());
    assertTrue(lastChild() instanceof FrameLayout && lastChild() != activity.bv);
  }

  @Test
  public void gdtInterstitialShowsOnLoadAndBannerIsReplacedByOne() {
    start();
    activity.ShowInterstitial();
    // The interstitial shows as soon as it loads; in this setup it appears as a TextView naming
    // the large video-picture id.
    AdTestSupport.waitFor(() -> lastChild() instanceof TextView);
    assertEquals("GDT interstitial " + Constants.UNIFIED_VIDEO_PICTURE_ID_LARGE,
        ((TextView) lastChild()).getText().toString());

    View old = activity.bv;
    activity.ShowGDTBanner();
    // The new banner has loaded once it holds one child.
    AdTestSupport.waitFor(() -> activity.bv.getChildCount() == 1);
    assertNotSame(old, activity.bv);
    // Counting children of the banner's class shows that the old banner was removed, not left
    // beside the new one.
    int banners = 0;
    for (int i = 0; i < content().getChildCount(); i++) {
      if (content().getChildAt(i).getClass() == activity.bv.getClass()) {
        banners++;
      }
    }
    assertEquals(1, banners);
  }

  @Test
  public void banner4399FillsABottomBoxAndInterstitial4399ReloadsAfterClose() {
    start();
    activity.ShowBanner4399();
    // ShowBanner4399 adds its box synchronously, so it is the last child right after the call.
    final FrameLayout box = (FrameLayout) lastChild();
    assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
        ((FrameLayout.LayoutParams) box.getLayoutParams()).gravity);
    AdTestSupport.waitFor(() -> box.getChildCount() > 0 && activity.interstitialLoaded);

    activity.ShowInterstitial4399();
    final Dialog shown = ShadowDialog.getLatestDialog();
    assertTrue(shown.isShowing());
    // Dismissing the dialog is the close that clears interstitialLoaded.
    shown.dismiss();
    // the close clears the flag, so the next call rebuilds and loads another
    AdTestSupport.waitFor(() -> !activity.interstitialLoaded);
    AdUnionInterstitial old = activity.adUnionInterstitial;
    // With the flag clear, this call builds a new interstitial instead of showing one; a second
    // call is needed once it has loaded.
    activity.ShowInterstitial4399();
    assertNotSame(old, activity.adUnionInterstitial);
    AdTestSupport.waitFor(() -> activity.interstitialLoaded);
    activity.ShowInterstitial4399();
    // A different dialog shows that the reloaded ad was displayed, not the dismissed one.
    assertNotSame(shown, ShadowDialog.getLatestDialog());
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void demoMethodsOpenTheirScreens() {
    start();
    // These are click handlers, and null is passed in place of the clicked view.
    activity.onShowBanner(null);
    assertEquals(BannerDemoActivity.class.getName(), startedScreen());
    activity.onShowNative(null);
    assertEquals(NativeAdDemoActivity.class.getName(), startedScreen());
    activity.onShowInterstitial(null);
    assertEquals(InterstitialDemoActivity.class.getName(), startedScreen());
    activity.onShowVideoAd(null);
    assertEquals(VideoDemoActivity.class.getName(), startedScreen());
  }

  private String startedScreen() {
    // getNextStartedActivity consumes the intent, so each call returns the screen started by the
    // handler just before it. If no screen was started, the chained call throws
    // NullPointerException.
    return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
  }
}
