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
import com.app.model.request.GetMsgBoxListRequest;
import com.app.model.response.GetMsgBoxListResponse;
import com.app.model.response.GetRegisterQAResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Job 7: a new man answers the registration questions, each reaching its woman as a letter. */
@RunWith(RobolectricTestRunner.class)
public class MaleAsk4InfoActivityTest {

    @Test
    public void answerReachesHerAndNextQuestionShows() throws Exception {
        TestSupport.startServer();
        TestSupport.signUp(0);
        // As RegisterActivity keeps the registration questions for this screen.
        GetRegisterQAResponse qa = (GetRegisterQAResponse) call(cb -> RequestApiData.getInstance()
                .getRegisterQA(null, GetRegisterQAResponse.class, cb));
        YYApplication.getInstance().setRegisterQA(qa);
        QaInfo first = qa.getQaList().get(0);

        MaleAsk4InfoActivity screen = Robolectric.buildActivity(MaleAsk4InfoActivity.class).setup().get();
        final View root = screen.getWindow().getDecorView();
        assertTrue(texts(root).contains("(1/5)"));
        assertEquals(first.getQuestion(), ((TextView) screen.findViewById(R.id.male_ask_info_question_tv)).getText().toString());
        ListView list = (ListView) screen.findViewById(R.id.male_ask_info_listview);
        list.performItemClick(null, 2, 2); // the second answer, below the header
        TestSupport.runUntil("next question", new Callable<Boolean>() {
            public Boolean call() {
                return texts(root).contains("(2/5)");
            }
        });
        ArrayList<MsgBox> boxes = ((GetMsgBoxListResponse) call(cb -> RequestApiData.getInstance()
                .getMsgBoxList(new GetMsgBoxListRequest(1, 20), GetMsgBoxListResponse.class, cb))).getListMsgBox();
        assertEquals(1, boxes.size());
        assertEquals(first.getUid(), boxes.get(0).getUid());
        assertTrue(boxes.get(0).getMsg().endsWith(first.getListAnswer().get(1).getText()));
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
