/*
 * Robolectric tests that open the app's screens and dialogs with data from the test server or
 * built in the test, then check the text and visibility of their widgets. The server is started
 * before every test, and each test signs up the member whose view it exercises. Main looper work,
 * such as showing a fragment or firing a delayed guide, runs only when the test idles the shadowed
 * looper. Dialog tests also check that each CommonDiaLog keeps the listener it was created with.
 */
package com.app.widget;

import static com.app.TestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.R;
import com.app.TestSupport;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.model.AdapterModeMember;
import com.app.model.Area;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.Yuanfen;
import com.app.model.request.GetYuanfenRequest;
import com.app.model.request.UploadMyInfoRequest;
import com.app.model.response.GetYuanfenResponse;
import com.app.model.response.UploadMyInfoResponse;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.activity.SettingActivity;
import com.app.widget.dialog.CommonDiaLog;
import com.app.widget.expandabletextview.MyTagTextView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The widgets as the app's screens show them, each with the data the app hands it. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * Started before each test, so every test below can sign up members and send requests.
     */
    @Before
    public void startServer() throws Exception {
        TestSupport.startServer();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void memberSpaceShowsTheMembersInfoAndTags() throws Exception {
        TestSupport.signUp(1);
        UploadMyInfoRequest info = new UploadMyInfoRequest();
        info.setNickName("小雨");
        info.setListHobby(new ArrayList<Integer>(Arrays.asList(1, 2)));
        info.setListDisposition(new ArrayList<Integer>(Arrays.asList(4)));
        Area area = new Area();
        area.setProvinceName("北京");
        area.setCityName("朝阳");
        info.setArea(area);
        // The upload applies to the member signed in at that moment, the woman, and the response
        // carries her stored record.
        User her = ((UploadMyInfoResponse) call(cb -> RequestApiData.getInstance().uploadMyInfo(info, UploadMyInfoResponse.class, cb))).getUser();
        // From here the signed-in member is a man, who views her space.
        TestSupport.signUp(0);
        // Her space as the fate list opens it: with the member that the list gives.
        UserBase member = null;
        // Her space is opened with the UserBase from the fate list, not the uploaded record;
        // member stays null if she is not in the first 100.
        for (AdapterModeMember row : ((GetYuanfenResponse) call(cb -> RequestApiData.getInstance().getYuanfen(
                new GetYuanfenRequest(null, 1, 100), GetYuanfenResponse.class, false, cb))).getListGroup()) {
            for (Yuanfen y : row.getItemMap().values()) if (y.getUserBase().getId().equals(her.getId())) member = y.getUserBase();
        }

        Activity space = Robolectric.buildActivity(MemberSpaceActivity.class,
                new Intent(YYApplication.getInstance(), MemberSpaceActivity.class).putExtra("userBase", member))
                .setup().get();
        assertEquals("小雨", text(space, R.id.myspace_info_nick_view));
        // Age and height are not set by this test, so the expected 25 and 163 come from her
        // signup; birthday and weight stay unset and show the placeholder text.
        assertEquals("25岁", text(space, R.id.myspace_info_age_view));
        assertEquals("请填写", text(space, R.id.myspace_info_birthday_view));
        assertEquals("北京朝阳", text(space, R.id.myspace_info_current_home_view));
        assertEquals("163cm", text(space, R.id.myspace_info_height_view));
        assertEquals("请填写", text(space, R.id.myspace_info_weight_view));
        MyTagTextView tags = (MyTagTextView) space.findViewById(R.id.member_space_tags);
        assertEquals(View.VISIBLE, tags.getVisibility());
        // Hobby and disposition ids must come out as names, with the items of a group joined by 、
        // and the groups separated by a newline.
        assertEquals("兴趣爱好：旅游、音乐\n性格：幽默", tags.getText().toString());
    }

    @Test
    public void logoutDialogShowsItsWordsAndCancelKeepsTheMember() throws Exception {
        TestSupport.signUp(0);
        FragmentActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_change_user_button).performClick();
        // Idling runs the fragment transaction, so the dialog can be found under its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) setting.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(dialog);
        View view = dialog.getView();
        assertEquals("退出登录", ((TextView) view.findViewById(R.id.age_dialog_title)).getText().toString());
        assertEquals("确定退出当前账号吗？", ((TextView) view.findViewById(R.id.dialog_body_up)).getText().toString());
        assertEquals("退出后将收不到新消息提醒",
                ((TextView) view.findViewById(R.id.dialog_body_bottom)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.dialog_body_bottom).getVisibility());
        assertEquals("确定", ((Button) view.findViewById(R.id.btn_ok)).getText().toString());
        Button cancel = (Button) view.findViewById(R.id.btn_cancel);
        assertEquals("取消", cancel.getText().toString());

        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel must remove the dialog without finishing the activity or signing the member out.
        assertNull(setting.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertTrue(!setting.isFinishing());
        assertNotNull(YYApplication.getInstance().getCurrentUser());
    }

    @Test
    public void memberSpaceShowsTheBloodTypeByName() throws Exception {
        TestSupport.signUp(0);
        // The member is built from JSON here, without the server, so only the listed fields are
        // set.
        User her = new Gson().fromJson("{\"id\":\"u1\",\"nickName\":\"小雨\",\"gender\":1,\"bloodType\":2}", User.class);
        Activity space = Robolectric.buildActivity(MemberSpaceActivity.class,
                new Intent(YYApplication.getInstance(), MemberSpaceActivity.class).putExtra("userBase", her)).setup().get();
        assertEquals("B型", text(space, R.id.myspace_info_blood_view));
    }

    @Test
    public void manWithoutPortraitSeesTheUploadGuideAfter300Seconds() throws Exception {
        TestSupport.signUp(0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View guide = home.findViewById(R.id.popup_upload_image_view);
        assertEquals(View.GONE, guide.getVisibility());
        // Robolectric's main looper holds delayed work until its clock is moved on; 301 s passes
        // the 300 s delay, and the guide must still be hidden before that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
        assertEquals(View.VISIBLE, guide.getVisibility());
    }

    @Test
    public void voiceDialogTellsWhetherItIsShown() throws Exception {
        // The dialog works on a plain Activity; isShow must follow show and close.
        WomanVoiceUploadDialog dialog = new WomanVoiceUploadDialog(Robolectric.buildActivity(Activity.class).setup().get());
        assertFalse(dialog.isShow());
        dialog.show();
        assertTrue(dialog.isShow());
        dialog.close();
        assertFalse(dialog.isShow());
    }

    @Test
    public void eachDialogKeepsItsOwnListenerAndTheOneYuanDialogHasButtons() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> clicked = new ArrayList<String>();
        CommonDiaLog oneYuan = CommonDiaLog.newOneYuanInstance(listener("oneYuan", clicked));
        oneYuan.show(activity.getSupportFragmentManager(), "oneYuan");
        shadowOf(Looper.getMainLooper()).idle();
        CommonDiaLog logout = CommonDiaLog.newInstance(1, new String[] {"退出登录"}, listener("logout", clicked));
        logout.show(activity.getSupportFragmentManager(), "logout");
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(oneYuan.getView());
        oneYuan.getView().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK on the one-yuan dialog must dismiss it once the looper has run.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("oneYuan"));
        logout.getView().findViewById(R.id.btn_ok).performClick();
        // Each OK must reach the listener of its own dialog, in click order.
        assertEquals(Arrays.asList("oneYuan", "logout"), clicked);
    }

    private static CommonDiaLog.DialogListener listener(final String name, final List<String> clicked) {
        // Records the dialog's name on OK and ignores cancel.
        return new CommonDiaLog.DialogListener() {
            public void onClickOk() {
                clicked.add(name);
            }

            public void onClickCancal() {
            }
        };
    }
}
