/*
 * Checks RequestApiData against the local ApiServer through the same callback interface the app
 * uses. The calls covered are registration, login, paged fate search, greetings with the
 * receiver's message box, image upload, and removing a pending call. @Before starts the server for
 * each test. Rec records whatever a call reports, and await pumps the main looper until that call
 * has answered. Tests build on server state left by their own earlier calls. The latest register
 * or login decides whose session the following calls carry.
 */
package com.app.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.TestSupport;
import com.app.model.MsgBox;
import com.app.model.User;
import com.app.model.request.GetMsgBoxListRequest;
import com.app.model.request.GetYuanfenRequest;
import com.app.model.request.LoginRequest;
import com.app.model.request.RegisterRequest;
import com.app.model.request.SayHelloRequest;
import com.app.model.request.UploadImgRequest;
import com.app.model.response.GetMsgBoxListResponse;
import com.app.model.response.GetYuanfenResponse;
import com.app.model.response.LoginResponse;
import com.app.model.response.RegisterResponse;
import com.app.model.response.SayHelloResponse;
import com.app.model.response.UploadImgResponse;
import com.yy.util.net.NewHttpResponeCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;


@RunWith(RobolectricTestRunner.class)
public class RequestApiDataTest {
    /**
     * The shared singleton. The session it sends belongs to whoever last registered or logged in,
     * which sayHelloReachesReceiver relies on.
     */
    private final RequestApiData api = RequestApiData.getInstance();

    /** Records what a call reports. */
    static class Rec implements NewHttpResponeCallBack {
        String started;
        Object result;
        String failure;
        /**
         * Only the last progress value is kept, so a value above 0 shows at least one progress
         * report with data sent.
         */
        long loaded;
        /**
         * Set on success and on failure alike, so await returns either way and each test checks
         * result or failure itself.
         */
        boolean done;

        public void onResponeStart(String apiName) {
            started = apiName;
        }

        public void onLoading(String apiName, long count, long current) {
            loaded = current;
        }

        public void onSuccess(String apiName, Object object) {
            result = object;
            done = true;
        }

        public void onFailure(String apiName, Throwable t, int code, String msg) {
            failure = msg;
            done = true;
        }
    }

    @Before
    public void startServer() throws Exception {
        TestSupport.startServer();
    }

    /**
     * Waits at most 1000 rounds of 10 ms, about 10 s. It idles before each sleep so that answers
     * already posted are delivered first.
     */
    private static Rec await(Rec rec) throws InterruptedException {
        for (int i = 0; i < 1000 && !rec.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", rec.done);
        return rec;
    }

    private User register(int gender) throws Exception {
        Rec rec = new Rec();
        api.register(new RegisterRequest(25, gender, null), RegisterResponse.class, rec);
        // A failed registration fails the test here, so callers always receive a user.
        assertNull(await(rec).failure);
        return ((RegisterResponse) rec.result).getUser();
    }

    private Rec login(String account, String password) throws Exception {
        Rec rec = new Rec();
        api.login(new LoginRequest(account, password, 0, null), LoginResponse.class, rec);
        return await(rec);
    }

    private String yuanfenPage(int pageNum) throws Exception {
        Rec rec = new Rec();
        // With 2 members per page, the assertion below of at least 4 in total ensures that pages 1
        // and 2 both exist. The id of the first group's memberMode1 user identifies the page.
        api.getYuanfen(new GetYuanfenRequest(null, pageNum, 2), GetYuanfenResponse.class, false, rec);
        GetYuanfenResponse response = (GetYuanfenResponse) await(rec).result;
        assertTrue(response.getTotalCount() >= 4);
        return response.getListGroup().get(0).getItemMap().get("memberMode1").getUserBase().getId();
    }

    @Test
    public void registerThenLogIn() throws Exception {
        User user = register(0);
        Rec rec = login(user.getAccount(), user.getPassword());
        // onResponeStart reports the API path as its name.
        assertEquals("/user/login", rec.started);
        assertEquals(user.getId(), ((LoginResponse) rec.result).getUser().getId());
    }

    @Test
    public void wrongPasswordFails() throws Exception {
        User user = register(1);
        // Appending "0" makes the password wrong. The failure carries the server's message text
        // unchanged.
        assertEquals("密码错误", login(user.getAccount(), user.getPassword() + "0").failure);
    }

    @Test
    public void yuanfenPages() throws Exception {
        register(0);
        // Different first members on the two pages show that paging moves on rather than repeating
        // page 1.
        assertNotEquals(yuanfenPage(1), yuanfenPage(2));
    }

    @Test
    public void sayHelloReachesReceiver() throws Exception {
        User woman = register(1);
        User man = register(0);
        Rec hello = new Rec();
        // Sent with the man's session, because he registered last.
        api.sayHello(new SayHelloRequest(woman.getId(), 1), SayHelloResponse.class, hello);
        assertEquals(1, ((SayHelloResponse) await(hello).result).getIsSucceed());

        // Logging in switches the session to the woman, so the box list fetched next is hers.
        login(woman.getAccount(), woman.getPassword());
        Rec box = new Rec();
        api.getMsgBoxList(new GetMsgBoxListRequest(1, 20), GetMsgBoxListResponse.class, box);
        MsgBox first = ((GetMsgBoxListResponse) await(box).result).getListMsgBox().get(0);
        assertEquals(man.getId(), first.getUserBase().getId());
        assertFalse(first.getMsg().isEmpty());
    }

    @Test
    public void uploadedImageIsServed() throws Exception {
        register(1);
        byte[] bytes = "png bytes".getBytes("UTF-8");
        Rec rec = new Rec();
        api.uploadImg(new UploadImgRequest(2, new ByteArrayInputStream(bytes), "png"), UploadImgResponse.class, rec);
        String url = ((UploadImgResponse) await(rec).result).getImage().getImageUrl();
        assertTrue(rec.loaded > 0);
        // A plain URL connection honours the http.proxyHost and http.proxyPort properties set in
        // startServer, so the served image comes from the same local server. It is read byte by
        // byte until -1.
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            out.write(b);
        }
        assertArrayEquals(bytes, out.toByteArray());
    }

    @Test
    public void removedCallIsNotAnswered() throws Exception {
        register(0);
        Rec removed = new Rec();
        api.getYuanfen(new GetYuanfenRequest(null, 1, 2), GetYuanfenResponse.class, false, removed);
        // Removed before the looper is idled, so the request has not yet reported anything.
        api.removeAsyncTask(removed, "/search/getYuanfen");
        // An identical call is awaited, then 300 ms more plus an idle pass. This gives the removed
        // call as much time as it would have needed, and a null started shows it never even began
        // reporting.
        yuanfenPage(1);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(removed.started);
        assertFalse(removed.done);
    }
}
