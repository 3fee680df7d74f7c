/*
 * Fetches the tweet list for the "topic" argument, keeps only tweets with a question from a member
 * of the other gender, and shows them one at a time with their answers. Tapping an answer locks
 * the list through the adapter's current position and sends that answer. A successful reply moves
 * index to the next question, or finishes the activity after the last; a failed reply or network
 * failure unlocks the list for another try. With no topic argument no request is sent and the page
 * stays empty.
 */
package com.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.model.QaQuestion;
import com.app.model.Topic;
import com.app.model.Tweet;
import com.app.model.User;
import com.app.model.request.GetTweetListRequest;
import com.app.model.request.SendQaAnswerRequest;
import com.app.model.response.GetTweetListResponse;
import com.app.model.response.SendQaAnswerResponse;
import com.app.ui.adapter.QAAskAdapter;
import com.app.util.cache.YYPreferences;
import com.yy.util.BaseTools;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;

import java.util.ArrayList;

/**
 * 答题页：逐题回答问答话题（参数 "topic"）下异性会员提的问题
 */
public class QaAskLifeHabitFragment extends Fragment implements NewHttpResponeCallBack {
	private TextView mQuestionView;
	private QAAskAdapter mAdapter;
	/** 要回答的问答动态 */
	private ArrayList<Tweet> listTweet = new ArrayList<Tweet>();
	/** 当前题目位置 */
	private int index = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.qa_ask_life_habit_layout, container, false);
		mQuestionView = (TextView) view.findViewById(R.id.qa_ask_question);
		ListView listView = (ListView) view.findViewById(R.id.qa_ask_answer_list);
		mAdapter = new QAAskAdapter(getActivity(), null);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// A position of 0 or more means an answer is already pending, so further taps wait
				// until a reply resets it to -1.
				if (mAdapter.getCurrentPosition() >= 0) {
					return;
				}
				mAdapter.setCurrentPosition(position);
				mAdapter.notifyDataSetChanged();
				// The list shows answers only while index is below the tweet count, so this lookup
				// stays in range.
				Tweet tweet = listTweet.get(index);
				// The request carries the question id, the chosen answer's id and the asking
				// member's id.
				RequestApiData.getInstance().sendQaAnswer(new SendQaAnswerRequest(tweet.getQaQuestion().getId(),
						mAdapter.getItem(position).getId(), tweet.getUserBase().getId()), SendQaAnswerResponse.class,
						QaAskLifeHabitFragment.this);
			}
		});
		Topic topic = getArguments() == null ? null : (Topic) getArguments().getSerializable("topic");
		if (topic != null) {
			YYPreferences pref = YYPreferences.getInstance();
			// The first argument is 0 when the stored gender is nonzero and 1 when it is 0; it is
			// followed by "0", the topic id and the province id.
			RequestApiData.getInstance().getTweetList(new GetTweetListRequest(pref.getGender() != 0 ? 0 : 1, "0",
					topic.getId(), pref.getProvinceId()), GetTweetListResponse.class, this);
		}
		return view;
	}

	/** 只收异性会员的问答动态 */
	private void addTweet(Tweet tweet) {
		User user = YYApplication.getInstance().getCurrentUser();
		// With no current user, every tweet that has a question and a member is kept.
		if (tweet.getQaQuestion() != null && tweet.getUserBase() != null
				&& (user == null || user.getGender() != tweet.getUserBase().getGender())) {
			listTweet.add(tweet);
		}
	}

	private void showQuestion() {
		// Resetting the position unlocks the answers for the question about to be shown.
		mAdapter.setCurrentPosition(-1);
		if (index < listTweet.size()) {
			QaQuestion question = listTweet.get(index).getQaQuestion();
			mQuestionView.setText(question.getText());
			mAdapter.setData(question.getListQaAnswer());
		} else {
			// Past the last tweet, a notice replaces the question and the answer list is emptied.
			mQuestionView.setText("暂时没有可以回答的问题");
			mAdapter.setData(null);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		RequestApiData.getInstance().cancelAllTask(this);
	}

	@Override
	public void onResponeStart(String apiName) {
	}

	@Override
	public void onLoading(String apiName, long count, long current) {
	}

	@Override
	public void onSuccess(String apiName, Object object) {
		if (object instanceof GetTweetListResponse) {
			ArrayList<Tweet> list = ((GetTweetListResponse) object).getTweetList();
			if (list != null) {
				for (Tweet tweet : list) {
					addTweet(tweet);
				}
			}
			showQuestion();
		} else if (object instanceof SendQaAnswerResponse) {
			SendQaAnswerResponse response = (SendQaAnswerResponse) object;
			// The server message, or the default "回答成功" when it is empty, is shown even when
			// isSucceed is not 1.
			BaseTools.showToast(StringUtils.isEmpty(response.getMsg()) ? "回答成功" : response.getMsg());
			if (response.getIsSucceed() == 1) {
				index++;
				if (index < listTweet.size()) {
					showQuestion();
				} else if (getActivity() != null) {
					getActivity().finish();
				}
			} else {
				// A rejected answer unlocks the same question for another pick.
				mAdapter.setCurrentPosition(-1);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
		// A failed request of either kind shows the message and unlocks the list.
		BaseTools.showToast(StringUtils.isEmpty(strMsg) ? "网络错误" : strMsg);
		mAdapter.setCurrentPosition(-1);
		mAdapter.notifyDataSetChanged();
	}
}
