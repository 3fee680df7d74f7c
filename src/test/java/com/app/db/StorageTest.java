/*
 * Exercises the app's local storage the way its screens use it. YouYuanDb handles unread message
 * boxes and headlines, and FileCache handles the cached fate list and the session id. @Before
 * drops the database singleton and opens a new one, so each test starts from an empty store.
 * Database answers arrive through callbacks; the helpers collect them in AtomicReferences and wait
 * with TestSupport.await, which idles the main looper. The fate-list test also needs the server
 * and a signed-up member, so it starts the server itself.
 */
package com.app.db;

import static com.app.TestSupport.call;
import static com.app.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import com.app.R;
import com.app.TestSupport;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.model.MsgBox;
import com.app.model.PushMsg;
import com.app.model.UserBase;
import com.app.model.db.DBHeadMenu;
import com.app.model.request.GetYuanfenRequest;
import com.app.model.response.GetYuanfenResponse;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.util.cache.FileCache;
import com.app.widget.HeadMenuView;
import com.google.gson.Gson;
import com.yy.util.file.FileConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The app's own store as its screens use it: message boxes, headlines, the cached fate list. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    /**
     * The context for the database, the headline view and the FileCache calls.
     */
    private final YYApplication app = YYApplication.getInstance();
    private YouYuanDb db;

    @Before
    public void freshDb() {
        // Cleared before getInstance so that this test opens a new database rather than the
        // instance cached by an earlier test.
        YouYuanDb.clearDbInstance();
        db = YouYuanDb.getInstance(app);
    }

    /**
     * The count arrives through a callback. await idles the main looper until it is set and fails
     * after about 10 s if it never is.
     */
    private int unread() throws Exception {
        final AtomicReference<Integer> n = new AtomicReference<Integer>();
        db.getAllUnreadMsgBoxCount(new YouYuanDb.IGetDBCallBack<Integer>() {
            public void callBack(Integer count) {
                n.set(count);
            }
        });
        return await(n);
    }

    private static MsgBox box(String uid, int isRead, int noHeadImg) {
        MsgBox box = new MsgBox();
        box.setUid(uid);
        box.setIsRead(isRead);
        box.setNoHeadImg(noHeadImg);
        return box;
    }

    @Test
    public void messageBoxesCountUnreadUntilOpenedOrFiltered() throws Exception {
        final AtomicReference<Boolean> saved = new AtomicReference<Boolean>();
        // Worked case: boxes 1 to 3 are unread (isRead 0) and box 4 is read, giving 3.
        // setRead("2") leaves 1 and 3, giving 2. Mode 2 reads only box 1, the one with noHeadImg
        // 1, leaving 1. Mode 1 reads box 3, reports 1 and leaves 0.
        db.saveMessageBoxAsync(Arrays.asList(box("1", 0, 1), box("2", 0, 0), box("3", 0, 0), box("4", 1, 1)),
                new YouYuanDb.ISaveOkListener() {
                    public void onSaveOk() {
                        saved.set(true);
                    }
                });
        await(saved);
        assertEquals(3, unread());

        // Opening a conversation (MessageQaFragment) reads it.
        db.setRead("2");
        assertEquals(2, unread());
        // Turning on "no letters without a photo" (AvoidInterferenceActivity) reads only those.
        db.filterUnreadMsgBox(2, null);
        assertEquals(1, unread());
        // The disturb helper reads all the rest and reports how many.
        final AtomicReference<Integer> filtered = new AtomicReference<Integer>();
        db.filterUnreadMsgBox(1, new YouYuanDb.IFilterOkListener() {
            public void onFilterOk(int filterCout) {
                filtered.set(filterCout);
            }
        });
        // Only box 3 was still unread, so this call reports a count of 1.
        assertEquals(1, (int) await(filtered));
        assertEquals(0, unread());
    }

    private List<DBHeadMenu> headMenus() throws Exception {
        final AtomicReference<List<DBHeadMenu>> ref = new AtomicReference<List<DBHeadMenu>>();
        db.getHeadMenuList(new YouYuanDb.IGetDBCallBack<List<DBHeadMenu>>() {
            public void callBack(List<DBHeadMenu> list) {
                ref.set(list);
            }
        });
        return await(ref);
    }

    /**
     * Each headMenus call waits for its own answer, but the save may land later. The list is
     * therefore reread up to 100 times until it reaches the expected size, and then its exact size
     * is asserted, which also catches extra rows.
     */
    private List<DBHeadMenu> saveHeadMenu(String pushJson, int expected) throws Exception {
        DBHeadMenu.Tool.save(new Gson().fromJson(pushJson, PushMsg.class));
        List<DBHeadMenu> list = null;
        for (int i = 0; i < 100 && (list == null || list.size() < expected); i++) {
            list = headMenus();
        }
        assertEquals(expected, list.size());
        return list;
    }

    @Test
    public void headlineOpensTheMemberAndGoesAwayWhileTheNewMessageOneStays() throws Exception {
        // Gson's fromJson(String) parses leniently, so unquoted keys and single-quoted strings are
        // accepted.
        saveHeadMenu("{type:1,text:'你有新的信件'}", 1);
        // The closed state set here must be cleared by the next save, which the assertFalse below
        // checks.
        DBHeadMenu.Tool.close();
        assertTrue(DBHeadMenu.Tool.checkCloseTime());
        // A new push shows the headlines again at once.
        List<DBHeadMenu> list = saveHeadMenu("{type:2,text:'小雨关注了你',userBase:{id:'7',nickName:'小雨'}}", 2);
        assertFalse(DBHeadMenu.Tool.checkCloseTime());

        // The new-message headline shows only while a letter is unread.
        HeadMenuView view = new HeadMenuView(app);
        // With a first argument of 0 only the follow row is shown; with 1 the new-message row is
        // added too, giving 2 rows.
        view.showHeadMenu(0, list);
        LinearLayout rows = (LinearLayout) view.findViewById(R.id.mbx_contnet);
        assertEquals(1, rows.getChildCount());
        view.showHeadMenu(1, list);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(2, rows.getChildCount());

        View follow = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each row is assumed to be a TextView; the follow row is found by its text.
            if ("小雨关注了你".equals(((android.widget.TextView) rows.getChildAt(i)).getText().toString())) {
                follow = rows.getChildAt(i);
            }
        }
        assertNotNull(follow);
        follow.performClick();
        // The click starts MemberSpaceActivity and passes the pushed userBase, whose id must be 7,
        // as the "userBase" extra.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MemberSpaceActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", ((UserBase) started.getSerializableExtra("userBase")).getId());
        // The clicked headline is removed asynchronously, so the list is polled until 1 row
        // remains. That row must be the type-1 headline, whose type reads back as the string "1".
        for (int i = 0; i < 100 && list.size() > 1; i++) {
            list = headMenus();
        }
        assertEquals(1, list.size());
        assertEquals("1", list.get(0).getType());
    }

    @Test
    public void fateListFetchedAtStartIsKeptWithItsTime() throws Exception {
        TestSupport.startServer();
        TestSupport.signUp(0);
        // Checked before the fetch, so the time asserted below can only come from this fetch.
        assertEquals("", FileCache.getYuanFenSaveTime(app));
        // As WelcomeActivity and LoginActivity fetch it: saved for the next start.
        GetYuanfenResponse response = (GetYuanfenResponse) call(cb -> RequestApiData.getInstance().getYuanfen(new GetYuanfenRequest(null, 1, 100), GetYuanfenResponse.class, true, cb));
        GetYuanfenResponse local = new Gson().fromJson(FileCache.getLocalYuanfen(app), GetYuanfenResponse.class);
        // Comparing total counts ties the saved JSON to this answer. The check that the count is
        // above 0 keeps the comparison from passing with two empty lists.
        assertEquals(response.getTotalCount(), local.getTotalCount());
        assertTrue(response.getTotalCount() > 0);
        // The saved time must begin with today's date in yyyy-MM-dd form, its first 10 characters.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                FileCache.getYuanFenSaveTime(app).substring(0, 10));
    }

    @Test
    public void sessionIdIsReadBackAndKeptOffSharedStorage() {
        FileCache.saveSessionId("s-42");
        assertEquals("s-42", FileCache.getSessionId());
        // Not in the app's folder on shared storage, where other apps could read it.
        File shared = new File(Environment.getExternalStorageDirectory() + FileConstants.RESOURCE_DIRECTORY);
        String[] names = shared.list();
        // list() returns null when the folder does not exist. That is counted as 0, so the test
        // passes when the folder is either absent or empty.
        assertEquals(0, names == null ? 0 : names.length);
    }
}
