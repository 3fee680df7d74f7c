/*
 * Extends the answer-question screen with two entry modes. Before the parent's onCreate runs, a
 * "tweet_info" extra is rewritten into a "user" extra and a one-item "listQuestion" extra. A
 * "topic" extra sets the title. A "clas" extra names a fragment class that initAnswerFragment
 * builds, with all intent extras as arguments, in place of the default one.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.app.R;
import com.app.model.QaQuestion;
import com.app.model.Topic;
import com.app.model.Tweet;
import com.app.model.User;
import com.google.gson.Gson;
import com.yy.ui.fragment.ActionBarFragment;

import java.util.ArrayList;

/**
 * 问答（默契挑战）：问答动态（"tweet_info"）回答她的问题，问答话题（"topic"）显示传入的答题页面（"clas"）
 */
public class QAAskActivity extends AnswerTaQuestionActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate so the added extras are already on the intent when the
		// parent reads it.
		Tweet tweet = (Tweet) getIntent().getSerializableExtra("tweet_info");
		if (tweet != null) {
			ArrayList<QaQuestion> list = new ArrayList<QaQuestion>();
			list.add(tweet.getQaQuestion());
			Gson gson = new Gson();
			// The Gson round trip turns the tweet's UserBase into a User.
			getIntent().putExtra("user", gson.fromJson(gson.toJson(tweet.getUserBase()), User.class))
					.putExtra("listQuestion", list);
		}
		super.onCreate(savedInstanceState);
		Topic topic = (Topic) getIntent().getSerializableExtra("topic");
		if (topic != null) {
			((ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.qa_action_bar_fragment))
					.setTitleName(topic.getName());
		}
	}

	@Override
	public void initAnswerFragment() {
		// Without "clas" the parent's default answer fragment is used.
		Class<?> cls = (Class<?>) getIntent().getSerializableExtra("clas");
		if (cls == null) {
			super.initAnswerFragment();
			return;
		}
		try {
			// Needs a public no-arg constructor; any failure, including a class that is not a
			// Fragment, closes the screen.
			Fragment fragment = (Fragment) cls.newInstance();
			fragment.setArguments(getIntent().getExtras());
			showFragment(fragment);
		} catch (Exception e) {
			finish();
		}
	}
}
