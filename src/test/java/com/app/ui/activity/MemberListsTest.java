/*
 * Exercises four member-list screens: PK pairs, visitors, "is your favourite" and the search
 * matcher. Each test opens its screen with the data or intent extras the screen reads. The server
 * is started before every test. Results are read in two ways: text and screen give what is drawn,
 * and boxes gives the user ids that appear in the signed-in user's message boxes, which shows what
 * the server recorded. Server answers arrive asynchronously, so the tests poll with runUntil,
 * sleeps or looper idling before they assert.
 */
package com.app.ui.activity;

import static com.app.TestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.app.R;
import com.app.TestSupport;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.model.AdapterModeMember;
import com.app.model.MatcherInfo;
import com.app.model.MsgBox;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.Yuanfen;
import com.app.model.request.GetMsgBoxListRequest;
import com.app.model.request.GetYuanfenRequest;
import com.app.model.request.LoginRequest;
import com.app.model.request.RegisterRequest;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.GetMsgBoxListResponse;
import com.app.model.response.GetYuanfenResponse;
import com.app.model.response.LoginResponse;
import com.app.model.response.RegisterResponse;
import com.app.model.response.SayHelloResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** PK, visitors, "is your favourite" and the search matcher, each opened as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class MemberListsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void pkGreetsOneOfEachPairThenCloses() throws Exception {
        // The members returned by this registration call become the PK screen's feed.
        RegisterResponse reg = (RegisterResponse) call(cb -> RequestApiData.getInstance()
                .register(new RegisterRequest(25, 1, null), RegisterResponse.class, cb));
        ArrayList<UserBase> list = reg.getListUser();
        // At least one full pair is needed for the loop below to check anything.
        assertTrue(list.size() >= 2);
        // PKActivity reads its members from the application, so the list must be stored before the
        // activity is built.
        YYApplication.getInstance().setListRecommendMember(list);
        PKActivity activity = Robolectric.buildActivity(PKActivity.class).setup().get();
        Set<String> greeted = new HashSet<String>();
        // Members are shown two per card, so the counter total is list.size() / 2, rounded down;
        // with 9 members the counter runs from "(1/4)" to "(4/4)".
        for (int pair = 0; pair < list.size() / 2; pair++) {
            assertEquals(list.get(pair * 2).getNickName(), text(activity, R.id.left_user_name));
            assertEquals(list.get(pair * 2 + 1).getNickName(), text(activity, R.id.right_user_name));
            assertTrue(screen(activity).contains("(" + (pair + 1) + "/" + list.size() / 2 + ")"));
            // Even pairs greet the left member and odd pairs the right. For pair 1 the right
            // member, at index 3, is greeted, which matches pair * 2 + pair % 2 on the next line.
            activity.findViewById(pair % 2 == 0 ? R.id.left_love_image : R.id.right_love_image).performClick();
            greeted.add(list.get(pair * 2 + pair % 2).getId());
            // Waits after each greeting, before the next pair's names are read.
            Thread.sleep(600);
        }
        assertTrue(activity.isFinishing());
        // Polls up to 100 times at 20 ms, about two seconds, until as many boxes exist as members
        // greeted. The equality check then also rules out extra boxes.
        for (int i = 0; i < 100 && boxes().size() < greeted.size(); i++) {
            Thread.sleep(20);
        }
        assertEquals(greeted, boxes());
    }

    @Test
    public void pkCardShowsOnlyItsOwnMembersPhoto() throws Exception {
        ArrayList<UserBase> list = new ArrayList<UserBase>();
        // Takes the first four members from each of two registrations, giving 8 members, or 4
        // pairs; each response must hold at least four members or subList throws.
        for (int i = 0; i < 2; i++) {
            list.addAll(((RegisterResponse) call(cb -> RequestApiData.getInstance()
                    .register(new RegisterRequest(25, 1, null), RegisterResponse.class, cb))).getListUser().subList(0, 4));
        }
        // The first member's photo URL tells the wait below when that photo has been fetched.
        final String first = list.get(0).getImage().getImageUrl();
        // Index 2 is the left member of the second pair; index 5 below is the right member of the
        // third pair; both lose their photos.
        list.get(2).setImage(null);
        list.get(5).setImage(null);
        YYApplication.getInstance().setListRecommendMember(list);
        PKActivity activity = Robolectric.buildActivity(PKActivity.class).setup().get();
        ImageView left = (ImageView) activity.findViewById(R.id.left_imgaeview);
        final ImageView right = (ImageView) activity.findViewById(R.id.right_imgaeview);

        // the next pair comes before the first pair's photos (asked for in onCreate, at size 0):
        // the late photo stays off the new card
        activity.findViewById(R.id.left_love_image).performClick();
        // Each pass advances the main looper by 100 ms, until the first photo is cached at size
        // 0x0 and the second pair's right card (index 3) shows a photo.
        TestSupport.runUntil("photos loaded", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return YYApplication.getInstance().getUGCImageLoader().isCached(first, 0, 0) && !defaultPhoto(right);
        });
        // Extra idle time lets any late delivery of the first pair's photo land. The left card,
        // which now shows index 2 with no photo, must still show the default.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(defaultPhoto(left));

        // a member without a photo doesn't show the one before
        Thread.sleep(600);
        // Moves to the third pair, whose right member (index 5) has no photo, while the right card
        // still shows index 3's photo.
        activity.findViewById(R.id.right_love_image).performClick();
        assertEquals(list.get(5).getNickName(), text(activity, R.id.right_user_name));
        assertTrue(defaultPhoto(right));
    }

    /**
     * Robolectric records the resource a drawable was inflated from, so a card counts as default
     * when its background came from the default image resource.
     */
    private static boolean defaultPhoto(ImageView card) {
        return shadowOf(card.getBackground()).getCreatedFromResId() == R.drawable.yf_new_ui_image_def_bg;
    }

    @Test
    public void visitorsShowWhoGreetedMe() throws Exception {
        User me = TestSupport.signUp(1);
        Intent intent = new Intent(YYApplication.getInstance(), VisitorMeActivity.class).putExtra("currentMember", me);
        // Opened before anyone has greeted this user, so the list must settle on its empty view.
        final VisitorMeActivity empty = Robolectric.buildActivity(VisitorMeActivity.class, intent).setup().get();
        TestSupport.runUntil("empty list", () -> empty.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals("暂无访客，快去缘分页找找", text(empty, R.id.empty));

        // The second sign-up makes the visitor the current user, so the greeting below is sent by
        // her to me.
        final User visitor = TestSupport.signUp(0);
        call(cb -> RequestApiData.getInstance().sayHello(new SayHelloRequest(me.getId(), 1), SayHelloResponse.class, cb));
        // Logs back in as me, so the visitor screen built next asks for my visitors.
        call(cb -> RequestApiData.getInstance().login(new LoginRequest(me.getAccount(), me.getPassword(), 0, null),
                LoginResponse.class, cb));
        final VisitorMeActivity activity = Robolectric.buildActivity(VisitorMeActivity.class, intent).setup().get();
        // screen only includes shown text views, so the visitor's name must actually be visible.
        TestSupport.runUntil("visitor listed", () -> screen(activity).contains(visitor.getNickName()));
    }

    @Test
    public void favouriteRowOpensTheMembersSpace() throws Exception {
        User me = TestSupport.signUp(0);
        Intent intent = new Intent(YYApplication.getInstance(), IsYourFavoriteActivity.class).putExtra("userBase", me);
        final IsYourFavoriteActivity activity = Robolectric.buildActivity(IsYourFavoriteActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        TestSupport.runUntil("recommended members", () -> list.getAdapter().getCount() > 0);
        // Lays out the adapter's rows, so getChildAt(0) returns the first row.
        shadowOf(list).populateItems();
        String nick = ((TextView) list.getChildAt(0).findViewById(R.id.nick_name)).getText().toString();
        shadowOf(list).performItemClick(0);
        // Robolectric records the started activity instead of launching it, so its intent can be
        // inspected.
        Intent space = shadowOf(activity).getNextStartedActivity();
        assertEquals(MemberSpaceActivity.class.getName(), space.getComponent().getClassName());
        assertEquals(nick, ((UserBase) space.getSerializableExtra("userBase")).getNickName());
    }

    @Test
    public void matcherAgeRangeIsSavedAndFiltersTheFateList() throws Exception {
        TestSupport.signUp(0);
        SearchMatcherActivity activity = Robolectric.buildActivity(SearchMatcherActivity.class).setup().get();
        activity.findViewById(R.id.search_condition_age).performClick();
        // Runs the posted fragment transaction, so the age dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((android.support.v4.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("dialog")).getView();
        // The dialog content's first child holds two pickers, the minimum age first and the
        // maximum second.
        ViewGroup pickers = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.widget_dialog_content)).getChildAt(0);
        pick((NumberPicker) pickers.getChildAt(0), "26");
        pick((NumberPicker) pickers.getChildAt(1), "31");
        dialog.findViewById(R.id.widget_dialog_ok).performClick();
        assertEquals("26~31岁", text(activity, R.id.search_condition_age_select));

        activity.findViewById(R.id.search_fragment_condition_save_btn).performClick();
        // The activity finishes only after saving, so waiting for finishing waits for the save.
        TestSupport.runUntil("saved", activity::isFinishing);
        MatcherInfo saved = YYApplication.getInstance().getCurrentUser().getMatcherInfo();
        assertEquals(26, saved.getMinAge());
        assertEquals(31, saved.getMaxAge());
        GetYuanfenResponse fate = (GetYuanfenResponse) call(cb -> RequestApiData.getInstance()
                .getYuanfen(new GetYuanfenRequest(null, 1, 100), GetYuanfenResponse.class, false, cb));
        // A non-empty list is required, or the age loop below would pass without checking
        // anything.
        assertTrue(fate.getListGroup().size() > 0);
        for (AdapterModeMember row : fate.getListGroup()) {
            for (Yuanfen y : row.getItemMap().values()) {
                // Both bounds are inclusive, so members aged exactly 26 or 31 are accepted.
                assertTrue(y.getUserBase().getAge() >= 26 && y.getUserBase().getAge() <= 31);
            }
        }
    }

    /**
     * Sets the picker to the index of the displayed label; a label that is not present gives index
     * -1.
     */
    private static void pick(NumberPicker picker, String value) {
        picker.setValue(java.util.Arrays.asList(picker.getDisplayedValues()).indexOf(value));
    }

    /**
     * Reads the first page of message boxes and returns the distinct user ids they belong to.
     */
    private static Set<String> boxes() throws Exception {
        Set<String> ids = new HashSet<String>();
        GetMsgBoxListResponse answer = (GetMsgBoxListResponse) call(cb -> RequestApiData.getInstance()
                .getMsgBoxList(new GetMsgBoxListRequest(1, 20), GetMsgBoxListResponse.class, cb));
        for (MsgBox box : answer.getListMsgBox()) {
            ids.add(box.getUserBase().getId());
        }
        return ids;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every text on the screen, the title bar included. */
    private static String screen(android.app.Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // isShown is true only when the view and all its ancestors are visible, so text inside
        // hidden parents is skipped as well.
        if (view instanceof TextView && view.isShown()) {
            sb.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
