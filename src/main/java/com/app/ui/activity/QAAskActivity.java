package com.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.app.R;
import com.app.model.Topic;
import com.app.ui.YYBaseActivity;
import com.app.ui.fragment.QaAskLifeHabitFragment;
import com.yy.ui.fragment.ActionBarFragment;

/**
 * 问答（默契挑战）：显示传入的答题页面（"clas"），问题来自传入的问答话题或动态
 */
public class QAAskActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qa_ask);
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.qa_action_bar_fragment);
		actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector, new ActionBarFragment.IActionBarLeftOnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Topic topic = (Topic) getIntent().getSerializableExtra("topic");
		actionBarFragment.setTitleName(topic != null ? topic.getName() : "默契挑战");
		if (savedInstanceState == null) {
			Class<?> cls = (Class<?>) getIntent().getSerializableExtra("clas");
			Fragment fragment;
			try {
				fragment = (Fragment) (cls != null ? cls : QaAskLifeHabitFragment.class).newInstance();
			} catch (Exception e) {
				fragment = new QaAskLifeHabitFragment();
			}
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
		}
	}
}
