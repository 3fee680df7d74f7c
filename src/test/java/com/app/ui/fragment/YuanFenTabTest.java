/*
 * Robolectric tests that drive HomeActivity's fate list against the local test server that
 * TestSupport starts. Each test starts the server, signs up members with TestSupport.signUp
 * (women() counts gender 1 as a woman), and sets up any fix or config. It then opens HomeActivity
 * and polls with runUntil until the screen or the server reaches the expected state. The helpers
 * read both sides: rows and footer inspect the ListView's adapter, and call runs RequestApiData
 * requests so that greetedOnServer and myAreaOnServer can read what the server now holds.
 */
package com.app.ui.fragment;

import static com.app.TestSupport.call;
import static com.app.TestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.TestSupport;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.model.Area;
import com.app.model.AdapterModeMember;
import com.app.model.User;
import com.app.model.request.GetYuanfenRequest;
import com.app.model.request.UploadMyInfoRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetYuanfenResponse;
import com.app.model.response.UploadMyInfoResponse;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.InterceptWomanInfoActivity;
import com.app.util.voice.RecordFileOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** Job 4: the fate tab of HomeActivity pages the server's members, says hello, hides empty adverts, uploads a moved area, shows the voice guide. */
@RunWith(RobolectricTestRunner.class)
public class YuanFenTabTest {

    @Test
    public void fateListPagesSaysHelloAndTakesNewArea() throws Exception {
        TestSupport.startServer();
        TestSupport.signUp(1);
        uploadArea(area(9, "上海"));
        for (int i = 0; i < 11; i++) {
            TestSupport.signUp(1);
        }
        TestSupport.signUp(0);
        // He lives in Beijing by his profile; the phone's fix is now in Shanghai, as its geocoder answers.
        uploadArea(area(1, "北京"));
        // The local current user is given the same area as the upload, so the app's cached profile
        // agrees with the server about Beijing.
        YYApplication.getInstance().getCurrentUser().setArea(area(1, "北京"));
        Address shanghai = new Address(Locale.CHINA);
        shanghai.setAdminArea("上海");
        // The shadowed geocoder answers this Shanghai address for any coordinates, so the province
        // the app derives from the fix differs from the profile's.
        shadowOf(YYApplication.getInstance().getGeocoder()).setFromLocation(Arrays.asList(shanghai));
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.4);
        // A last known network fix lets the app's location lookup answer at once, without waiting
        // for location updates.
        shadowOf((LocationManager) YYApplication.getInstance().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ListView list = (ListView) home.findViewById(R.id.yuanfen_list_view);
        // rows excludes the list's header and footer views, so 5 means five member rows.
        runUntil("first page of 5 rows", () -> rows(list) == 5);
        assertEquals(View.GONE, home.findViewById(R.id.yuanfen_advertise_iv).getVisibility());

        // Tapping "more" shows the next cached page of the 16+ women.
        footer(list).performClick();
        runUntil("second page", () -> rows(list) > 5);

        // Say hello to the first member shown; the server then knows it.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        View hello = row.findViewById(R.id.yf_new_ui_say_hello_0);
        final String uid = ((com.app.model.UserBase) hello.getTag()).getId();
        hello.performClick();
        // The click only sends the greeting, so the test polls the server's list until that member
        // comes back with isSayHello set.
        runUntil("greeted on the server", () -> greetedOnServer(uid));

        // The moved-area tip: confirming uploads the new area to the server.
        runUntil("area tip", () -> home.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment tip = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog");
        tip.getDialog().findViewById(R.id.btn_ok).performClick();
        runUntil("new area on the server", () -> "上海".equals(myAreaOnServer()));
    }

    @Test
    public void loadMoreAfterAFailedPageShowsTheNextMembersInTurn() throws Exception {
        TestSupport.startServer();
        // More than one page of 100 women: the second page has rows too. The server drops them
        // afterwards, for the other tests that list one page of members.
        Set<String> members = new HashSet<String>(TestSupport.server.members.keySet());
        try {
            // The server is shared with other tests and may already hold women, so the loop tops
            // the count up to 102; that is more than a page of 100, so the second page is not
            // empty.
            while (women() < 102) {
                TestSupport.signUp(1);
            }
            TestSupport.signUp(0);
            final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            final ListView list = (ListView) home.findViewById(R.id.yuanfen_list_view);
            runUntil("first page of 5 rows", () -> rows(list) == 5);
            // The loop clicks "more" until every row in the app's cached group list is shown, so
            // the next click has to go to the server.
            final ArrayList<AdapterModeMember> cached = YYApplication.getInstance().getApiGetYuanfen().getListGroup();
            while (rows(list) < cached.size()) {
                final int shown = rows(list);
                more(list);
                runUntil("more rows", () -> rows(list) > shown);
            }

            // The next page fails while the network is down, then comes on the next try.
            final int shown = rows(list);
            String port = System.getProperty("http.proxyPort");
            // Binding port 0 and closing it gives a local port where nothing listens; pointing
            // http.proxyPort at it makes requests through the proxy fail until the finally block
            // restores the port.
            ServerSocket closed = new ServerSocket(0);
            closed.close();
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
            try {
                more(list);
                // The footer's text is a CharSequence, hence contentEquals; the expected string is
                // the footer's failure text that invites a retry.
                runUntil("load failed", () -> "加载失败，点击重试".contentEquals(((TextView) footer(list)).getText()));
            } finally {
                System.setProperty("http.proxyPort", port);
            }
            more(list);
            runUntil("next page", () -> rows(list) > shown);
            // The row after the retry must be the very object at index shown in the app's list, so
            // the failed attempt neither skipped nor repeated members.
            assertSame(cached.get(shown), list.getAdapter().getItem(list.getHeaderViewsCount() + shown));
        } finally {
            // The server's threads also touch members, so the cleanup locks the server object
            // while retainAll removes the added ids.
            synchronized (TestSupport.server) {
                TestSupport.server.members.keySet().retainAll(members);
            }
        }
    }

    @Test
    public void voiceGuideGreetsAWomanWithoutVoiceUntilSheRecords() throws Exception {
        TestSupport.startServer();
        // The signed-in member is a woman; her id names the temporary recording file below.
        User me = TestSupport.signUp(1);
        RequestApiData.getInstance().getConfigInfo(GetConfigInfoResponse.class);
        // Home is opened only after the server's reply config has arrived in the application.
        runUntil("config", () -> YYApplication.getInstance().getConfigInfo().getReplyCfg() != null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(YYApplication.getInstance(), HomeActivity.class).putExtra("from", "ask4info")).setup().get();
        View guide = home.findViewById(R.id.popup_woman_voice_view);
        runUntil("voice guide", () -> guide.getVisibility() == View.VISIBLE);

        // Home opens a new member's profile steps; the voice she records there closes the guide.
        Intent steps = shadowOf(home).getNextStartedActivity();
        assertEquals(InterceptWomanInfoActivity.class.getName(), steps.getComponent().getClassName());
        InterceptWomanInfoActivity info = Robolectric.buildActivity(InterceptWomanInfoActivity.class, steps).setup().get();
        ((EditText) info.findViewById(R.id.introduce_myself_nickname)).setText("小语");
        info.findViewById(R.id.introduce_myself_next).performClick();
        // Idling the main looper runs the work posted by the "next" click, so the recording step
        // is in place before its button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View record = info.findViewById(R.id.transcribe_record_button);
        touch(record, MotionEvent.ACTION_DOWN);
        // The test writes the temporary recording file itself, at the path the recorder uses,
        // starting with an AMR header, so the release has a file with content to handle.
        FileOutputStream out = new FileOutputStream(RecordFileOperator.getInstance().createFilePath(me.getId() + "temp"));
        out.write("#!AMR\n voice".getBytes("UTF-8"));
        out.close();
        // Real time passes between press and release, so the recording lasts just over three
        // seconds.
        Thread.sleep(3100);
        touch(record, MotionEvent.ACTION_UP);
        runUntil("guide closed", () -> guide.getVisibility() == View.GONE);
    }

    /**
     * Sends one touch at (1,1) inside the view with the current uptime as both down and event
     * time, then idles the main looper so the handlers run.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends an upload that carries only the area, for the member signed in at that point, and
     * blocks until the response arrives.
     */
    private static void uploadArea(Area area) throws Exception {
        final UploadMyInfoRequest request = new UploadMyInfoRequest();
        request.setArea(area);
        call(cb -> RequestApiData.getInstance().uploadMyInfo(request, UploadMyInfoResponse.class, cb));
    }

    /** The member's own record as the server keeps it (an upload of nothing answers it). */
    private static String myAreaOnServer() throws Exception {
        final UploadMyInfoRequest none = new UploadMyInfoRequest();
        UploadMyInfoResponse mine = (UploadMyInfoResponse) call(cb -> RequestApiData.getInstance().uploadMyInfo(none, UploadMyInfoResponse.class, cb));
        // Gives the province name of the member's stored area, or null while no area is stored.
        return mine.getUser().getArea() == null ? null : mine.getUser().getArea().getProvinceName();
    }

    private static int rows(ListView list) {
        // Before the adapter is set this gives 0; for example, a count of 7 with one header and
        // one footer gives 5 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps "more" as a person would: not within the list's half-second guard against double taps. */
    private static void more(ListView list) throws Exception {
        Thread.sleep(600);
        footer(list).performClick();
    }

    private static int women() {
        // Counts members whose JSON gender is 1, reading the server's map directly.
        int n = 0;
        for (com.google.gson.JsonObject m : TestSupport.server.members.values()) {
            if (m.get("gender").getAsInt() == 1) n++;
        }
        return n;
    }

    private static View footer(ListView list) {
        // The last adapter position is the footer; its first child is the view that is clicked and
        // whose text shows the loading state.
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        return footer.getChildAt(0);
    }

    private static boolean greetedOnServer(final String uid) throws Exception {
        // Only page 1 of 100 members is read, so a member beyond it gives false and runUntil keeps
        // polling.
        GetYuanfenResponse r = (GetYuanfenResponse) call(cb -> RequestApiData.getInstance().getYuanfen(new GetYuanfenRequest(null, 1, 100), GetYuanfenResponse.class, false, cb));
        for (AdapterModeMember row : r.getListGroup()) {
            for (com.app.model.Yuanfen y : row.getItemMap().values()) {
                if (uid.equals(y.getUserBase().getId())) return y.getUserBase().isSayHello();
            }
        }
        return false;
    }

    private static Area area(int id, String name) {
        // Only the province id and name are set; the city stays unset.
        Area a = new Area();
        a.setProvinceId(id);
        a.setProvinceName(name);
        return a;
    }
}
