/*
 * Tests BasePlatformSDKManager.init through subclasses that record, instead of running, the real
 * init. realInit only stores its callback in the shared static list, so an init stays pending
 * until a test calls onSuccess on that callback. Each Calls list records the result each caller
 * gets. The tests check that managers of one class share a single realInit and its answer, that a
 * caller joining while the answer arrives still gets it, and that a missing class or an empty key
 * fails without realInit.
 */
package com.valretix.core.tsdk;

import com.valretix.core.check.IChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Third-party SDK start: SDKCenter merges the managers of one SDK (one class), and
 * BasePlatformSDKManager runs one init for them. Each test uses its own manager class, because
 * SDKCenter keeps the managers for the whole JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {

    /** Records each init of the SDK and answers when the test says so. */
    abstract static class Sdk extends BasePlatformSDKManager<Object> {
        /**
         * Static, so it is shared by every subclass and test; each test clears it first.
         */
        static List<InitCallback> running = new ArrayList<>();
        /**
         * Handed to the checker as the class names the SDK needs. It is null where only the key
         * decides.
         */
        final Collection<String> classes;

        Sdk(Collection<String> classes) {
            this.classes = classes;
        }

        @Override
        protected IChecker getChecker() {
            return new IChecker() {
                public Collection<String> getClassName() {
                    return classes;
                }
            };
        }

        @Override
        protected void realInit(String platformAppKey, InitCallback callback) {
            // Doesn't answer, so the init stays pending until a test calls onSuccess on the stored
            // callback.
            running.add(callback);
        }
    }

    static class MergedSdk extends Sdk {
        /**
         * String's class name can always be loaded, so the class check passes.
         */
        MergedSdk() { super(Collections.singletonList(String.class.getName())); }
    }

    static class MissingClassSdk extends Sdk {
        /**
         * A class name that isn't on the classpath; the test expects error 6002 and no realInit.
         */
        MissingClassSdk() { super(Collections.singletonList("com.nowhere.AdSdk")); }
    }

    static class NoKeySdk extends Sdk {
        NoKeySdk() { super(null); }
    }

    /** The status read that init makes under its lock, on the thread "joining", stalls a while. */
    static class SlowReadSdk extends Sdk {
        /**
         * Counted down once the joining thread is stalled inside the status read, so the test
         * knows when to answer.
         */
        static final CountDownLatch inLock = new CountDownLatch(1);
        /**
         * Released by the test after onSuccess. The wait is capped at 500 ms, so the joining
         * thread goes on even if the release never comes.
         */
        static final CountDownLatch answered = new CountDownLatch(1);
        /**
         * Counts reads on the joining thread only; no other thread touches it.
         */
        int reads;

        SlowReadSdk() { super(null); }

        @Override
        public String getStatus() {
            String status = super.getStatus();
            // Reads 1 and 2 pass straight through. Read 3 stalls until the test answers, and later
            // reads pass again because reads is then past 3.
            if (Thread.currentThread().getName().equals("joining") && ++reads == 3) {
                inLock.countDown();
                try {
                    answered.await(500, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    // An interrupt turns into an AssertionError, so the test fails instead of
                    // going on with a half-run read.
                    throw new AssertionError(e);
                }
            }
            return status;
        }
    }

    static class Calls extends ArrayList<String> implements InitCallback {
        public void onSuccess() { add("ok"); }
        public void onError(int code, String msg) { add("error:" + code); }
    }

    private void init(IPlatformSDKManager sdk, String key, Calls calls) {
        // Uses Robolectric's application and a fixed secret, so only the key differs between
        // calls.
        sdk.init(RuntimeEnvironment.getApplication(), key, "secret", calls);
    }

    @Test
    public void managersOfOneSdkShareOneInitAndItsResult() {
        Sdk.running.clear();
        Calls first = new Calls(), waiting = new Calls(), late = new Calls();
        init(new MergedSdk(), "key", first);
        // A second instance of the same class, registered while the first init is still pending.
        init(new MergedSdk(), "key", waiting);
        assertEquals("one init while the second caller waits", 1, Sdk.running.size());
        // No one is answered before realInit's callback fires.
        assertEquals(0, first.size() + waiting.size());

        Sdk.running.get(0).onSuccess();
        // Joins after the success, so it is answered at once, and the size check below shows that
        // no new realInit ran.
        init(new MergedSdk(), "key", late);
        assertEquals(Arrays.asList("ok"), first);
        assertEquals(Arrays.asList("ok"), waiting);
        assertEquals(Arrays.asList("ok"), late);
        assertEquals(1, Sdk.running.size());
    }

    @Test
    public void aCallerJoiningWhileTheResultArrivesIsAnswered() throws Exception {
        Sdk.running.clear();
        final SlowReadSdk sdk = new SlowReadSdk();
        Calls first = new Calls();
        final Calls joining = new Calls();
        init(sdk, "key", first);
        Thread thread = new Thread(() -> init(sdk, "key", joining), "joining");
        thread.start();
        // Waits, for at most 5 s, until the joining thread stalls in the status read under the
        // init's lock.
        assertTrue(SlowReadSdk.inLock.await(5, TimeUnit.SECONDS));
        // the SDK answers on another thread while the joining caller has seen "waiting"
        Sdk.running.get(0).onSuccess();
        SlowReadSdk.answered.countDown();
        // After this the joining caller has returned, so its list is final.
        thread.join();
        assertEquals(Arrays.asList("ok"), first);
        assertEquals(Arrays.asList("ok"), joining);
    }

    @Test
    public void missingClassAndEmptyKeyFailWithoutInit() {
        Sdk.running.clear();
        Calls missing = new Calls(), noKey = new Calls(), again = new Calls();
        init(new MissingClassSdk(), "key", missing);
        // An empty key fails with 4016 and no realInit.
        init(new NoKeySdk(), "", noKey);
        // The same class, now with a key, still fails, with 6004: the earlier failure is kept for
        // that SDK.
        init(new NoKeySdk(), "key", again);

        assertEquals(Arrays.asList("error:6002"), missing);
        assertEquals("4016 and nothing more", Arrays.asList("error:4016"), noKey);
        assertEquals("the failure stays", Arrays.asList("error:6004"), again);
        assertEquals(0, Sdk.running.size());
    }
}
