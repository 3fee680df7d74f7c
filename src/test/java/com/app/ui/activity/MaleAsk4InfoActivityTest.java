/*
 * Checks that a newly registered man can answer women's registration questions, and that each
 * answer reaches its woman as a letter. A woman signs up and saves her own question. A man then
 * signs up, and his question list is fetched and stored on the application, where the question
 * screen reads it. The test answers each page by clicking a row. It waits for the page counter to
 * advance, and after the last page it waits for the screen to finish. The man's message boxes must
 * then show five distinct women, and the last box must hold the first question followed by the
 * chosen answer.
 */
package com.app.ui.activity;

import static com.app.TestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.TestSupport;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.model.MsgBox;
import com.app.model.QaInfo;
import com.app.model.User;
import com.app.model.request.GetMsgBoxListRequest;
import com.app.model.request.SetQARequest;
import com.app.model.response.GetMsgBoxListResponse;
import com.app.model.response.GetRegisterQAResponse;
import com.app.model.response.SetQAResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;

/** Job 7: a new man answers five women's own registration questions, each reaching its woman as a letter. */
@RunWith(RobolectricTestRunner.class)
public class MaleAsk4InfoActivityTest {

    @Test
    public void answerReachesHerAndNextQuestionShows() throws Exception {
        TestSupport.startServer();
        User she = TestSupport.signUp(1);
        call(cb -> RequestApiData.getInstance().setQA(new SetQARequest("周末一般做什么？", "运动"), SetQAResponse.class, cb));
        // The man signs up only after her question is saved, so the question list and the message
        // boxes read below are his.
        TestSupport.signUp(0);
        // As RegisterActivity keeps the registration questions for this screen.
        GetRegisterQAResponse qa = (GetRegisterQAResponse) call(cb -> RequestApiData.getInstance()
                .getRegisterQA(null, GetRegisterQAResponse.class, cb));
        YYApplication.getInstance().setRegisterQA(qa);
        QaInfo first = qa.getQaList().get(0);
        QaInfo hers = null;
        // Keeps the last question whose author is her; if none matches, hers stays null and the
        // next assertion fails with a NullPointerException.
        for (QaInfo q : qa.getQaList()) if (q.getUid().equals(she.getId())) hers = q;
        assertEquals("周末一般做什么？", hers.getQuestion());
        assertEquals("看电影", hers.getListAnswer().get(0).getText());

        MaleAsk4InfoActivity screen = Robolectric.buildActivity(MaleAsk4InfoActivity.class).setup().get();
        final View root = screen.getWindow().getDecorView();
        assertTrue(texts(root).contains("(1/5)"));
        assertEquals(first.getQuestion(), ((TextView) screen.findViewById(R.id.male_ask_info_question_tv)).getText().toString());
        ListView list = (ListView) screen.findViewById(R.id.male_ask_info_listview);
        // Pages 2 to 5 wait for counters "(2/5)" to "(5/5)"; at page 6 next is null, because the
        // fifth answer ends the screen, so the wait is for finishing instead.
        for (int page = 2; page <= 6; page++) {
            final String next = page == 6 ? null : "(" + page + "/5)";
            // Position 0 is the header, so position 2 is the answer at index 1, the one checked in
            // the letter text below.
            list.performItemClick(null, 2, 2); // the second answer, below the header
            TestSupport.runUntil("next question", () -> next == null ? screen.isFinishing() : texts(root).contains(next));
        }
        ArrayList<MsgBox> boxes = ((GetMsgBoxListResponse) call(cb -> RequestApiData.getInstance()
                .getMsgBoxList(new GetMsgBoxListRequest(1, 20), GetMsgBoxListResponse.class, cb))).getListMsgBox();
        HashSet<String> women = new HashSet<String>();
        // A set drops repeated senders, so five entries means five different women, whatever the
        // number of boxes.
        for (MsgBox box : boxes) women.add(box.getUid());
        assertEquals(5, women.size());
        // The test expects the box for the first question answered to be at the end of the list.
        MsgBox toFirst = boxes.get(boxes.size() - 1);
        assertEquals(first.getUid(), toFirst.getUid());
        // The letter body is the question text immediately followed by the answer text, with no
        // separator.
        assertEquals(first.getQuestion() + first.getListAnswer().get(1).getText(), toFirst.getMsg());
    }

    /**
     * Collects the text of every TextView in the tree, each followed by a newline, recursing
     * depth-first through groups; hidden views are included.
     */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
