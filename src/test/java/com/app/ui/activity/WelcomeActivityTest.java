/*
 * Tests the launcher path for a member whose account is already stored on the device. Each test
 * starts the test server, signs up a member, and uses launchWithSavedAccount to store that
 * account, clear the session, start WelcomeActivity from the package's launch intent and return
 * the first activity it starts. The first test checks that this screen is HomeActivity and that
 * login left a current user and a session. The second follows home into PKActivity, taps until PK
 * finishes, expects RedNServiceActivity next, and checks that opening it keeps the same session.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.app.R;
import com.app.TestSupport;
import com.app.YYApplication;
import com.app.db.YYAccountDb;
import com.app.model.AccountInfo;
import com.app.model.User;
import com.app.util.cache.YYPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/** The launcher with a saved account logs in through the server and opens home, and what the login carries. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void savedAccountLogsInAndOpensHome() throws Exception {
        TestSupport.startServer();
        User me = TestSupport.signUp(0);
        // The intent returned is the first activity the launcher started, so the checks below see
        // where the login led rather than any later screen.
        Intent next = launchWithSavedAccount(me);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // launchWithSavedAccount cleared both the current user and the session id, so these values
        // can only come from the login the launcher ran.
        assertEquals(me.getId(), YYApplication.getInstance().getCurrentUser().getId());
        assertFalse(YYPreferences.getInstance().getSessionId().isEmpty());
    }

    /** A woman's login carries today's list and the matchmaker offer: home -> PK -> matchmaker by taps. */
    @Test
    public void womansLoginLeadsThroughPkToMatchmaker() throws Exception {
        TestSupport.startServer();
        Intent home = launchWithSavedAccount(TestSupport.signUp(1));
        // Home is built from the launcher's intent, so any extras the login put there reach it;
        // its first started activity must be PK.
        Intent pk = shadowOf(Robolectric.buildActivity(HomeActivity.class, home).setup().get()).getNextStartedActivity();
        assertEquals(PKActivity.class.getName(), pk.getComponent().getClassName());
        ActivityController<PKActivity> pkScreen = Robolectric.buildActivity(PKActivity.class, pk).setup();
        // At most ten rounds, each advancing the main looper one second and then tapping the left
        // choice; the loop stops as soon as PK is finishing.
        for (int i = 0; i < 10 && !pkScreen.get().isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            pkScreen.get().findViewById(R.id.left_layout).performClick();
        }
        // PK is taken through pause, stop and destroy before its started activities are read, so a
        // start made on the way out is also seen.
        Intent service = shadowOf(pkScreen.pause().stop().destroy().get()).getNextStartedActivity();
        assertEquals(RedNServiceActivity.class.getName(), service.getComponent().getClassName());

        // Today's login is recorded: the next screen start runs no background login.
        String session = YYPreferences.getInstance().getSessionId();
        Robolectric.buildActivity(RedNServiceActivity.class, service).setup();
        // The sleep gives background work time to run, and idle then runs what it posted to the
        // main thread; a new login would show up as a changed session id.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(session, YYPreferences.getInstance().getSessionId());
    }

    /** Saves the member's account and starts the app from the launcher; returns the screen it opens. */
    private static Intent launchWithSavedAccount(User me) throws Exception {
        // The stored record holds the id, account and password that the launcher logs in with.
        AccountInfo saved = new AccountInfo();
        saved.setMemberId(me.getId());
        saved.setAccount(me.getAccount());
        saved.setPassword(me.getPassword());
        saved.setTime("2026-01-01 08:00:00");
        YYAccountDb accounts = YYAccountDb.getInstance(YYApplication.getInstance());
        accounts.saveAccountInfo(saved);
        // The save runs on its own thread: wait until the store lists it.
        for (int i = 0; i < 50 && savedAccounts(accounts).isEmpty(); i++) {
            Thread.sleep(20);
        }
        // A returning member: the guide was seen, the app starts with no member and no session.
        YYPreferences.getInstance().setShowWelcomeGuideApp(false);
        YYApplication.getInstance().setCurrentUser(null);
        YYPreferences.getInstance().setSessionId("");
        // The recommend list and service flag are also reset, so values left in the application
        // singleton cannot steer what the launcher opens.
        YYApplication.getInstance().setListRecommendMember(null);
        YYApplication.getInstance().setIsShowService(0);

        final Application app = RuntimeEnvironment.getApplication();
        // Taking the intent from the package manager also checks that the manifest makes
        // WelcomeActivity the launcher.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        Robolectric.buildActivity(WelcomeActivity.class, launcher).setup();
        // A one-slot array lets the anonymous Callable pass its intent out, because captured
        // locals must be final.
        final Intent[] next = new Intent[1];
        TestSupport.runUntil("an activity started", new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent queued on the application instead of consuming it.
                next[0] = shadowOf(app).peekNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    private static List<AccountInfo> savedAccounts(YYAccountDb accounts) throws Exception {
        // The store answers through a callback, so the list is parked in an AtomicReference and
        // TestSupport.await returns it.
        final AtomicReference<List<AccountInfo>> ref = new AtomicReference<List<AccountInfo>>();
        accounts.getAccountList(new YYAccountDb.IGetDBCallBack<List<AccountInfo>>() {
            public void callBack(List<AccountInfo> result) {
                ref.set(result);
            }
        });
        return TestSupport.await(ref);
    }
}
