/*
 * Lists the message boxes that concern new-thing messages. onCreate requests the message-box list
 * once. onSuccess keeps only boxes passing isShow, converts them with
 * PersonalLetterTabFragment.toContacts for the adapter, and shows the empty view when none remain.
 * Subclasses override getTitleName and isShow to reuse the screen for another kind of letter.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.api.RequestApiData;
import com.app.model.MsgBox;
import com.app.model.request.GetMsgBoxListRequest;
import com.app.model.response.GetMsgBoxListResponse;
import com.app.ui.YYBaseActivity;
import com.app.ui.adapter.RecentlyContactAdapter;
import com.app.ui.fragment.PersonalLetterTabFragment;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.net.NewHttpResponeCallBack;

import java.util.ArrayList;

/**
 * 收到的新鲜事信件：有新鲜事消息的消息盒子
 */
public class ReceiveNewThingListActivity extends YYBaseActivity implements NewHttpResponeCallBack {
	private RecentlyContactAdapter mAdapter;
	private TextView mEmptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receive_msg_list_layout);
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setTitleName(getTitleName());
		actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector, new ActionBarFragment.IActionBarLeftOnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mEmptyView = (TextView) findViewById(R.id.receive_msg_empty);
		mAdapter = new RecentlyContactAdapter(this);
		((ListView) findViewById(R.id.receive_msg_list)).setAdapter(mAdapter);
		// Requested once per creation, with this activity as the callback.
		RequestApiData.getInstance().getMsgBoxList(new GetMsgBoxListRequest(1, 200), GetMsgBoxListResponse.class, this);
	}

	protected String getTitleName() {
		return "新鲜事信件";
	}

	/** 是否列出这个消息盒子 */
	protected boolean isShow(MsgBox box) {
		// A box qualifies with a positive new-thing count or with the new-thing item type, either
		// one being enough.
		return box.getNewThingMsgCount() > 0 || box.getItemType() == MsgBox.RECEIVE_MESSAGE_NEW_THING_ITEM;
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
		if (object instanceof GetMsgBoxListResponse) {
			ArrayList<MsgBox> list = new ArrayList<MsgBox>();
			ArrayList<MsgBox> listMsgBox = ((GetMsgBoxListResponse) object).getListMsgBox();
			// A null list is treated as empty, so the adapter is cleared and the empty view shows.
			if (listMsgBox != null) {
				for (MsgBox box : listMsgBox) {
					if (isShow(box)) {
						list.add(box);
					}
				}
			}
			mAdapter.onRefreshUpData(PersonalLetterTabFragment.toContacts(list));
			mAdapter.notifyDataSetChanged();
			mEmptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
		dismissLoadingDialog();
		// On failure the empty view shows while the adapter keeps what it had.
		mEmptyView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RequestApiData.getInstance().cancelAllTask(this);
	}
}
