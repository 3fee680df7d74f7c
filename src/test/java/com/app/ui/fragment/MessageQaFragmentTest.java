/*
 * Drives conversations opened from the message box against the test server. setUp starts the
 * server and signs up two members, me and her. Before login(me), each test's server calls run
 * under her sign-up, so what she sends is addressed to me. The test then logs in as me and opens
 * MessageContentActivity, either from the letter tab's row or with an intent built from the first
 * message box. Results are awaited with runUntil and then checked against the server through
 * boxes(), the local unread count through unread(), or the texts collected from view trees. The
 * last two tests drive MessageChatAdapter directly on a host activity built by chat().
 */
package com.app.ui.fragment;

import static com.app.TestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.content.Intent;
import android.media.MediaPlayer;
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
import com.app.model.request.GetMsgQARequest;
import com.app.model.request.LoginRequest;
import com.app.model.request.SendMsgRequest;
import com.app.model.request.SetQARequest;
import com.app.model.response.GetMsgBoxListResponse;
import com.app.model.response.GetMsgQAResponse;
import com.app.model.response.LoginResponse;
import com.app.model.response.SendMsgAnswerResponse;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/** Job 6: a conversation opened from the message box row: read, send, answer, mark read. */
@RunWith(RobolectricTestRunner.class)
public class MessageQaFragmentTest {
    /**
     * Both members are created fresh for every test: me reads and replies, and her is the other
     * side of each conversation.
     */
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
        // The message is sent to me's id before login(me), so it goes out under her sign-up, the
        // last one made in setUp.
        call(cb -> api().sendMsg(new SendMsgRequest(me.getId(), "你好，在吗", "0"), SendMsgResponse.class, cb));
        login(me);

        // The letter tab lists her box, unread; its row opens the conversation.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PersonalLetterTabFragment()).commit();
        // Flushing the transaction creates the tab's view now, so the findViewById call below can
        // find the list.
        home.getSupportFragmentManager().executePendingTransactions();
        final ListView letters = (ListView) home.findViewById(R.id.personal_letter_list);
        TestSupport.runUntil("her box listed", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // One row and one unread box: her single message must produce exactly one box.
                return letters.getChildCount() == 1 && unread() == 1;
            }
        });
        View row = letters.getChildAt(0);
        assertEquals(her.getNickName(), ((TextView) row.findViewById(R.id.nick_name)).getText().toString());
        // While the box still counts as unread, the row's img_look view is expected to be visible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_look).getVisibility());
        row.performClick();
        // The row click only queues an intent on the host; the chat screen is then built from that
        // intent by hand.
        Intent open = shadowOf(home).getNextStartedActivity();
        MessageContentActivity chat = Robolectric.buildActivity(MessageContentActivity.class, open).setup().get();
        final View talk = chat.findViewById(R.id.msg_qa_listview);
        TestSupport.runUntil("her message shown", new Callable<Boolean>() {
            public Boolean call() {
                return texts(talk).contains("你好，在吗");
            }
        });
        // Opening the chat must clear the local unread count and also set the server box's isRead
        // flag to 1.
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
        // On the server, the box's latest message becomes my reply.
        assertEquals("在的，你好", boxes().get(0).getMsg());
    }

    @Test
    public void answerHerQuestion() throws Exception {
        // Under her sign-up, a question and its answer are registered, and then the same question
        // is sent to me as a message.
        call(cb -> api().setQA(new SetQARequest("你喜欢旅行吗？", "喜欢，常去海边"), SetQAResponse.class, cb));
        call(cb -> api().sendMsg(new SendMsgRequest(me.getId(), "你喜欢旅行吗？", "0"), SendMsgResponse.class, cb));
        login(me);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MessageContentActivity.class)
                .putExtra("userBase", boxes().get(0).getUserBase()).putExtra("from", "recentlyContactActivity");
        final MessageContentActivity chat = Robolectric.buildActivity(MessageContentActivity.class, open).setup().get();
        final ListView list = (ListView) chat.findViewById(R.id.msg_qa_listview);
        TestSupport.runUntil("her answers offered", new Callable<Boolean>() {
            public Boolean call() {
                // More than one adapter item means at least one answer row exists besides the
                // header at position 0.
                return list.getAdapter().getCount() > 1;
            }
        });
        // Position 1 is the first answer row, directly after the single header.
        list.performItemClick(null, 1, 1);
        TestSupport.runUntil("answer sent", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "喜欢，常去海边".equals(boxes().get(0).getMsg());
            }
        });
        // The server's own word is shown; a failed answer is not reported as sent.
        TestSupport.runUntil("server's word shown", () -> "回答成功".equals(ShadowToast.getTextOfLatestToast()));
        // The count is taken after the success toast, so only a toast caused by the failure reply
        // below could raise it.
        int toasts = ShadowToast.shownToastCount();
        // A failure reply built by hand (isSucceed 0) is fed straight to the fragment's onSuccess,
        // as if the server had answered /msg/sendMsgAnswer.
        qa(chat).onSuccess("/msg/sendMsgAnswer", new Gson().fromJson("{\"isSucceed\":0}", SendMsgAnswerResponse.class));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void reopenedConversationKeepsOneHeaderThatSendsNoAnswer() throws Exception {
        call(cb -> api().setQA(new SetQARequest("你喜欢旅行吗？", "喜欢，常去海边"), SetQAResponse.class, cb));
        call(cb -> api().sendMsg(new SendMsgRequest(me.getId(), "你喜欢旅行吗？", "0"), SendMsgResponse.class, cb));
        login(me);
        final MessageContentActivity chat = openChat();
        final ListView list = (ListView) chat.findViewById(R.id.msg_qa_listview);
        TestSupport.runUntil("her answers offered", () -> list.getAdapter().getCount() > 1);
        // The view is made again (as the back stack does); the conversation keeps one header.
        FragmentManager fm = chat.getSupportFragmentManager();
        // Detach followed by attach tears down and rebuilds the fragment's view while the fragment
        // instance stays; each step is flushed so the next one sees its effect.
        fm.beginTransaction().detach(qa(chat)).commit();
        fm.executePendingTransactions();
        fm.beginTransaction().attach(qa(chat)).commit();
        fm.executePendingTransactions();
        TestSupport.runUntil("her answers offered again", () -> list.getAdapter().getCount() > 1);
        // A second header added on rebuild would make this 2 and shift every answer position down
        // by one.
        assertEquals(1, list.getHeaderViewsCount());

        // A tap on the header is no answer: only the answer tapped reaches her.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        TestSupport.runUntil("answer sent", () -> "喜欢，常去海边".equals(boxes().get(0).getMsg()));
        GetMsgQAResponse talk = (GetMsgQAResponse) call(cb -> api().getMsgQA(new GetMsgQARequest(her.getId()), GetMsgQAResponse.class, cb));
        // Two entries: her question message plus my one answer.
        assertEquals(2, talk.getListQaMsg().size());
    }

    @Test
    public void eachVoiceMessagePlaysItsOwnAudio() throws Exception {
        call(cb -> api().sendMsg(new SendMsgRequest(me.getId(), "听听我的声音", "0"), SendMsgResponse.class, cb));
        login(me);
        final MessageContentActivity chat = openChat();
        TestSupport.runUntil("her message shown", () -> texts(chat.findViewById(R.id.msg_qa_listview)).contains("听听我的声音"));
        String first = "http://voice.example.com/1.amr", second = "http://voice.example.com/2.amr";
        // Each URL is registered with the shadow player with a duration of 3000 ms and no
        // preparation delay, so either source can be prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(second), new ShadowMediaPlayer.MediaInfo(3000, 0));
        final AtomicReference<MediaPlayer> player = new AtomicReference<MediaPlayer>();
        // The create listener records the most recently created MediaPlayer, which is the one the
        // tap below makes.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player.set(mp));

        // Her two voice messages, as the server lists them.
        String voice = "{\"userBase\":{\"id\":\"" + her.getId() + "\"},\"type\":2,\"auidoTime\":3,\"audioUrl\":\"";
        // Feeding the reply to onSuccess directly makes the conversation list exactly these two
        // voice messages.
        qa(chat).onSuccess("/msg/getMsgQA", new Gson().fromJson("{\"listQaMsg\":[" + voice + first + "\"}," + voice + second
                + "\"}]}", GetMsgQAResponse.class));
        List<View> voices = new ArrayList<View>();
        // The whole window is searched, because the voice views sit inside the list's rows.
        withId(chat.getWindow().getDecorView(), R.id.message_chat_voice_content, voices);
        assertEquals(2, voices.size());
        voices.get(0).performClick();
        // Tapping the first voice row must load the first URL; a row that played the other
        // message's audio would fail here.
        assertEquals(DataSource.toDataSource(first), shadowOf(player.get()).getDataSource());
    }

    private MessageContentActivity openChat() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MessageContentActivity.class)
                .putExtra("userBase", boxes().get(0).getUserBase()).putExtra("from", "recentlyContactActivity");
        return Robolectric.buildActivity(MessageContentActivity.class, open).setup().get();
    }

    private static MessageQaFragment qa(MessageContentActivity chat) {
        // The cast assumes the fragment in fragment_container is a MessageQaFragment.
        return (MessageQaFragment) chat.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Depth-first walk that adds every view carrying the id, each parent before its children.
     */
    private static void withId(View v, int id, List<View> found) {
        if (v.getId() == id) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) withId(((ViewGroup) v).getChildAt(i), id, found);
        }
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
                // The reply must appear both on screen and as the server box's latest message.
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
        // Row 0 carries two replies, row 1 carries one, and row 2 is the type-7 message with one
        // image and no text.
        adapter.setData(Arrays.asList(message(19, "想认识你", "你好"), message(19, "周末有空吗"), newThing));

        // Each recommend row offers its own replies, on a new row view and on a recycled one.
        View first = adapter.getView(0, null, parent);
        // Row 1 is drawn on a fresh view and then onto row 0's view; both times it must list only
        // its own single reply, never row 0's two.
        assertEquals(Arrays.asList("周末有空吗"), replies(adapter.getView(1, null, parent)));
        assertEquals(Arrays.asList("周末有空吗"), replies(adapter.getView(1, first, parent)));
        // A feed post with one image and no text shows its image.
        ViewGroup post = (ViewGroup) adapter.getView(2, null, parent).findViewById(R.id.recycler);
        assertEquals(2, post.getChildCount());
    }

    @Test
    public void confirmedLocalMessagesLeaveTheOthersInPlace() throws Exception {
        MessageChatAdapter adapter = new MessageChatAdapter(chat(), her, false);
        // Three local messages, each marked as loading and as local text, are added through
        // sendMsg.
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
        // The confirmations have no id and match only by content, so they remove the first two
        // local messages and leave the third.
        adapter.clearLocSendMessage(new ArrayList<Message>(Arrays.asList(one, two)));
        assertEquals(1, adapter.getCount());
        assertEquals("三", adapter.getItem(0).getContent());
        // setSendMsgType must mark the remaining local row as failed.
        adapter.setSendMsgType(Message.SEND_FAILURE);
        assertEquals(Message.SEND_FAILURE, adapter.getItem(0).getSendType());
    }

    private MessageContentActivity chat() {
        return Robolectric.buildActivity(MessageContentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MessageContentActivity.class).putExtra("userBase", her).putExtra("from", "adminMessage")).setup().get();
    }

    /**
     * The varargs replies become a mutable list; with no replies, the list is empty.
     */
    private static Message message(int type, String... replies) {
        Message m = new Message();
        m.setMsgType(type);
        m.setCreateDate("2024-05-01 10:00:00");
        m.setListReply(new ArrayList<String>(Arrays.asList(replies)));
        return m;
    }

    private static List<Object> replies(View row) {
        List<Object> items = new ArrayList<Object>();
        // A row with no adapter on its recycler gives an empty list.
        ListAdapter a = ((ListView) row.findViewById(R.id.recycler)).getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) items.add(a.getItem(i));
        return items;
    }

    /**
     * Joins the text of every TextView under the view, one per line, so contains can find a
     * message whatever the row layout.
     */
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
        // The count arrives through a callback, so it is parked in an AtomicReference and
        // TestSupport.await returns it.
        YouYuanDb.getInstance().getAllUnreadMsgBoxCount(new YouYuanDb.IGetDBCallBack<Integer>() {
            public void callBack(Integer n) {
                count.set(n);
            }
        });
        return TestSupport.await(count);
    }

    private ArrayList<MsgBox> boxes() throws Exception {
        // First page, up to 20 boxes; these tests only read box 0, the box from her.
        return ((GetMsgBoxListResponse) call(cb -> api().getMsgBoxList(new GetMsgBoxListRequest(1, 20),
                GetMsgBoxListResponse.class, cb))).getListMsgBox();
    }

    private void login(User u) throws Exception {
        // Logs in as u, so later server calls and screens act as that member.
        call(cb -> api().login(new LoginRequest(u.getAccount(), u.getPassword(), 0, null), LoginResponse.class, cb));
    }

    /** A call to the server in the current member's name, as the app makes it. */
    private static RequestApiData api() {
        return RequestApiData.getInstance();
    }
}
