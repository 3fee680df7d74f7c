package com.app.ui.fragment;

import static com.app.TestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.TestSupport;
import com.app.api.RequestApiData;
import com.app.db.YouYuanDb;
import com.app.model.Message;
import com.app.model.MsgBox;
import com.app.model.TweetMsg;
import com.app.model.User;
import com.app.model.request.GetMsgBoxListRequest;
import com.app.model.request.LoginRequest;
import com.app.model.request.SendMsgRequest;
import com.app.model.request.SetQARequest;
import com.app.model.response.GetMsgBoxListResponse;
import com.app.model.response.LoginResponse;
import com.app.model.response.SendMsgResponse;
import com.app.model.response.SetQAResponse;
import com.app.ui.activity.MessageContentActivity;
import com.app.ui.adapter.MessageChatAdapter;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/** Job 6: a conversation opened from the message box row: read, send, answer, mark read. */
@RunWith(RobolectricTestRunner.class)
public class MessageQaFragmentTest {
    private User me;
    private User her;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        me = TestSupport.signUp(0);
        her = TestSupport.signUp(1);
    }

    @Test
    public void readSendAndMarkRead() throws Exception {
        call(cb -> api().sendMsg(new SendMsgRequest(me.getId(), "你好，在吗", "0"), SendMsgResponse.class, cb));
        login(me);

        // The letter tab lists her box, unread; its row opens the conversation.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PersonalLetterTabFragment()).commit();
        home.getSupportFragmentManager().executePendingTransactions();
        final ListView letters = (ListView) home.findViewById(R.id.personal_letter_list);
        TestSupport.runUntil("her box listed", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return letters.getChildCount() == 1 && unread() == 1;
            }
        });
        View row = letters.getChildAt(0);
        assertEquals(her.getNickName(), ((TextView) row.findViewById(R.id.nick_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_look).getVisibility());
        row.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        MessageContentActivity chat = Robolectric.buildActivity(MessageContentActivity.class, open).setup().get();
        final View talk = chat.findViewById(R.id.msg_qa_listview);
        TestSupport.runUntil("her message shown", new Callable<Boolean>() {
            public Boolean call() {
                return texts(talk).contains("你好，在吗");
            }
        });
        TestSupport.runUntil("box marked read", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return unread() == 0 && boxes().get(0).getIsRead() == 1;
            }
        });

        ((EditText) chat.findViewById(R.id.edit_text)).setText("在的，你好");
        chat.findViewById(R.id.send_btn).performClick();
        TestSupport.runUntil("my reply shown", new Callable<Boolean>() {
            public Boolean call() {
                return texts(talk).contains("在的，你好");
            }
        });
        assertEquals("在的，你好", boxes().get(0).getMsg());
    }

    @Test
    public void answerHerQuestion() throws Exception {
        call(cb -> api().setQA(new SetQARequest("你喜欢旅行吗？", "喜欢，常去海边"), SetQAResponse.class, cb));
        call(cb -> api().sendMsg(new SendMsgRequest(me.getId(), "你喜欢旅行吗？", "0"), SendMsgResponse.class, cb));
        login(me);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MessageContentActivity.class)
                .putExtra("userBase", boxes().get(0).getUserBase()).putExtra("from", "recentlyContactActivity");
        final MessageContentActivity chat = Robolectric.buildActivity(MessageContentActivity.class, open).setup().get();
        final ListView list = (ListView) chat.findViewById(R.id.msg_qa_listview);
        TestSupport.runUntil("her answers offered", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 1;
            }
        });
        list.performItemClick(null, 1, 1);
        TestSupport.runUntil("answer sent", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "喜欢，常去海边".equals(boxes().get(0).getMsg());
            }
        });
    }

    @Test
    public void adminMessageChat() throws Exception {
        call(cb -> api().sendMsg(new SendMsgRequest(me.getId(), "系统通知：欢迎", "0"), SendMsgResponse.class, cb));
        login(me);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MessageContentActivity.class)
                .putExtra("userBase", boxes().get(0).getUserBase()).putExtra("from", "adminMessage");
        MessageContentActivity chat = Robolectric.buildActivity(MessageContentActivity.class, open).setup().get();
        final View talk = chat.findViewById(R.id.message_chat_listview);
        TestSupport.runUntil("the notice shown", new Callable<Boolean>() {
            public Boolean call() {
                return texts(talk).contains("系统通知：欢迎");
            }
        });
        ((EditText) chat.findViewById(R.id.edit_text)).setText("收到");
        chat.findViewById(R.id.send_btn).performClick();
        TestSupport.runUntil("my reply sent and shown", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return texts(talk).contains("收到") && "收到".equals(boxes().get(0).getMsg());
            }
        });
    }

    @Test
    public void chatRowsShowTheirOwnRepliesAndNewThings() throws Exception {
        MessageChatAdapter adapter = new MessageChatAdapter(chat(), her, false);
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        Message newThing = message(7);
        newThing.setTweetMsg(new Gson().fromJson("{\"listImage\":[{\"imageUrl\":\"http://img.example/1.jpg\"}]}", TweetMsg.class));
        adapter.setData(Arrays.asList(message(19, "想认识你", "你好"), message(19, "周末有空吗"), newThing));

        // Each recommend row offers its own replies, on a new row view and on a recycled one.
        View first = adapter.getView(0, null, parent);
        assertEquals(Arrays.asList("周末有空吗"), replies(adapter.getView(1, null, parent)));
        assertEquals(Arrays.asList("周末有空吗"), replies(adapter.getView(1, first, parent)));
        // A feed post with one image and no text shows its image.
        ViewGroup post = (ViewGroup) adapter.getView(2, null, parent).findViewById(R.id.recycler);
        assertEquals(2, post.getChildCount());
    }

    @Test
    public void confirmedLocalMessagesLeaveTheOthersInPlace() throws Exception {
        MessageChatAdapter adapter = new MessageChatAdapter(chat(), her, false);
        for (String text : new String[] {"一", "二", "三"}) {
            Message local = message(3);
            local.setId("loc" + text);
            local.setContent(text);
            local.setSendType(Message.SEND_LAODING);
            local.setLocationText(true);
            adapter.sendMsg(local);
        }
        Message one = message(3);
        one.setContent("一");
        Message two = message(3);
        two.setContent("二");
        adapter.clearLocSendMessage(new ArrayList<Message>(Arrays.asList(one, two)));
        assertEquals(1, adapter.getCount());
        assertEquals("三", adapter.getItem(0).getContent());
        adapter.setSendMsgType(Message.SEND_FAILURE);
        assertEquals(Message.SEND_FAILURE, adapter.getItem(0).getSendType());
    }

    private MessageContentActivity chat() {
        return Robolectric.buildActivity(MessageContentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MessageContentActivity.class).putExtra("userBase", her).putExtra("from", "adminMessage")).setup().get();
    }

    private static Message message(int type, String... replies) {
        Message m = new Message();
        m.setMsgType(type);
        m.setCreateDate("2024-05-01 10:00:00");
        m.setListReply(new ArrayList<String>(Arrays.asList(replies)));
        return m;
    }

    private static List<Object> replies(View row) {
        List<Object> items = new ArrayList<Object>();
        ListAdapter a = ((ListView) row.findViewById(R.id.recycler)).getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) items.add(a.getItem(i));
        return items;
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }

    private static int unread() throws Exception {
        final AtomicReference<Integer> count = new AtomicReference<Integer>();
        YouYuanDb.getInstance().getAllUnreadMsgBoxCount(new YouYuanDb.IGetDBCallBack<Integer>() {
            public void callBack(Integer n) {
                count.set(n);
            }
        });
        return TestSupport.await(count);
    }

    private ArrayList<MsgBox> boxes() throws Exception {
        return ((GetMsgBoxListResponse) call(cb -> api().getMsgBoxList(new GetMsgBoxListRequest(1, 20),
                GetMsgBoxListResponse.class, cb))).getListMsgBox();
    }

    private void login(User u) throws Exception {
        call(cb -> api().login(new LoginRequest(u.getAccount(), u.getPassword(), 0, null), LoginResponse.class, cb));
    }

    /** A call to the server in the current member's name, as the app makes it. */
    private static RequestApiData api() {
        return RequestApiData.getInstance();
    }
}
