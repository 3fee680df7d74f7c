/*
 * Tests background delivery for a man who has just been greeted by a woman and is logged in as
 * himself. A custom XG push broadcast naming the greeting's id must raise notification 1, with the
 * greeting as its ticker. Once the server config sets a push config, HomeActivity must start
 * XGPushService and the token the app holds must reach the server's member record. A connectivity
 * broadcast must turn loop polling on, and firing the scheduled alarm must poll, notify and move
 * the message time off "0". Waits use TestSupport.runUntil with a 10 s limit.
 */
package com.app.receiver;

import static com.app.TestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.app.TestSupport;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.push.PushUtil;
import com.app.model.User;
import com.app.model.request.GetMsgQARequest;
import com.app.model.request.LoginRequest;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.LoginResponse;
import com.app.model.response.SayHelloResponse;
import com.app.ui.activity.HomeActivity;
import com.app.util.cache.YYPreferences;
import com.google.gson.JsonObject;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.service.XGPushService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.Callable;

/** Push and polling while the app is in the background: a man is greeted, and is told so. */
@RunWith(RobolectricTestRunner.class)
public class TencentXGPushReceiverTest {
    private final YYApplication app = YYApplication.getInstance();
    private ShadowNotificationManager notifications;
    private User woman;

    @Before
    public void greetedMan() throws Exception {
        TestSupport.startServer();
        // The woman registers last and so holds the session, which means the greeting below goes
        // from her to the man. Logging in afterwards makes the man the current user for the tests.
        final User man = TestSupport.signUp(0);
        woman = TestSupport.signUp(1);
        call(cb -> RequestApiData.getInstance().sayHello(new SayHelloRequest(man.getId(), 5), SayHelloResponse.class, cb));
        call(cb -> RequestApiData.getInstance().login(new LoginRequest(man.getAccount(), man.getPassword(), 0, null),
                LoginResponse.class, cb));
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void pushedTextMessageShowsNotification() throws Exception {
        YYPreferences.getInstance().setOpenLoopPush(true);
        // The greeting's id as the server lists it; reading the letter marks it read.
        JsonObject letters = (JsonObject) call(cb -> RequestApiData.getInstance().getMsgQA(new GetMsgQARequest(woman.getId()), JsonObject.class, cb));
        String id = letters.getAsJsonArray("listQaMsg").get(0).getAsJsonObject().get("id").getAsString();
        // setPackage addresses the broadcast to this app's own receivers. The custom content
        // carries the pushMsgId as JSON.
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{\"pushMsgId\":\"" + id + "\"}"));
        TestSupport.runUntil("notification", shown());
        // The ticker of notification 1 must be the greeting's text.
        assertEquals("你好，很高兴认识你", notifications.getNotification(1).tickerText.toString());
    }

    @Test
    public void homeRegistersWithXgWhenTheServerTurnsItOn() throws Exception {
        // This call passes no callback; the wait below watches the application's stored config
        // until its push config appears.
        RequestApiData.getInstance().getConfigInfo(GetConfigInfoResponse.class);
        TestSupport.runUntil("config", () -> app.getConfigInfo().getPushCfg() != null);
        // setup() runs HomeActivity's lifecycle, and the next service it starts must be
        // XGPushService.
        Robolectric.buildActivity(HomeActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(XGPushService.class.getName(), started.getComponent().getClassName());
        // Reads the server's own record of the current member, keyed by user id. The token arrives
        // asynchronously, so the test waits for the _xgToken field before comparing it.
        JsonObject member = TestSupport.server.members.get(app.getCurrentUser().getId());
        TestSupport.runUntil("XG token recorded", () -> member.has("_xgToken"));
        assertEquals(PushUtil.getTencentXGToken(), member.get("_xgToken").getAsString());
    }

    @Test
    public void loopAlarmPollsServer() throws Exception {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName()));
        TestSupport.runUntil("loop on", () -> YYPreferences.getInstance().isOpenLoopPush());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Sends the pending intent of the next scheduled alarm as if it had gone off. If no alarm
        // was scheduled, getNextScheduledAlarm returns null.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        TestSupport.runUntil("notification", shown());
        assertNotEquals("0", YYPreferences.getInstance().getMessageTime());
    }

    private Callable<Boolean> shown() {
        // Every test here expects notification id 1, which stays null until it is posted.
        return () -> notifications.getNotification(1) != null;
    }
}
