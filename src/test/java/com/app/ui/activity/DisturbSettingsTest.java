/*
 * Exercises the disturb settings screen (AvoidInterferenceActivity) and the disturb helper
 * (DisdisturbHelperActivity) for a member signed up with signUp(1), checking results on screen and
 * again on the test server. The helpers fetch the server's config into YYApplication and wait
 * until it is replaced. They also find the fragment tagged dialog, click an item in a dialog's
 * list, and click a switch and wait for a given toast. Each test starts the server and signs up
 * afresh, so tests share no member state. After the screens act, serverConfig is called again so
 * that a change shown on screen is also proven to have reached the server.
 */
package com.app.ui.activity;

import static com.app.TestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.R;
import com.app.TestSupport;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.db.YYAccountDb;
import com.app.model.User;
import com.app.model.request.SetDisturbStateRequest;
import com.app.model.request.SetQARequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetQaTemplateResponse;
import com.app.model.response.SetDisturbStateResponse;
import com.app.model.response.SetQAResponse;
import com.app.ui.fragment.DisdisturbHelperQaFragment;
import com.app.widget.SwitchView;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Job 9: the disturb settings and the disturb helper, as a woman sets them. */
@RunWith(RobolectricTestRunner.class)
public class DisturbSettingsTest {

    /** The member's settings as the server now holds them, fetched as the app does. */
    static GetConfigInfoResponse serverConfig() throws Exception {
        final YYApplication app = YYApplication.getInstance();
        // Keeps the current reference so the wait below ends only when a new response object has
        // been stored, not merely because a config was already present.
        final GetConfigInfoResponse old = app.getConfigInfo();
        // This request returns nothing here; its result lands in YYApplication, which is why the
        // method polls the app for it.
        RequestApiData.getInstance().getConfigInfo(GetConfigInfoResponse.class);
        runUntil("config", new Callable<Boolean>() {
            public Boolean call() {
                return app.getConfigInfo() != null && app.getConfigInfo() != old;
            }
        });
        return app.getConfigInfo();
    }

    /**
     * Runs pending main-looper work first, so a dialog shown by an earlier click is committed
     * before the lookup. It fails the test if no fragment tagged dialog is added, and returns that
     * fragment's root view.
     */
    static View dialog(FragmentManager fm) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = fm.findFragmentByTag("dialog");
        assertTrue("dialog shown", dialog != null && dialog.isAdded());
        return dialog.getView();
    }

    /**
     * Clicks the textview of row number item, counting from 0, in the shown dialog's
     * content_layout, then idles the looper so the click's effects take hold before the caller
     * goes on.
     */
    static void pick(FragmentManager fm, int item) {
        ((ViewGroup) dialog(fm).findViewById(R.id.content_layout)).getChildAt(item).findViewById(R.id.textview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clears earlier toasts so an older toast with the same text cannot end the wait. It then
     * clicks the switch and waits until the latest toast equals the given text.
     */
    static void flip(View switchView, final String toast) throws Exception {
        ShadowToast.reset();
        switchView.performClick();
        runUntil(toast, new Callable<Boolean>() {
            public Boolean call() {
                return toast.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Age and hello-letter switches: each change must reach the stored config and the server, and
     * two cases answer with a dialog instead of changing at once.
     */
    @Test
    public void switchesGoToServerAndTheLastOneAsksFirst() throws Exception {
        TestSupport.startServer();
        TestSupport.signUp(1);
        // Loads the server's config into the app before the screen is opened, so the screen starts
        // from this member's settings.
        serverConfig();
        AvoidInterferenceActivity a = Robolectric.buildActivity(AvoidInterferenceActivity.class).setup().get();
        SwitchView age = (SwitchView) a.findViewById(R.id.avoid_interference_sv_4);
        SwitchView hello = (SwitchView) a.findViewById(R.id.avoid_interference_sv_1);
        assertFalse(age.getSwitchStatus());

        flip(age, "设置成功");
        // Once the success toast has shown, the app's stored config holds 1 for the age setting.
        assertEquals(1, YYApplication.getInstance().getConfigInfo().getDisturbCfg().getNoConformAge());

        // the last switch on asks before all go off
        age.performClick();
        // Confirming the dialog lets the switch-off go through; the wait then polls the stored
        // config until the age value drops to 0.
        dialog(a.getSupportFragmentManager()).findViewById(R.id.btn_ok).performClick();
        runUntil("all off", new Callable<Boolean>() {
            public Boolean call() {
                return YYApplication.getInstance().getConfigInfo().getDisturbCfg().getNoConformAge() == 0;
            }
        });

        // an unverified woman can't turn the hello letters off
        flip(hello, "设置成功");
        // The flip above turned hello letters on. This second click would turn them off, but the
        // switch stays on and a dialog appears whose confirm button opens identity verification.
        hello.performClick();
        assertTrue(hello.getSwitchStatus());
        dialog(a.getSupportFragmentManager()).findViewById(R.id.btn_ok).performClick();
        assertEquals(IdtentityAuthBeforeActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.finish();
        // The server keeps age at 0 and hello letters at 1, which shows that the refused second
        // click never reached it.
        assertEquals(0, serverConfig().getDisturbCfg().getNoConformAge());
        assertEquals(1, serverConfig().getDisturbCfg().getHelloLetter());
    }

    /**
     * The answer picker must follow the chosen question, first the one saved on the server, then
     * one picked on screen.
     */
    @Test
    public void answerPickerListsOnlyTheChosenQuestionsAnswers() throws Exception {
        TestSupport.startServer();
        TestSupport.signUp(1);
        // Saves a question and answer on the server first; that question is the first entry of the
        // templates set below.
        TestSupport.call(cb -> RequestApiData.getInstance().setQA(new SetQARequest("你喜欢什么样的人？", "温柔体贴"),
                SetQAResponse.class, cb));
        serverConfig();
        // Sets the templates directly on the app, so both pickers have known contents: the first
        // question has three answers and the second has two.
        YYApplication.getInstance().setmGetQaTemplateResponse(new Gson().fromJson("{\"listTemplate\":["
                + "{\"question\":\"你喜欢什么样的人？\",\"listAnswer\":[\"温柔体贴\",\"幽默风趣\",\"踏实稳重\"]},"
                + "{\"question\":\"周末一般做什么？\",\"listAnswer\":[\"看电影\",\"运动\"]}]}", GetQaTemplateResponse.class));
        AvoidInterferenceActivity a = Robolectric.buildActivity(AvoidInterferenceActivity.class).setup().get();
        FragmentManager fm = a.getSupportFragmentManager();
        // With the saved first question, the answer picker lists that question's three answers.
        a.findViewById(R.id.QA_content_select_tv).performClick();
        assertEquals(3, ((ViewGroup) dialog(fm).findViewById(R.id.content_layout)).getChildCount());
        ((DialogFragment) fm.findFragmentByTag("dialog")).dismiss();

        // Picking index 1 chooses the second question, after which the answer picker must list
        // only its two answers, the asserted text being the second of them.
        a.findViewById(R.id.QA_type_select_tv).performClick();
        pick(fm, 1);
        a.findViewById(R.id.QA_content_select_tv).performClick();
        ViewGroup answers = (ViewGroup) dialog(fm).findViewById(R.id.content_layout);
        assertEquals(2, answers.getChildCount());
        assertEquals("运动", ((TextView) answers.getChildAt(1).findViewById(R.id.textview)).getText().toString());
    }

    /**
     * Opens a fresh disturb settings screen, reads the age switch right after setup, and finishes
     * the screen before returning what it read.
     */
    static boolean ageSwitchOn() {
        AvoidInterferenceActivity a = Robolectric.buildActivity(AvoidInterferenceActivity.class).setup().get();
        boolean on = ((SwitchView) a.findViewById(R.id.avoid_interference_sv_4)).getSwitchStatus();
        a.finish();
        return on;
    }

    @Test
    public void aMemberWhoLogsInSeesHerSettings() throws Exception {
        TestSupport.startServer();
        User me = TestSupport.signUp(1);
        final YYApplication app = YYApplication.getInstance();
        // Stores the state pair (4, 1) on the server with a null callback, so nothing here waits
        // for it; the ageSwitchOn checks later show the value reached the screen.
        RequestApiData.getInstance().setDisturbState(new SetDisturbStateRequest(4, 1), SetDisturbStateResponse.class, null);
        // Login counts as done once the app's config carries a disturb section; the same check
        // serves both the manual login and the start-up login.
        Callable<Boolean> loaded = new Callable<Boolean>() {
            public Boolean call() {
                return app.getConfigInfo().getDisturbCfg() != null;
            }
        };
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText(me.getAccount());
        ((EditText) login.findViewById(R.id.login_password)).setText(me.getPassword());
        login.findViewById(R.id.login_btn).performClick();
        runUntil("logged in", loaded);
        assertTrue(ageSwitchOn());

        // the next start logs in with the saved account
        app.setConfigInfo(null);
        // The config was cleared just above, so the wait below can only pass once starting
        // WelcomeActivity has loaded it again.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        runUntil("logged in on start", loaded);
        assertTrue(ageSwitchOn());
    }

    @Test
    public void helperSetsQuestionAndOpensHelloLetters() throws Exception {
        TestSupport.startServer();
        TestSupport.signUp(1);
        serverConfig();
        DisdisturbHelperActivity a = Robolectric.buildActivity(DisdisturbHelperActivity.class).setup().get();
        // Waits for the QA templates to be present in the app, since the question and answer
        // pickers list them.
        runUntil("templates", new Callable<Boolean>() {
            public Boolean call() {
                return YYApplication.getInstance().getmGetQaTemplateResponse() != null;
            }
        });
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.container);
        TextView question = (TextView) f.getView().findViewById(R.id.QA_type_select_tv);
        TextView answer = (TextView) f.getView().findViewById(R.id.QA_content_select_tv);
        question.performClick();
        // Picks the second question and then its third answer. The question text is checked, and
        // the answer text is kept to compare with the server.
        pick(f.getChildFragmentManager(), 1);
        answer.performClick();
        pick(f.getChildFragmentManager(), 2);
        String q = question.getText().toString();
        String ans = answer.getText().toString();
        assertEquals("周末一般做什么？", q);

        // Saving must show the saved toast, close the helper and store the question, the answer
        // and hello letters set to 1 on the server.
        f.getView().findViewById(R.id.ok).performClick();
        runUntil("saved", new Callable<Boolean>() {
            public Boolean call() {
                return "保存成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(a.isFinishing());
        GetConfigInfoResponse cfg = serverConfig();
        assertEquals(q, cfg.getQaCfg().getQuestion());
        assertEquals(ans, cfg.getQaCfg().getAnswer());
        assertEquals(1, cfg.getDisturbCfg().getHelloLetter());

        // the disturb settings now show the question, and a new answer goes to the server
        AvoidInterferenceActivity b = Robolectric.buildActivity(AvoidInterferenceActivity.class).setup().get();
        // With a question stored, the QA hint layout is visible and the question field shows that
        // question.
        assertEquals(View.VISIBLE, b.findViewById(R.id.disturb_QA_content_hint_layout).getVisibility());
        assertEquals(q, ((TextView) b.findViewById(R.id.QA_type_select_tv)).getText().toString());
        b.findViewById(R.id.QA_content_select_tv).performClick();
        // Picking answer 0 of that question saves it. The wait polls the app's config, and a
        // server fetch then confirms the same answer.
        pick(b.getSupportFragmentManager(), 0);
        runUntil("answer saved", new Callable<Boolean>() {
            public Boolean call() {
                return "看电影".equals(YYApplication.getInstance().getConfigInfo().getQaCfg().getAnswer());
            }
        });
        assertEquals("看电影", serverConfig().getQaCfg().getAnswer());
    }

    @Test
    public void letterTabOpensTheHelperOnceADay() throws Exception {
        TestSupport.startServer();
        TestSupport.signUp(1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The tab bar fragment's root holds the tab buttons in its child 1; child 2 of that row is
        // the letter tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.getSupportFragmentManager().findFragmentById(R.id.tab_bar_fragment).getView()).getChildAt(1);
        // Clears activities started during setup, so the next started activity is the one that
        // clicking the letter tab opens.
        shadowOf(home).clearNextStartedActivities();
        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent helper = shadowOf(home).getNextStartedActivity();
        assertEquals(DisdisturbHelperActivity.class.getName(), helper.getComponent().getClassName());
        // Builds the helper from the very intent home sent, then clicks the first child of its
        // action bar, which must close it.
        DisdisturbHelperActivity a = Robolectric.buildActivity(DisdisturbHelperActivity.class, helper).setup().get();
        ((ViewGroup) a.getSupportFragmentManager().findFragmentById(R.id.qa_action_bar_fragment).getView()).getChildAt(0).performClick();
        assertTrue(a.isFinishing());

        // back on the letter tab the same day: no helper
        tabs.getChildAt(0).performClick();
        // Leaving the tab and coming back the same day starts no activity.
        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void helperWithoutAnAnswerAsksForTheQuestionNext() throws Exception {
        TestSupport.startServer();
        TestSupport.signUp(1);
        serverConfig();
        DisdisturbHelperActivity a = Robolectric.buildActivity(DisdisturbHelperActivity.class).setup().get();
        final FragmentManager fm = a.getSupportFragmentManager();
        runUntil("templates", new Callable<Boolean>() {
            public Boolean call() {
                return YYApplication.getInstance().getmGetQaTemplateResponse() != null;
            }
        });
        // Clicking ok without choosing a question or answer moves the container on to the QA
        // fragment instead of saving.
        fm.findFragmentById(R.id.container).getView().findViewById(R.id.ok).performClick();
        runUntil("QA step", new Callable<Boolean>() {
            public Boolean call() {
                return fm.findFragmentById(R.id.container) instanceof DisdisturbHelperQaFragment;
            }
        });
        Fragment f = fm.findFragmentById(R.id.container);
        f.getView().findViewById(R.id.QA_type_select_tv).performClick();
        // Picks the first question and its second answer; the server fetch below expects the
        // matching template texts.
        pick(f.getChildFragmentManager(), 0);
        f.getView().findViewById(R.id.QA_content_select_tv).performClick();
        pick(f.getChildFragmentManager(), 1);
        f.getView().findViewById(R.id.ok).performClick();
        runUntil("saved", new Callable<Boolean>() {
            public Boolean call() {
                return "保存成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        GetConfigInfoResponse cfg = serverConfig();
        assertEquals("你喜欢什么样的人？", cfg.getQaCfg().getQuestion());
        assertEquals("幽默风趣", cfg.getQaCfg().getAnswer());
        // Saving from this path also sets hello letters to 1 on the server, like the other helper
        // path.
        assertEquals(1, cfg.getDisturbCfg().getHelloLetter());
    }
}
