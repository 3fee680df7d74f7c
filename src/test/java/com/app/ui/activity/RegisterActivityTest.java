/*
 * Checks registration through the screen. Both success tests tap a gender row and accept the age
 * dialog as it opens. They wait for RegisterActivity to finish, then check that HomeActivity was
 * started and that the stored user has the chosen gender. Home is then built from that intent, and
 * the test waits until the fate tab's list holds a row besides its headers and footers. The
 * failure test sends the request to a closed proxy port and checks that the loading dialog closes
 * and the screen stays open.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;

import com.app.R;
import com.app.TestSupport;
import com.app.YYApplication;
import com.app.db.YYAccountDb;
import com.yy.widget.TabFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

/** Registration: a gender, then an age, registers with the server and opens home with the fate list. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void startServer() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void manRegistersAndReachesFateList() throws Exception {
        // The men's row must register gender 0 and the women's row gender 1.
        registerAndSeeFateList(R.id.btn_men_layout, 0);
    }

    @Test
    public void womanRegistersAndReachesFateList() throws Exception {
        registerAndSeeFateList(R.id.btn_women_layout, 1);
    }

    @Test
    public void failedRegisterClosesTheLoadingDialog() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)).setup().get();
        register.findViewById(R.id.btn_men_layout).performClick();
        // Runs the posted fragment transaction so the age dialog can be found by its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) register.getSupportFragmentManager().findFragmentByTag("dialog");
        // the network is down: the proxy port has nothing behind it
        String port = System.getProperty("http.proxyPort");
        // Binding port 0 picks a free port; closing it at once leaves a port with nothing
        // listening, so connections to it are refused.
        ServerSocket nothing = new ServerSocket(0);
        nothing.close();
        System.setProperty("http.proxyPort", String.valueOf(nothing.getLocalPort()));
        try {
            // Clears earlier toasts, so the wait below ends only on a toast raised by this
            // attempt.
            ShadowToast.reset();
            picker.getView().findViewById(R.id.widget_dialog_ok).performClick();
            TestSupport.runUntil("register failed", () -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            // Restores the original proxy port, so later requests reach the test server again.
            System.setProperty("http.proxyPort", port);
        }
        assertFalse(register.getLoadingDialog().isShowing());
        // The screen must stay open after the failure, so the user can try again.
        assertFalse(register.isFinishing());
    }

    private static void registerAndSeeFateList(int genderRow, int gender) throws Exception {
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)).setup().get();
        register.findViewById(genderRow).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) register.getSupportFragmentManager().findFragmentByTag("dialog");
        // The age is not changed, so registration uses whatever age the picker shows first.
        picker.getView().findViewById(R.id.widget_dialog_ok).performClick();
        TestSupport.runUntil("home opened", new Callable<Boolean>() {
            public Boolean call() {
                return register.isFinishing();
            }
        });
        // The home intent is read from the application's shadow, where Robolectric records
        // activities started in the test.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(gender, YYApplication.getInstance().getCurrentUser().getGender());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        TabFragment tabs = (TabFragment) home.getSupportFragmentManager().findFragmentById(R.id.tab_bar_fragment);
        // TabFragment keeps each tab in its child fragment manager under the tag "tab" followed by
        // the tab's index.
        final ListView list = (ListView) tabs.getChildFragmentManager().findFragmentByTag("tab" + HomeActivity.HOME_TAB_YUANFEN)
                .getView().findViewById(R.id.yuanfen_list_view);
        TestSupport.runUntil("fate list filled", new Callable<Boolean>() {
            public Boolean call() {
                // The adapter count includes headers and footers, so it must exceed both together
                // before a member row exists.
                return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
    }
}
