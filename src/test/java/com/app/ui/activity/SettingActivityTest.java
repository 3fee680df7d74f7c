/*
 * Drives the settings screen by its row codes. row finds a row by code, click taps it, and
 * clickDialog taps a button in the dialog tagged "dialog". The two click helpers idle the main
 * looper so the app's work runs before the test goes on. The first test waits for the version
 * check, starts the download, opens about, cancels the QQ link and logs out, checking what each
 * step changes. The second test uses a short screen to check that the list scrolls down to its
 * last row.
 */
package com.app.ui.activity;

import static com.app.TestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.TestSupport;
import com.app.YYApplication;
import com.app.service.DownloadService;
import com.app.util.cache.YYPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.concurrent.Callable;

/** Job 8: settings (check version and download, cancel QQ, log out) and about. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Adapter items are the row codes as decimal strings; for example, code 3 matches the item
     * "3". Returns the first matching position, or -1.
     */
    static int row(ListView list, byte code) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (String.valueOf(code).equals(a.getItem(i))) return i;
        }
        return -1;
    }

    static void click(ListView list, byte code) {
        int i = row(list, code);
        assertTrue("row " + code, i >= 0);
        // The position also serves as the row id, and the view is null because no row view is
        // needed.
        list.performItemClick(null, i, i);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void clickDialog(SettingActivity a, int id) {
        // Idling first commits the dialog's fragment transaction, so the lookup by tag finds it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment dialog = a.getSupportFragmentManager().findFragmentByTag("dialog");
        dialog.getView().findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void womanChecksVersionCancelsQqAndLogsOut() throws Exception {
        TestSupport.startServer();
        TestSupport.signUp(1);
        final YYApplication app = YYApplication.getInstance();
        // The cancel-QQ row is clicked below, and the test expects it to be listed while this flag
        // is 1.
        app.getCurrentUser().setIsVerifyQQ(1);
        final SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.setting_listview);
        runUntil("version checked", new Callable<Boolean>() {
            public Boolean call() {
                return app.isNewVersion();
            }
        });

        click(list, SettingActivity.SETTING_CHECK_UPDATE);
        clickDialog(a, R.id.btn_ok);
        Intent service = shadowOf(a).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        // The download URL passed to the service must answer with HTTP 200.
        assertEquals(200, ((java.net.HttpURLConnection) new URL(service.getStringExtra("url")).openConnection()).getResponseCode());

        click(list, SettingActivity.SETTING_ABOUT);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("版本号 v1.0.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());

        click(list, SettingActivity.SETTING_CANCEL_QQ);
        runUntil("QQ cancelled", new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the row disappears, after the server has accepted the cancellation.
                return row(list, SettingActivity.SETTING_CANCEL_QQ) < 0;
            }
        });
        assertEquals("已取消QQ绑定", ShadowToast.getTextOfLatestToast());
        assertEquals(0, app.getCurrentUser().getIsVerifyQQ());

        a.findViewById(R.id.setting_change_user_button).performClick();
        clickDialog(a, R.id.btn_ok);
        assertNull(app.getCurrentUser());
        // Logging out stores an empty session id.
        assertEquals("", YYPreferences.getInstance().getSessionId());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    @Config(qualifiers = "w320dp-h300dp")
    public void settingsListScrollsToItsLastRow() throws Exception {
        TestSupport.startServer();
        TestSupport.signUp(1);
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.setting_listview);
        int about = row(list, SettingActivity.SETTING_ABOUT);
        assertTrue(list.getLastVisiblePosition() < about);
        // Scrolls at most 100 times by 20 pixels (2000 pixels in all) until the about row is
        // visible.
        for (int i = 0; i < 100 && list.getLastVisiblePosition() < about; i++) {
            list.scrollListBy(20);
        }
        // Child views are indexed from the first visible position, so the row's child index is its
        // position minus that position.
        View last = list.getChildAt(about - list.getFirstVisiblePosition());
        assertEquals(a.getString(R.string.setting_about), ((TextView) last.findViewById(R.id.setting_item_name)).getText().toString());
    }
}
