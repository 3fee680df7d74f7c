/*
 * Loads the message box list whenever the tab becomes visible or a refresh event arrives, and
 * shows it through RecentlyContactAdapter after converting each MsgBox to a Contact. Each
 * successful load stores the last time and box id in preferences and updates the friend unread
 * count. When boxes are present it also saves them to the database and then posts the recounted
 * unread total on the event bus. Event-bus registration runs from onCreate to onDestroy, and for
 * female users it also opens the anti-disturb helper unless today's date is already recorded.
 */
package com.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.db.YouYuanDb;
import com.app.event.ChangePersanolLetterTabEvent;
import com.app.event.RefreshMsgBoxEvent;
import com.app.event.UpdateMsgCountEvent;
import com.app.model.Contact;
import com.app.model.MsgBox;
import com.app.model.User;
import com.app.model.request.GetMsgBoxListRequest;
import com.app.model.response.GetMsgBoxListResponse;
import com.app.ui.activity.DisdisturbHelperActivity;
import com.app.ui.adapter.RecentlyContactAdapter;
import com.app.util.EventBusHelper;
import com.app.util.cache.YYPreferences;
import com.google.gson.Gson;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.net.NewHttpResponeCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 信箱TAB：消息盒子列表
 */
public class PersonalLetterTabFragment extends MyFragment implements NewHttpResponeCallBack {
	private ListView mListView;
	private TextView mEmptyView;
	private RecentlyContactAdapter mAdapter;

	/**
	 * 消息盒子转成联系人（会员、时间、是否已读）
	 */
	public static ArrayList<Contact> toContacts(List<MsgBox> listMsgBox) {
		// Fields are copied through a Gson JSON tree, so only those whose JSON names match in
		// Contact carry over. The list must not be null; onSuccess swaps a null for an empty list
		// first.
		Gson gson = new Gson();
		ArrayList<Contact> list = new ArrayList<Contact>();
		for (MsgBox box : listMsgBox) {
			list.add(gson.fromJson(gson.toJsonTree(box), Contact.class));
		}
		return list;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBusHelper.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.personal_letter_tab_layout, container, false);
		mEmptyView = (TextView) view.findViewById(R.id.personal_letter_empty);
		mListView = (ListView) view.findViewById(R.id.personal_letter_list);
		mAdapter = new RecentlyContactAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		return view;
	}

	@Override
	protected void onVisible(boolean isInit) {
		loadMsgBox();
		// 女性每天第一次进信箱时打开免打扰助手（离开助手时记下日期）
		User user = YYApplication.getInstance().getCurrentUser();
		// The key is the user id followed by "_showHelp".
		String shown = user == null ? null : YYPreferences.getInstance().getString(user.getId() + "_showHelp");
		// Opens the helper only for gender 1 when the stored value does not start with today's
		// date in yyyy-MM-dd form; a value from an earlier day, or none, opens it.
		if (user != null && user.getGender() == 1 && (shown == null || !shown.startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())))) {
			startActivity(new Intent(getActivity(), DisdisturbHelperActivity.class));
		}
	}

	private void loadMsgBox() {
		// Request sent with the arguments 1 and 200.
		RequestApiData.getInstance().getMsgBoxList(new GetMsgBoxListRequest(1, 200), GetMsgBoxListResponse.class, this);
	}

	public void onEventMainThread(RefreshMsgBoxEvent event) {
		// mListView stays null until onCreateView, so events before the view exists trigger no
		// load.
		if (mListView != null) {
			loadMsgBox();
		}
	}

	public void onEventMainThread(ChangePersanolLetterTabEvent event) {
		// A change event triggers a load only when its flag is true.
		if (event.getIsChange() && mListView != null) {
			loadMsgBox();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusHelper.getDefault().unregister(this);
		// Cancels outstanding requests along with leaving the event bus.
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
		if ("/msg/getMsgBoxList".equals(apiName) && object instanceof GetMsgBoxListResponse) {
			GetMsgBoxListResponse response = (GetMsgBoxListResponse) object;
			YYPreferences pref = YYPreferences.getInstance();
			pref.setMessageTime(response.getLastTime());
			pref.setMessageBoxId(response.getLastMsgBoxId());
			YYApplication.getInstance().setFriendMsgUnreadNum(response.getFriendMsgUnreadNum());
			ArrayList<MsgBox> listMsgBox = response.getListMsgBox();
			// A null list counts as empty, so the adapter is cleared and the empty view shown.
			if (listMsgBox == null) {
				listMsgBox = new ArrayList<MsgBox>();
			}
			// Saving, and the unread-count event after it, happen only when boxes came back.
			if (listMsgBox.size() > 0) {
				final YouYuanDb db = YouYuanDb.getInstance();
				db.saveMessageBoxAsync(listMsgBox, new YouYuanDb.ISaveOkListener() {
					@Override
					public void onSaveOk() {
						db.getAllUnreadMsgBoxCount(new YouYuanDb.IGetDBCallBack<Integer>() {
							@Override
							public void callBack(Integer count) {
								// Runs only after the save completes, so the count includes the
								// boxes just saved.
								EventBusHelper.getDefault().post(new UpdateMsgCountEvent(count));
							}
						});
					}
				});
			}
			// The adapter is null when no view has been created; the preferences and counts are
			// still updated.
			if (mAdapter != null) {
				mAdapter.onRefreshUpData(toContacts(listMsgBox));
				mAdapter.notifyDataSetChanged();
				mEmptyView.setVisibility(listMsgBox.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}
	}

	/**
	 * Failures are ignored, and the list keeps its previous content.
	 */
	@Override
	public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
	}
}
