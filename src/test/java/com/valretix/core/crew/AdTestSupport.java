/*
 * Gives each engine test a fresh start and a way to wait for asynchronous results. setUp starts
 * the AdServer, points CONFIG_HOST at it, resets StubNetwork and clears the static Director map,
 * so every test fetches its config anew. waitFor alternates between running the Robolectric main
 * looper and real sleeps. That way, work posted back from real network threads gets to run while
 * the condition is polled.
 */
package com.valretix.core.crew;

import android.os.Looper;

import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.stub.AdServer;
import com.valretix.stub.network.StubNetwork;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the ad tests: the stand-in ad server, the stand-in network, and a fresh engine.
 */
public class AdTestSupport {

    /**
     * Call in @Before: starts the stand-in ad server (once per JVM), points the SDK at it, lets
     * every stand-in block fill, and forgets every Director (with its theater, config and the
     * pool owners of that theater), so each test fetches its config anew.
     */
    public static AdServer setUp() {
        // The URL the SDK uses is read back from the server through getBaseUrl rather than built
        // from the argument passed here.
        AdServer server = AdServer.start(0);
        ValretixAdsConfig.CONFIG_HOST = server.getBaseUrl();
        StubNetwork.reset();
        Director.mDirector.clear();
        // the adunion strategies and adapters hold Valretix ads built with the forgotten Directors
        com.elvatix.adunion.AdUnionTestSupport.reset();
        return server;
    }

    /**
     * Runs the main looper (its clock moving with real time) and lets network threads work
     * until the condition holds; fails after 10 s.
     */
    public static void waitFor(Callable<Boolean> condition) {
        // The deadline is wall-clock time, not looper time: each pass advances the Robolectric
        // clock by only 5 ms, while the real sleep gives network threads time to answer.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // Idling before the first check means a condition already met by queued
                // main-thread work is seen on the first pass.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    // fail throws an AssertionError, which is an Error rather than an Exception,
                    // so it passes the catch below unchanged.
                    fail("condition not met within 10 s");
                }
                Thread.sleep(5);
            }
        } catch (Exception e) {
            // Exceptions from condition.call or an interrupted sleep become a test failure,
            // because the method declares no checked exceptions.
            throw new AssertionError(e);
        }
    }
}
