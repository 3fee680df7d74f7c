/*
 * Lists users recommended for messaging and opens the tapped user's space page. onCreate sets up
 * an empty list adapter and requests the recommendations. onSuccess fills mUsers and the adapter
 * together, and the click handler looks up the tapped row in mUsers by position.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.R;
import com.app.api.RequestApiData;
import com.app.model.Search;
import com.app.model.UserBase;
import com.app.model.response.GetMsgRecUserResponse;
import com.app.ui.YYBaseActivity;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.net.NewHttpResponeCallBack;

import java.util.ArrayList;

/**
 * 会员推荐：推荐给会员写信的用户，点击进入其空间
 */
public class VipMsgRecommendActivity extends YYBaseActivity implements NewHttpResponeCallBack {

	/**
	 * Kept index for index with the adapter rows, which lets a row position find its user.
	 */
	private ArrayList<Search> mUsers = new ArrayList<Search>();
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_is_your_like);
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setRightBtnVisible(View.GONE);
		actionBarFragment.setTitleName(R.string.setting_members_commend);
		actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector,
				new ActionBarFragment.IActionBarLeftOnClickListener() {
					@Override
					public void onClick(View v) {
						UmsAgent.onCBtn(mContext, "btnBack");
						finish();
					}
				});
		ListView listView = (ListView) findViewById(R.id.list_view);
		mAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UmsAgent.onCBtn(mContext, "listItemClick");
				Intent intent = new Intent(mContext, MemberSpaceActivity.class);
				// The row index passed here equals the user's index in mUsers.
				intent.putExtra("userBase", mUsers.get(position).getUserBase());
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
		// Sent after the adapter exists, since onSuccess writes into it.
		RequestApiData.getInstance().getMsgRecUser(GetMsgRecUserResponse.class, this);
	}

	@Override
	public void onResponeStart(String apiName) {
		showLoadingDialog("正在加载...");
	}

	@Override
	public void onLoading(String apiName, long count, long current) {
	}

	@Override
	public void onSuccess(String apiName, Object object) {
		dismissLoadingDialog();
		// Any response of this type is used regardless of API name; a null user list leaves the
		// rows already shown.
		if (object instanceof GetMsgRecUserResponse && ((GetMsgRecUserResponse) object).getListUser() != null) {
			mUsers.clear();
			mAdapter.clear();
			// Entries without a UserBase are skipped for both lists, keeping them aligned; a row
			// reads like "nickname  25岁".
			for (Search search : ((GetMsgRecUserResponse) object).getListUser()) {
				UserBase user = search.getUserBase();
				if (user != null) {
					mUsers.add(search);
					mAdapter.add(user.getNickName() + "  " + user.getAge() + "岁");
				}
			}
		}
	}

	@Override
	public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
		// On failure the list stays as it was.
		dismissLoadingDialog();
	}
}
