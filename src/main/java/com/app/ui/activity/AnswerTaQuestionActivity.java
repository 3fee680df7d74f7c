/*
 * Hosts the flow for answering another user's questions. It reads that user and the question list
 * from the intent, exposes them to its fragments through getters, and swaps the container between
 * the answer page and the page that compares both answers.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.app.R;
import com.app.model.QaQuestion;
import com.app.model.User;
import com.app.model.response.SendQaAnswerResponse;
import com.app.ui.YYBaseActivity;
import com.app.ui.fragment.AnswerTaQuestionFragment;
import com.app.ui.fragment.SeeAnswerFragment;
import com.yy.ui.fragment.ActionBarFragment;

import java.util.ArrayList;

/**
 * 回答TA的问题：extra "user" 为对方(User)，"listQuestion" 为要回答的问题(ArrayList&lt;QaQuestion&gt;)
 */
public class AnswerTaQuestionActivity extends YYBaseActivity {
	/** 对方 */
	private User user;
	/** 待回答的问题，队首为当前题 */
	private ArrayList<QaQuestion> list;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qa_ask);
		user = (User) getIntent().getSerializableExtra("user");
		// The cast is unchecked, and a missing extra leaves list null, which getList then returns
		// as is.
		list = (ArrayList<QaQuestion>) getIntent().getSerializableExtra("listQuestion");
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.qa_action_bar_fragment);
		actionBarFragment.setTitleName(R.string.iw_answer_title);
		actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector,
				new ActionBarFragment.IActionBarLeftOnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		initAnswerFragment();
	}

	public User getTaUser() {
		return user;
	}

	public ArrayList<QaQuestion> getList() {
		return list;
	}

	/** 显示当前题的答题页 */
	public void initAnswerFragment() {
		showFragment(new AnswerTaQuestionFragment());
	}

	/** 答案提交后显示双方的回答 */
	public void initMatcherFragment(SendQaAnswerResponse info) {
		showFragment(SeeAnswerFragment.getInstatnce(info));
	}

	/**
	 * replace keeps only one page in the container. commitAllowingStateLoss lets the swap run even
	 * after state has been saved, but the swap can then be lost on restore.
	 */
	protected void showFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
				.commitAllowingStateLoss();
	}
}
