/*
 * Checks the question flow reached from the feed. The test fetches tweets from the test server,
 * picks one that carries a question, and opens QAAskActivity with it the same way the feed's try
 * button does. It then picks the first answer, sends it, waits until both sides' answers show, and
 * follows the change button to MatchQauestionActivity, which must receive the tweet's author.
 */
package com.app.ui.fragment;

import static com.app.TestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.TestSupport;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.model.QaQuestion;
import com.app.model.Tweet;
import com.app.model.User;
import com.app.model.request.GetTweetListRequest;
import com.app.model.response.GetTweetListResponse;
import com.app.ui.activity.MatchQauestionActivity;
import com.app.ui.activity.QAAskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 7: from a QA tweet, answering her question shows both answers, then the match screen. */
@RunWith(RobolectricTestRunner.class)
public class AnswerTaQuestionFragmentTest {

    @Test
    public void answerHerTweetShowsBothAnswersThenMatch() throws Exception {
        TestSupport.startServer();
        TestSupport.signUp(0);
        Tweet tweet = null;
        // The loop keeps the last tweet that has a question, not the first; if none has one, tweet
        // stays null and the test fails on the next line.
        for (Tweet t : qaTopicTweets()) {
            if (t.getQaQuestion() != null) tweet = t;
        }
        QaQuestion question = tweet.getQaQuestion();

        // As the feed row's try button starts it.
        Intent intent = new Intent(YYApplication.getInstance(), QAAskActivity.class).putExtra("tweet_info", tweet);
        final QAAskActivity screen = Robolectric.buildActivity(QAAskActivity.class, intent).setup().get();
        // The screen's title must show the chosen tweet's question text.
        assertEquals(question.getText(), text(screen, R.id.quesdtion_title));
        ((ListView) screen.findViewById(R.id.qa_listview)).performItemClick(null, 0, 0);
        // Answer row 0 is picked before send is tapped, so the answer checked below is the
        // question's answer 0.
        screen.findViewById(R.id.qa_send_question_id).performClick();
        // The wait ends once a view with the his_name id exists in the screen.
        TestSupport.runUntil("both answers shown", () -> screen.findViewById(R.id.his_name) != null);
        // my_name must hold the picked answer's text; his_name only has to be non-empty, because
        // the other side's answer comes from the server.
        assertEquals(question.getListQaAnswer().get(0).getText(), text(screen, R.id.my_name));
        assertFalse(text(screen, R.id.his_name).isEmpty());

        screen.findViewById(R.id.qa_change_question_id).performClick();
        Intent match = shadowOf(screen).getNextStartedActivity();
        assertEquals(MatchQauestionActivity.class.getName(), match.getComponent().getClassName());
        // The match screen receives the tweet's author as a User extra under "user".
        assertEquals(tweet.getUserBase().getId(), ((User) match.getSerializableExtra("user")).getId());
    }

    private static String text(QAAskActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The QA topic's tweets, as the QA topic screen asks for them. */
    private static java.util.ArrayList<Tweet> qaTopicTweets() throws Exception {
        // This runs the same request the QA topic screen sends and returns its tweet list through
        // TestSupport.call.
        return ((GetTweetListResponse) call(cb -> RequestApiData.getInstance().getTweetList(new GetTweetListRequest(1, "0", "2", 0), GetTweetListResponse.class, cb))).getTweetList();
    }
}
