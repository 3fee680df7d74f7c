package com.app.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.TestSupport;
import com.app.api.RequestApiData;
import com.app.model.QaQuestion;
import com.app.model.User;
import com.app.model.request.LoginRequest;
import com.app.model.request.SendQaAnswerRequest;
import com.app.model.response.LoginResponse;
import com.app.model.response.SendQaAnswerResponse;
import com.app.ui.activity.AnswerTaQuestionActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yy.util.net.NewHttpResponeCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import stubs.server.ApiServer;

/** Job 7: answering her question shows both answers, then the next question. */
@RunWith(RobolectricTestRunner.class)
public class AnswerTaQuestionFragmentTest {

    @Test
    public void answerShowsBothAnswersThenNextQuestion() throws Exception {
        TestSupport.startServer();
        final User me = TestSupport.signUp(0);
        User her = TestSupport.signUp(1);
        ArrayList<QaQuestion> questions = questions();
        // She has answered the first question: its third answer.
        call(cb -> RequestApiData.getInstance().sendQaAnswer(new SendQaAnswerRequest(questions.get(0).getId(), 3,
                me.getId()), SendQaAnswerResponse.class, cb));
        call(cb -> RequestApiData.getInstance().login(new LoginRequest(me.getAccount(), me.getPassword(), 0, null),
                LoginResponse.class, cb));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerTaQuestionActivity.class)
                .putExtra("user", her).putExtra("listQuestion", questions);
        final AnswerTaQuestionActivity screen = Robolectric.buildActivity(AnswerTaQuestionActivity.class, intent).setup().get();
        assertEquals(ApiServer.QA[0][1], text(screen, R.id.quesdtion_title));
        ((ListView) screen.findViewById(R.id.qa_listview)).performItemClick(null, 0, 0);
        screen.findViewById(R.id.qa_send_question_id).performClick();
        TestSupport.runUntil("both answers shown", new Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(R.id.his_name) != null;
            }
        });
        assertEquals(ApiServer.QA[0][5], text(screen, R.id.his_name));
        assertEquals(ApiServer.QA[0][3], text(screen, R.id.my_name));

        screen.findViewById(R.id.qa_change_question_id).performClick();
        TestSupport.runUntil("next question", new Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(R.id.qa_listview) != null
                        && ApiServer.QA[1][1].equals(text(screen, R.id.quesdtion_title));
            }
        });
    }

    private static String text(AnswerTaQuestionActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The server's QA bank as the question list the screen is handed. */
    private static ArrayList<QaQuestion> questions() {
        ArrayList<QaQuestion> list = new ArrayList<QaQuestion>();
        for (String[] q : ApiServer.QA) {
            JsonObject o = new JsonObject();
            o.addProperty("id", q[0]);
            o.addProperty("text", q[1]);
            o.addProperty("type", q[2]);
            JsonArray answers = new JsonArray();
            for (int i = 3; i < q.length; i++) {
                JsonObject a = new JsonObject();
                a.addProperty("id", i - 2);
                a.addProperty("text", q[i]);
                answers.add(a);
            }
            o.add("listQaAnswer", answers);
            list.add(new Gson().fromJson(o, QaQuestion.class));
        }
        return list;
    }

    private static Object call(Consumer<NewHttpResponeCallBack> request) throws Exception {
        final AtomicReference<Object> answer = new AtomicReference<Object>();
        request.accept(new NewHttpResponeCallBack() {
            public void onResponeStart(String apiName) {
            }

            public void onLoading(String apiName, long count, long current) {
            }

            public void onSuccess(String apiName, Object object) {
                answer.set(object);
            }

            public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
                answer.set("failed: " + strMsg);
            }
        });
        return TestSupport.await(answer);
    }
}
