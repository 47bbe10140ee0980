/*
 * Opens the checker window through ValreTixAdSDK.check and reads its text to verify what reaches
 * each tab. setUp takes the last view added to the window manager as that window, so check must
 * run first and nothing may add a window after it. text flattens every TextView in order, one per
 * line, and clickTab switches tabs by clicking the touchable view whose text matches. tearDown
 * removes the checker module from ModuleManager by reflection so that later tests do not report
 * into this window. Two tests feed the window through real loads via Director and MGAds, then poll
 * until the text arrives.
 */
package com.valretix.checker.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.valretix.ValreTixAdSDK;
import com.valretix.ads.checker.CheckPlugin;
import com.valretix.ads.api.AdSlot;
import com.valretix.core.crew.AdTestSupport;
import com.valretix.core.crew.BannerEngineTest;
import com.valretix.core.crew.Director;
import com.valretix.core.crew.ad.NativeAdsEngineTest;
import com.valretix.ioc.module.ICheckerPlug;
import com.valretix.ioc.module.base.ModuleManager;
import com.valretix.openapi.MGAds;
import com.valretix.stub.network.StubNetwork;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CheckerTest {

    private View mWindow;

    @Before
    public void setUp() throws Exception {
        // Clears the lifecycle manager so the window follows this test's application and
        // activities.
        FloatWindowTest.forgetLifecycleManager();
        ValreTixAdSDK.check();
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        // The newest window is the checker's, because check has just added it.
        mWindow = views.get(views.size() - 1);
    }

    /** The checker module outlives the test in ModuleManager; later tests must not feed this window. */
    @After
    public void tearDown() throws Exception {
        // mModules is private and there is no removal method, hence reflection; the map key is the
        // ICheckerPlug interface class.
        Field f = ModuleManager.class.getDeclaredField("mModules");
        f.setAccessible(true);
        ((Map<?, ?>) f.get(ModuleManager.getInstance())).remove(ICheckerPlug.class);
    }

    private static String text(View v) {
        if (v instanceof TextView) {
            // Each TextView ends with a newline, so tests can match whole lines such as
            // "stubnet/7001-1: blocking\n".
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private void clickTab(String title) {
        // getTouchables returns clickable views in traversal order. The first one whose text
        // matches exactly is clicked, and an unknown title fails the test.
        for (View b : mWindow.getTouchables()) {
            if (b instanceof TextView && title.contentEquals(((TextView) b).getText())) {
                b.performClick();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    @Test
    public void checkShowsWindowWithAppInfoAndCheckResultAndTabsSwitch() {
        assertTrue(mWindow.isShown());
        String check = text(mWindow);
        // The message argument puts the whole window text into the failure report.
        assertTrue(check, check.contains("包名: com.ixtevan.hr.m4399"));
        assertTrue(check, check.contains("[通过] 权限 android.permission.INTERNET"));
        assertTrue(check, check.contains("[缺少] 权限 android.permission.SYSTEM_ALERT_WINDOW"));

        clickTab("调用详情");
        // Switching tabs replaces the shown content, so the app info is absent on the other tab
        // and returns on the first.
        assertFalse(text(mWindow).contains("包名"));
        clickTab("接入验证");
        assertTrue(text(mWindow).contains("包名"));
    }

    /** The load goes through the Director, which posts the request and whose Script reports the server's config id. */
    @Test
    public void configErrorConfigIdAndLoadRequestReachTheWindow() {
        AdTestSupport.setUp();
        // The error is reported for ad type 7 directly to the plugin; it appears on the config tab
        // as the Banner line checked below.
        CheckPlugin.get().reportConfigError("异常", 5004, 7);
        Director.get(7).load("7001");
        // The config id appears only after the server answers, so the text is polled.
        AdTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(mWindow).contains("配置ID: cfg-7-");
            }
        });
        clickTab("配置信息");
        assertTrue(text(mWindow), text(mWindow).contains("Banner广告: 异常: 获取配置失败, 错误码=5004"));
        clickTab("调用详情");
        assertTrue(text(mWindow), text(mWindow).contains("Banner广告 [7001] 媒体发出请求"));
    }

    /** Every pool move reaches the 配置信息 tab, one line per third-party block with its latest state. */
    @Test
    public void platformStatesReachTheConfigTab() {
        AdTestSupport.setUp();
        // The first third-party block of 7001 gets no fill, so it should end up blocking while the
        // second block reaches cache.
        StubNetwork.setNoFill("7001-1", true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An express ad and a banner are both loaded so that blocks of 11001 and 7001 appear on
        // the tab.
        MGAds.creator().expressAdObtain(activity, new AdSlot.Builder().setBlockId("11001").build(),
                new NativeAdsEngineTest.Calls()).load();
        MGAds.creator().bannerObtain(activity, new AdSlot.Builder().setBlockId("7001").build(),
                new BannerEngineTest.Calls()).load();
        clickTab("配置信息");
        AdTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                String status = text(mWindow);
                return status.contains("stubnet/11001-2: cache\n") && status.contains("stubnet/7001-2: cache\n");
            }
        });
        String status = text(mWindow);
        assertTrue(status, status.contains("stubnet/7001-1: blocking\n"));
        // Splitting on "7001-1" gives exactly two parts only when the id appears once. This shows
        // that each block keeps a single line that is updated, not one line per move.
        assertEquals(status, 2, status.split("7001-1").length);
    }
}
