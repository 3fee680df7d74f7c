package com.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.app.api.RequestApiData;
import com.app.db.YYAccountDb;
import com.app.db.YouYuanDb;
import com.app.model.User;
import com.app.model.request.RegisterRequest;
import com.app.model.response.RegisterResponse;
import com.yy.util.net.NewHttpResponeCallBack;

import de.greenrobot.event.EventBus;

import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import stubs.server.ApiServer;

/** What the tests share: the server stand-in behind the JVM's proxy, and waiting on the main looper. */
public final class TestSupport {

    /** The server stand-in the JVM's proxy points at, once started. */
    public static ApiServer server;

    /**
     * Static helpers only; never instantiated.
     */
    private TestSupport() {
    }

    /**
     * Starts the server stand-in once for the JVM and points the proxy settings at it; the test's
     * app then begins as a new process would.
     */
    public static synchronized void startServer() throws Exception {
        // Runs on every call, even when the server is already up, so each test begins with reset
        // statics.
        newProcess();
        // The proxy port property marks a server started in this JVM; if it was already set from
        // elsewhere, no server starts and server stays null.
        if (System.getProperty("http.proxyPort") == null) {
            server = new ApiServer();
            int port = server.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
        }
    }

    /**
     * Robolectric keeps statics from test to test, unlike a phone's new process: the app's
     * process-wide account store, event bus and local database start empty again. The device's
     * storage has space (Robolectric reports none until told).
     */
    public static void newProcess() throws Exception {
        // Arguments are total, free and available block counts, so both data and shared storage
        // report free space.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 500000, 500000);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
        Field store = YYAccountDb.class.getDeclaredField("instance");
        store.setAccessible(true);
        // A null instance makes the next getInstance build a fresh account store.
        store.set(null, null);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // Clearing the default bus means subscribers on the old one never see events posted to the
        // new one.
        bus.set(null, null);
        YouYuanDb.clearDbInstance();
    }

    /** Idles the main looper until the condition holds, or fails after 10 s. */
    public static void runUntil(String what, Callable<Boolean> condition) throws Exception {
        // Up to 1000 rounds of 10 ms, about 10 s; a condition that already holds returns without
        // any sleep.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so it can still pass if it turned
        // true on the last idle.
        assertTrue("not in time: " + what, condition.call());
    }

    /**
     * Registers a new member of the gender (0 man, 1 woman) with the server stand-in, as the
     * registration screen does; the app then holds the member as its current user and session.
     */
    public static User signUp(int gender) throws Exception {
        return ((RegisterResponse) call(cb -> RequestApiData.getInstance()
                .register(new RegisterRequest(25, gender, null), RegisterResponse.class, cb))).getUser();
    }

    /**
     * Makes one server call as the app does and returns its answer once the main looper has it;
     * a failure fails the test with the server's message.
     */
    public static Object call(Consumer<NewHttpResponeCallBack> request) throws Exception {
        final AtomicReference<Object> answer = new AtomicReference<Object>();
        request.accept(new NewHttpResponeCallBack.SimpleImpl() {
            public void onSuccess(String apiName, Object object) {
                // A null result is stored as a plain Object, because null in the reference means
                // "no answer yet"; callers that cast the result then fail.
                answer.set(object == null ? new Object() : object);
            }

            public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
                // The failure is stored rather than thrown, because this runs inside the looper's
                // idle; call() throws it on the test thread.
                answer.set(new AssertionError(apiName + ": " + strMsg));
            }
        });
        // await returns only after the reference is non-null, so answer.get() below is the same
        // object.
        if (await(answer) instanceof AssertionError) throw (AssertionError) answer.get();
        return answer.get();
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
