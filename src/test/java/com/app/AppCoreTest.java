/*
 * Robolectric tests of the application object and the stores it ties together. They cover manifest
 * platform info, account database ordering, object round trips through preferences, the day's task
 * and first login time, login-time observers, URL hosts, message identity and shuffled question
 * order. Database results arrive through callbacks, so the tests collect them in atomic holders
 * and read them with await from TestSupport; loginTime wraps this for initFirstLoginTime.
 */
package com.app;

import static com.app.TestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.constants.ConfigConstants;
import com.app.db.YYAccountDb;
import com.app.db.YouYuanDb;
import com.app.model.AccountInfo;
import com.app.model.Message;
import com.app.model.User;
import com.app.model.UserInfoQuestions;
import com.app.model.db.DBTask;
import com.app.util.cache.YYPreferences;
import com.yy.util.date.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** The app's core as YYApplication joins it: start, account store, preferences, the day's task. */
@RunWith(RobolectricTestRunner.class)
public class AppCoreTest {

    @Test
    public void applicationStartsWithPlatformInfoFromManifest() {
        // Robolectric creates the application from the manifest before the test runs, so the
        // instance already exists.
        YYApplication app = YYApplication.getInstance();
        assertNotNull(app);
        assertEquals("100", app.getPlatformInfo().getVersion());
        assertEquals("1000", app.getPlatformInfo().getFid());
    }

    @Test
    public void accountsComeBackNewestFirst() throws Exception {
        TestSupport.newProcess();
        YYAccountDb db = YYAccountDb.getInstance(YYApplication.getInstance());
        db.saveAccountInfo(account("m1", "old", "2026-01-01 08:00:00"));
        db.saveAccountInfo(account("m2", "new", "2026-03-01 08:00:00"));
        List<AccountInfo> list = null;
        // Queries again, up to 50 times, until both saved accounts appear, since each list comes
        // back through a callback.
        for (int i = 0; i < 50 && (list == null || list.size() < 2); i++) {
            final AtomicReference<List<AccountInfo>> ref = new AtomicReference<List<AccountInfo>>();
            db.getAccountList(new YYAccountDb.IGetDBCallBack<List<AccountInfo>>() {
                public void callBack(List<AccountInfo> result) {
                    ref.set(result);
                }
            });
            list = await(ref);
        }
        // The entry with the later time comes first.
        assertEquals(2, list.size());
        assertEquals("new", list.get(0).getAccount());
        assertEquals("old", list.get(1).getAccount());
        // The phone has space: the accounts live in the app's own databases.
        assertTrue(YYApplication.getInstance().getDatabasePath("account.db").exists());
    }

    /**
     * Builds an account row with the given member id, name and time and a fixed password.
     */
    private static AccountInfo account(String id, String account, String time) {
        AccountInfo info = new AccountInfo();
        info.setMemberId(id);
        info.setAccount(account);
        info.setPassword("pw");
        info.setTime(time);
        return info;
    }

    @Test
    public void preferencesRestoreSerializedObject() {
        User user = new User();
        user.setId("42");
        YYPreferences.getInstance().putObject("me", user);
        assertEquals("42", ((User) YYPreferences.getInstance().getObject("me")).getId());
        // A key that was never written returns null rather than throwing.
        assertNull(YYPreferences.getInstance().getObject("absent"));
    }

    @Test
    public void firstLoginOfTheDayStartsNewTask() throws Exception {
        YYApplication app = YYApplication.getInstance();
        YouYuanDb db = YouYuanDb.getInstance(app);
        // Stores a task stamped long before today, so the next login counts as the first of a new
        // day.
        db.saveTaskState(new DBTask("2020-01-01 08:00:00"), "2020-01-01 08:00:00");
        String time = loginTime(app);
        // initFirstLoginTime must report a time from today.
        assertEquals(true, DateUtils.isToday(time));
        DBTask task = db.getTaskState();
        assertNotNull(task);

        // Same day: the stored time and task stay.
        task.setShowSayHelloDialogCount(3);
        db.saveTaskState(task, time);
        app.setFirstLoginTime(null);
        assertEquals(time, loginTime(app));
        // The count of 3 saved above survives, so a second login on the same day did not start a
        // new task.
        assertEquals(3, db.getTaskState().getShowSayHelloDialogCount());
    }

    @Test
    public void loginTimeReachesEveryObserverWhenOneLeaves() throws Exception {
        final YYApplication app = YYApplication.getInstance();
        final AtomicInteger heard = new AtomicInteger();
        // This observer removes itself from inside its own callback, while observers are being
        // notified.
        app.addLoginTimeObserver(new YouYuanDb.IGetDBCallBack<String>() {
            public void callBack(String loginTime) {
                app.removeLoginTimeObserver(this);
            }
        });
        // Added after the self-removing observer, so the test checks that the removal does not
        // make the application skip this one.
        app.addLoginTimeObserver(new YouYuanDb.IGetDBCallBack<String>() {
            public void callBack(String loginTime) {
                heard.incrementAndGet();
            }
        });
        loginTime(app);
        // Told once when asked and once when the stored time is read.
        assertEquals(2, heard.get());
    }

    @Test
    public void uninstallSurveyUrlKeepsTheServerHost() throws Exception {
        // Both constants are parsed as URLs and only their host parts are compared.
        assertEquals(new URL(ConfigConstants.URL_HOST).getHost(), new URL(ConfigConstants.UNINSTALL_BROWSER_URL).getHost());
    }

    @Test
    public void messagesWithOneIdAreOneKey() {
        Message a = new Message();
        a.setId("7");
        Message b = new Message();
        b.setId("7");
        // Two messages with the same id and nothing else set collapse into one set element, so
        // they must be equal and hash alike.
        assertEquals(1, new HashSet<Message>(Arrays.asList(a, b)).size());
    }

    @Test
    public void sayHelloQuestionsShuffleEveryQuestion() {
        // One question: nothing to swap, it is asked first.
        UserInfoQuestions.initQuestions("[{\"id\":1}]");
        // With one question, both slots of a length-2 result are index 0.
        assertArrayEquals(new int[] {0, 0}, UserInfoQuestions.randomNoRepeatArray(2));
        // Two questions: the last one also comes first at times.
        UserInfoQuestions.initQuestions("[{\"id\":1},{\"id\":2}]");
        boolean lastFirst = false;
        // Draws up to 100 times looking for index 1 in first place and stops as soon as it
        // appears.
        for (int i = 0; i < 100 && !lastFirst; i++) {
            lastFirst = UserInfoQuestions.randomNoRepeatArray(2)[0] == 1;
        }
        assertTrue(lastFirst);
    }

    private static String loginTime(YYApplication app) throws Exception {
        final AtomicReference<String> ref = new AtomicReference<String>();
        app.initFirstLoginTime(new YouYuanDb.IGetDBCallBack<String>() {
            public void callBack(String loginTime) {
                // Null or empty times are ignored, so await only sees a real time.
                if (loginTime != null && loginTime.length() > 0) ref.set(loginTime);
            }
        });
        return await(ref);
    }
}
