/*
 * Covers InterceptWomanInfoActivity after registering with recommended members. The nickname
 * reaches the server, back moves from the voice page to the say-hello page, and saying hello
 * leaves one message box per recommended member. A second test starts the activity with no current
 * user and checks that the action bar's right button leaves it open. page returns the fragment in
 * the step container, and the waits test it against each expected step class.
 */
package com.app.ui.activity;

import static com.app.TestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.R;
import com.app.TestSupport;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.model.request.GetMsgBoxListRequest;
import com.app.model.request.RegisterRequest;
import com.app.model.response.GetMsgBoxListResponse;
import com.app.model.response.LoginResponse;
import com.app.model.response.RegisterResponse;
import com.app.ui.fragment.Ask4InfoContentSayHellos;
import com.app.ui.fragment.TranscribeVoiceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The woman's profile steps as HomeActivity opens them after registering: nickname, voice, say hello. */
@RunWith(RobolectricTestRunner.class)
public class InterceptWomanInfoActivityTest {

    @Test
    public void nicknameGoesToServerThenVoiceThenSayHello() throws Exception {
        TestSupport.startServer();
        // Registers through the API and hands the returned recommended members to the app; at the
        // end their count is compared with the message boxes.
        RegisterResponse reg = (RegisterResponse) call(cb -> RequestApiData.getInstance()
                .register(new RegisterRequest(23, 1, null), RegisterResponse.class, cb));
        YYApplication.getInstance().setListRecommendMember(reg.getListUser());
        final InterceptWomanInfoActivity activity = Robolectric.buildActivity(InterceptWomanInfoActivity.class,
                new Intent().putExtra("isLogin", false)).setup().get();

        ((EditText) activity.findViewById(R.id.introduce_myself_nickname)).setText("小美");
        activity.findViewById(R.id.introduce_myself_next).performClick();
        TestSupport.runUntil("voice page", () -> page(activity) instanceof TranscribeVoiceFragment);
        // A background login reads the member back, which shows the nickname reached the server
        // and not only the screen.
        LoginResponse me = (LoginResponse) call(cb -> RequestApiData.getInstance().bgLogin(LoginResponse.class, cb));
        assertEquals("小美", me.getUser().getNickName());

        // Back on the voice page moves on to the say-hello page without a recording.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestSupport.runUntil("say-hello page", () -> page(activity) instanceof Ask4InfoContentSayHellos);
        activity.findViewById(R.id.ask_4_info_say_hello_btn).performClick();
        TestSupport.runUntil("closed", activity::isFinishing);
        GetMsgBoxListResponse boxes = (GetMsgBoxListResponse) call(cb -> RequestApiData.getInstance()
                .getMsgBoxList(new GetMsgBoxListRequest(1, 20), GetMsgBoxListResponse.class, cb));
        // The non-empty check keeps the count comparison below from passing with zero members and
        // zero boxes.
        assertTrue(reg.getListUser().size() > 0);
        assertEquals(reg.getListUser().size(), boxes.getListMsgBox().size());
    }

    @Test
    public void rightButtonWithoutAUserDoesNothing() throws Exception {
        // Starts a fresh process and clears the current user before the activity is built.
        TestSupport.newProcess();
        YYApplication.getInstance().setCurrentUser(null);
        InterceptWomanInfoActivity activity = Robolectric.buildActivity(InterceptWomanInfoActivity.class).setup().get();
        // Child 2 of the action bar's root view is the right button; it is visible, yet clicking
        // it without a user leaves the activity running.
        View right = ((ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment).getView()).getChildAt(2);
        assertEquals(View.VISIBLE, right.getVisibility());
        right.performClick();
        assertFalse(activity.isFinishing());
    }

    private static Object page(InterceptWomanInfoActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.interceptwomaninfo_fragment_container);
    }
}
