package com.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.ApiServer;

/** What the tests share: the server stand-in behind the JVM's proxy, and waiting on the main looper. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the server stand-in once for the JVM and points the proxy settings at it. */
    public static synchronized void startServer() throws Exception {
        if (System.getProperty("http.proxyPort") == null) {
            int port = new ApiServer().start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
        }
    }

    /** Idles the main looper until the condition holds, or fails after 10 s. */
    public static void runUntil(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("not in time: " + what, condition.call());
    }

    /** Idles the main looper until the background work has answered into ref. */
    public static <T> T await(final AtomicReference<T> ref) throws Exception {
        runUntil("an answer", new Callable<Boolean>() {
            public Boolean call() {
                return ref.get() != null;
            }
        });
        assertNotNull(ref.get());
        return ref.get();
    }
}
