/*
 * Checks HomeActivity against the test server: a man with one unread message from a woman sees the
 * count on the message tab, and each tab shows its page fragment. The count must appear even when
 * no current user is loaded at start. Another test drives ExitRecommendActivity's response
 * callbacks by hand for a refused greeting. homeWithOneUnread prepares the server and starts home,
 * tab walks the tab bar's view tree, and Answer turns a request callback into a result that await
 * can check.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.app.TestSupport;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.model.User;
import com.app.model.request.LoginRequest;
import com.app.model.request.SendMsgRequest;
import com.app.model.response.LoginResponse;
import com.app.model.response.SayHelloResponse;
import com.app.model.response.SendMsgResponse;
import com.app.ui.fragment.MySpaceTabFragment;
import com.app.ui.fragment.NearbyTabFragment;
import com.app.ui.fragment.PersonalLetterTabFragment;
import com.app.ui.fragment.SearchTabFragment;
import com.app.ui.fragment.YuanFenNewUiTabFragment;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.widget.TabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/** Home: the message box is fetched from the server into the message tab's count; each tab shows its page. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void homeShowsUnreadFromServerAndSwitchesTabs() throws Exception {
        HomeActivity home = homeWithOneUnread(false);
        final TabFragment tabs = (TabFragment) home.getSupportFragmentManager().findFragmentById(R.id.tab_bar_fragment);
        // Polls until the badge, child 1 of the message tab, is visible and reads 1.
        TestSupport.runUntil("unread count on the message tab", new Callable<Boolean>() {
            public Boolean call() {
                TextView num = (TextView) tab(tabs, 2).getChildAt(1);
                return num.getVisibility() == View.VISIBLE && "1".equals(num.getText().toString());
            }
        });

        // pages and ids are parallel arrays indexed by tab position, and the loop clicks from the
        // last tab down to the first.
        Class<?>[] pages = {YuanFenNewUiTabFragment.class, SearchTabFragment.class, PersonalLetterTabFragment.class,
                NearbyTabFragment.class, MySpaceTabFragment.class};
        int[] ids = {HomeActivity.HOME_TAB_YUANFEN, HomeActivity.HOME_TAB_SEARCH, HomeActivity.HOME_TAB_MESSAGE,
                HomeActivity.HOME_TAB_NEAR_BY, HomeActivity.HOME_TAB_MY_SPACE};
        for (int i = pages.length - 1; i >= 0; i--) {
            tab(tabs, i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(ids[i], home.getCurrentTabId());
            // Each page fragment is tagged "tab" plus its tab id in the tab bar's child fragment
            // manager; the page found must be of the expected class and visible.
            Fragment page = tabs.getChildFragmentManager().findFragmentByTag("tab" + ids[i]);
            assertTrue(pages[i].isInstance(page));
            assertTrue(page.isVisible());
        }
    }

    @Test
    public void messageBoxIsSavedWhenNoUserIsLoaded() throws Exception {
        // With the user cleared, the count must still reach the message tab; this check reads only
        // the text, not its visibility.
        HomeActivity home = homeWithOneUnread(true);
        final TabFragment tabs = (TabFragment) home.getSupportFragmentManager().findFragmentById(R.id.tab_bar_fragment);
        TestSupport.runUntil("saved message box counted on the message tab", new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(((TextView) tab(tabs, 2).getChildAt(1)).getText().toString());
            }
        });
    }

    @Test
    public void exitRecommendGreetingNotTakenClosesLoadingAndSays() throws Exception {
        TestSupport.startServer();
        TestSupport.signUp(0);
        ExitRecommendActivity exit = Robolectric.buildActivity(ExitRecommendActivity.class).setup().get();
        // Calls the response callbacks by hand as if a greeting request ran: start must show the
        // loading dialog, and a success answer with isSucceed 0 must hide it and toast the
        // answer's message.
        exit.onResponeStart("/msg/sayHello");
        assertTrue(exit.getLoadingDialog().isShowing());
        SayHelloResponse answer = new SayHelloResponse();
        answer.setIsSucceed(0);
        answer.setMsg("今天的招呼已用完");
        exit.onSuccess("/msg/sayHello", answer);
        assertFalse(exit.getLoadingDialog().isShowing());
        assertEquals("今天的招呼已用完", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A man who has one message from a woman logs in again and home starts; with forgetUser no
     * current user is loaded when it starts.
     */
    private static HomeActivity homeWithOneUnread(boolean forgetUser) throws Exception {
        TestSupport.startServer();
        // me is the man. The account signed up second sends the message to me.getId().
        User me = TestSupport.signUp(0);
        TestSupport.signUp(1);
        Answer sent = new Answer();
        RequestApiData.getInstance().sendMsg(new SendMsgRequest(me.getId(), "你好", "1"), SendMsgResponse.class, sent);
        sent.await();
        // Logs in as me again before home starts; each await fails the test at once if its call
        // failed.
        Answer login = new Answer();
        RequestApiData.getInstance().login(new LoginRequest(me.getAccount(), me.getPassword(), 0, null),
                LoginResponse.class, login);
        login.await();
        if (forgetUser) {
            YYApplication.getInstance().setCurrentUser(null);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        // Idling for a second lets home's start-up requests and their main-thread results run
        // before the caller polls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return home;
    }

    /**
     * Child 1 of the tab bar's root holds the tab buttons, indexed 0 to 4 in the order of the ids
     * above.
     */
    private static ViewGroup tab(TabFragment tabs, int index) {
        return (ViewGroup) ((ViewGroup) ((ViewGroup) tabs.getView()).getChildAt(1)).getChildAt(index);
    }

    /** A call's answer; a failure fails the test. */
    static class Answer implements NewHttpResponeCallBack {
        /**
         * Stays null until the call ends, then holds empty text on success, or the api name and
         * message on failure.
         */
        private final AtomicReference<String> failure = new AtomicReference<String>();

        public void onResponeStart(String apiName) {
        }

        public void onLoading(String apiName, long count, long current) {
        }

        public void onSuccess(String apiName, Object object) {
            failure.set("");
        }

        public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
            failure.set(apiName + ": " + strMsg);
        }

        /**
         * Compares the value TestSupport.await gives back with empty text, so a failed call fails
         * the test and shows its api name and message.
         */
        void await() throws Exception {
            assertEquals("", TestSupport.await(failure));
        }
    }
}
