/*
 * Checks that a FloatWindow built with an activity filter shows its view when an admitted activity
 * starts, dismisses it when that activity pauses, and hides it for an activity outside the filter.
 * Recorder notes which callback ran last, after the base behaviour, so each assertion reads the
 * state right after a lifecycle step. LifecycleManager is a static singleton, so setUp clears it
 * first; CheckerTest reuses forgetLifecycleManager for the same reason.
 */
package com.valretix.checker.view;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

    /**
     * Listed in the window's filter; Excluded is not.
     */
    public static class Admitted extends Activity {
    }

    public static class Excluded extends Activity {
    }

    /** A window that the manager shows and hides; it records the last call. */
    static class Recorder extends IFloatView {
        /**
         * Starts empty so that a missing show callback fails the first assertion.
         */
        String last = "";

        @Override
        public void onShow() {
            // The base call runs first, so isShowing already reflects it when last is recorded.
            super.onShow();
            last = "show";
        }

        @Override
        public void onHide() {
            super.onHide();
            last = "hide";
        }

        @Override
        public void onDismiss() {
            super.onDismiss();
            last = "dismiss";
        }
    }

    /** LifecycleManager keeps the first Application of the JVM; each test has a new one. */
    static void forgetLifecycleManager() throws Exception {
        // INSTANCE is static, so it is cleared with a null receiver.
        Field f = LifecycleManager.class.getDeclaredField("INSTANCE");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        forgetLifecycleManager();
    }

    @Test
    public void showsOnAdmittedHidesOnExcludedDismissesOnPause() {
        Recorder view = new Recorder();
        // The filter lists only Admitted with the flag true; the assertions below expect the
        // window to show only for listed activities.
        FloatWindow.create(RuntimeEnvironment.getApplication()).setView(view)
                .setActivitiesFilter(true, Admitted.class).build();

        ActivityController<Admitted> admitted = Robolectric.buildActivity(Admitted.class).setup();
        assertEquals("show", view.last);
        assertEquals(true, view.isShowing());
        admitted.pause();
        assertEquals("dismiss", view.last);

        // Starting an activity outside the filter yields hide, and the view then reports not
        // showing.
        Robolectric.buildActivity(Excluded.class).setup();
        assertEquals("hide", view.last);
        assertEquals(false, view.isShowing());
    }
}
