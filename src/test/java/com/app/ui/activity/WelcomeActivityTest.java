package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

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

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/** The launcher with a saved account logs in through the server and opens home. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void savedAccountLogsInAndOpensHome() throws Exception {
        TestSupport.startServer();
        User me = TestSupport.signUp(0);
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

        final Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        Robolectric.buildActivity(WelcomeActivity.class, launcher).setup();
        final Intent[] next = new Intent[1];
        TestSupport.runUntil("an activity started", new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(app).peekNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(me.getId(), YYApplication.getInstance().getCurrentUser().getId());
        assertFalse(YYPreferences.getInstance().getSessionId().isEmpty());
    }

    private static List<AccountInfo> savedAccounts(YYAccountDb accounts) throws Exception {
        final AtomicReference<List<AccountInfo>> ref = new AtomicReference<List<AccountInfo>>();
        accounts.getAccountList(new YYAccountDb.IGetDBCallBack<List<AccountInfo>>() {
            public void callBack(List<AccountInfo> result) {
                ref.set(result);
            }
        });
        return TestSupport.await(ref);
    }
}
