/*
 * Shows an official topic from the "officialTopic" extra: its name as title, its text with a
 * participant count, and the tweets under it fetched from the server. Without the extra nothing is
 * shown or requested. A topic carried in the response replaces the header before the adapter gets
 * the tweet list.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.api.RequestApiData;
import com.app.model.Topic;
import com.app.model.request.GetTweetListRequest;
import com.app.model.response.GetTweetListResponse;
import com.app.ui.YYBaseActivity;
import com.app.ui.adapter.NewThingItemAdapter;
import com.app.util.cache.YYPreferences;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.net.NewHttpResponeCallBack;

/**
 * 官方话题：话题介绍和参与这个话题的动态
 */
public class OfficialTopicListActivity extends YYBaseActivity implements NewHttpResponeCallBack {
	/**
	 * Kept as a field because showTopic sets the title both at creation and after the response.
	 */
	private ActionBarFragment actionBarFragment;
	private TextView mTopicText;
	private NewThingItemAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.official_topic_list_layout);
		actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector, new ActionBarFragment.IActionBarLeftOnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopicText = (TextView) findViewById(R.id.official_topic_text);
		mAdapter = new NewThingItemAdapter();
		((ListView) findViewById(R.id.official_topic_list)).setAdapter(mAdapter);
		Topic topic = (Topic) getIntent().getSerializableExtra("officialTopic");
		if (topic != null) {
			showTopic(topic);
			YYPreferences pref = YYPreferences.getInstance();
			// Gender 0 gives 1 for the first request argument; any other gender gives 0.
			int femaleFirst = pref.getGender() != 0 ? 0 : 1;
			// The request is tied to this topic's id and the province stored in preferences.
			RequestApiData.getInstance().getTweetList(new GetTweetListRequest(femaleFirst, "0", topic.getId(), pref.getProvinceId()),
					GetTweetListResponse.class, this);
		}
	}

	private void showTopic(Topic topic) {
		actionBarFragment.setTitleName(topic.getName());
		// E.g. text "Hi" with replyNum 12 gives "Hi\n12人参与"; null text leaves the first line
		// empty.
		mTopicText.setText((topic.getText() == null ? "" : topic.getText()) + "\n" + topic.getReplyNum() + "人参与");
	}

	@Override
	public void onResponeStart(String apiName) {
		showLoadingDialog("加载中...");
	}

	@Override
	public void onLoading(String apiName, long count, long current) {
	}

	@Override
	public void onSuccess(String apiName, Object object) {
		dismissLoadingDialog();
		if (object instanceof GetTweetListResponse) {
			GetTweetListResponse response = (GetTweetListResponse) object;
			if (response.getTopic() != null) {
				showTopic(response.getTopic());
			}
			// The returned list replaces the adapter's data, and the list view then refreshes.
			mAdapter.setData(response.getTweetList());
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
		// Only closes the dialog; the list keeps what it already showed.
		dismissLoadingDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending requests for this callback are cancelled.
		RequestApiData.getInstance().cancelAllTask(this);
	}
}
