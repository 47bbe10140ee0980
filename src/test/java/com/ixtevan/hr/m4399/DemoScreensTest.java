/*
 * Robolectric tests of four demo activities. Each test types a position id into edit_position,
 * clicks buttons by their Chinese labels, and waits for text_result to show the expected status.
 * Each also checks that an empty id is rejected at once with a prompt, without any load starting.
 */
package com.ixtevan.hr.m4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valretix.core.crew.AdTestSupport;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The four demo screens, driven through their edit box and their android:onClick buttons. */
@RunWith(RobolectricTestRunner.class)
public class DemoScreensTest {

  private Activity screen;

  @Before
  public void setUp() {
    // Resets SDK state; each test then opens its own activity through open().
    AdTestSupport.setUp();
  }

  private void open(Class<? extends Activity> cls) {
    screen = Robolectric.buildActivity(cls).setup().get();
  }

  private void type(String text) {
    ((TextView) screen.findViewById(R.id.edit_position)).setText(text);
  }

  /** Clicks the view showing this text, in the latest open dialog if any, else on the screen. */
  private void click(String text) {
    Dialog dialog = ShadowDialog.getLatestDialog();
    // A showing dialog is searched first, so clicks on interstitial or video ads land inside it;
    // otherwise the activity window is searched.
    View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
        : screen.getWindow().getDecorView();
    ArrayList<View> found = new ArrayList<>();
    root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
    // Takes the first match without checking the count and does not idle the looper, so tests wait
    // for results with waitResult.
    found.get(0).performClick();
  }

  private String result() {
    return ((TextView) screen.findViewById(R.id.text_result)).getText().toString();
  }

  private void waitResult(final String text) {
    // Matches a prefix, because failure text goes on with a reason that varies.
    AdTestSupport.waitFor(() -> result().startsWith(text));
  }

  @Test
  public void bannerDemoShowsTypedIdAndAnswersEmptyAndUnknownIds() {
    open(BannerDemoActivity.class);
    type("14162");
    click("初始化");
    click("展示");
    waitResult("广告加载成功");
    // The banner container gained a child, so the ad view was placed.
    assertTrue(((ViewGroup) screen.findViewById(R.id.layout_banner)).getChildCount() > 0);

    type("99999");
    click("初始化");
    click("展示");
    // An unknown id ends with the failure prefix, not an exception.
    waitResult("广告加载失败：");

    type("");
    click("初始化");
    // The empty id is answered synchronously, with no waiting.
    assertEquals("请设置广告位ID", result());
  }

  @Test
  public void nativeDemoLoadsIntoContainerAndAnswersEmptyId() {
    open(NativeAdDemoActivity.class);
    // Loads with the id already in the edit box.
    click("加载");
    waitResult("原生广告加载成功");
    assertTrue(((ViewGroup) screen.findViewById(R.id.layout_container)).getChildCount() > 0);

    type("");
    click("加载");
    assertEquals("请设置广告位ID", result());
  }

  @Test
  public void interstitialDemoLoadsShowsAndReportsClickAndClose() {
    open(InterstitialDemoActivity.class);
    // The edit box starts filled with Constants.InterstitialPosID, so loading works without
    // typing.
    assertEquals(Constants.InterstitialPosID,
        ((TextView) screen.findViewById(R.id.edit_position)).getText().toString());
    click("加载");
    waitResult("广告加载成功");
    click("展示");
    click("2001-1");
    waitResult("广告被点击了");
    // Dismissing the dialog directly is enough to produce the close result.
    ShadowDialog.getLatestDialog().dismiss();
    waitResult("广告关闭了");

    type("");
    click("加载");
    assertEquals("请设置广告位ID", result());
  }

  @Test
  public void videoDemoPlaysOnlyWhenReadyAndReportsCompleteAndClose() {
    open(VideoDemoActivity.class);
    click("展示");
    // Showing before any load is refused at once with a prompt.
    assertEquals("请加载广告后再进行展示", result());
    click("加载");
    waitResult("视频广告加载成功");
    click("展示");
    waitResult("视频广告开始播放");
    // Completion follows the play-start text.
    waitResult("视频播放完成");
    ShadowDialog.getLatestDialog().dismiss();
    waitResult("视频广告关闭了");

    type("");
    click("加载");
    assertEquals("请设置广告位ID", result());
  }
}
