/*
 * Lists the members that match the user's matcher criteria and lets the user edit those criteria.
 * The fragment registers on the event bus in onCreate. It runs one search the first time it
 * becomes visible, and searches again whenever a ChangeMatcherEvent reports a change. Each
 * successful response replaces listUser, which MatchAdapter renders and the item click reads. On
 * destroy the fragment leaves the bus and cancels its pending requests, so no callback reaches a
 * dead fragment.
 */
package com.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.event.ChangeMatcherEvent;
import com.app.event.EventScrollTop;
import com.app.model.AdapterModeMember;
import com.app.model.Area;
import com.app.model.Image;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.Yuanfen;
import com.app.model.request.GetYuanfenRequest;
import com.app.model.response.GetYuanfenResponse;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.activity.SearchMatcherActivity;
import com.app.util.EventBusHelper;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.image.VolleyUtil;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;

import java.util.ArrayList;

/**
 * 搜索TAB：按征友条件搜出的会员，可修改征友条件
 */
public class SearchTabFragment extends MyFragment implements NewHttpResponeCallBack, View.OnClickListener {
	private ListView mListView;
	private TextView mEmptyView;
	private MatchAdapter mAdapter;
	/** 搜到的会员 */
	private ArrayList<UserBase> listUser = new ArrayList<UserBase>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration happens before onCreateView, so bus events can arrive while mListView is
		// still null; the handlers below check for that.
		EventBusHelper.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_tab_layout, container, false);
		view.findViewById(R.id.search_tab_condition_btn).setOnClickListener(this);
		mEmptyView = (TextView) view.findViewById(R.id.search_tab_empty);
		mListView = (ListView) view.findViewById(R.id.search_tab_list);
		mAdapter = new MatchAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getActivity(), MemberSpaceActivity.class);
				// No header views are added, so the clicked position indexes listUser directly.
				intent.putExtra("userBase", listUser.get(position));
				startActivity(intent);
			}
		});
		return view;
	}

	@Override
	protected void onVisible(boolean isInit) {
		// Only the first visibility triggers a search; later returns to the tab keep the current
		// results until the criteria change.
		if (isInit) {
			search();
		}
	}

	private void search() {
		Area area = YuanFenNewUiTabFragment.getYFArea();
		// Always asks for page 1 with the page size from YuanFenNewUiTabFragment, so each response
		// replaces the list rather than extending it.
		RequestApiData.getInstance().getYuanfen(new GetYuanfenRequest(area, 1, YuanFenNewUiTabFragment.initSize),
				GetYuanfenResponse.class, false, this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getActivity(), SearchMatcherActivity.class);
		User user = YYApplication.getInstance().getCurrentUser();
		// The criteria screen gets the current matcher info under "name" only when both a user and
		// its matcher info exist; otherwise it opens with no extra.
		if (user != null && user.getMatcherInfo() != null) {
			intent.putExtra("name", user.getMatcherInfo());
		}
		startActivity(intent);
	}

	/** 征友条件保存后重新搜索 */
	public void onEventMainThread(ChangeMatcherEvent event) {
		// A change that arrives before onCreateView has built the list is ignored rather than
		// searched.
		if (event != null && event.getIsChange() && mListView != null) {
			search();
		}
	}

	public void onEventMainThread(EventScrollTop event) {
		// Only scroll-top events of type 2 act on this list.
		if (event.getType() == 2 && mListView != null) {
			mListView.setSelection(0);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusHelper.getDefault().unregister(this);
		// Cancelling here stops late responses from touching views after destroy.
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
		// The API name check keeps other responses routed to this callback from clearing the list.
		if ("/search/getYuanfen".equals(apiName) && object instanceof GetYuanfenResponse && mListView != null) {
			listUser.clear();
			ArrayList<AdapterModeMember> groups = ((GetYuanfenResponse) object).getListGroup();
			if (groups != null) {
				// Each group holds up to two members, under memberMode1 and memberMode2. They are
				// flattened in order, so 3 groups with one member missing yield 5 rows.
				for (AdapterModeMember group : groups) {
					addUser(group.getItemMap().get("memberMode1"));
					addUser(group.getItemMap().get("memberMode2"));
				}
			}
			mAdapter.notifyDataSetChanged();
			mEmptyView.setText("没有符合条件的会员");
			// The empty view doubles as the no-results message; its text is reset here because an
			// earlier failure may have left the error text.
			mEmptyView.setVisibility(listUser.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	private void addUser(Yuanfen yuanfen) {
		// Entries without a UserBase are skipped, so the adapter never sees a null user.
		if (yuanfen != null && yuanfen.getUserBase() != null) {
			listUser.add(yuanfen.getUserBase());
		}
	}

	@Override
	public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
		// A failure shows the error only when nothing is listed; earlier results stay on screen.
		if (mEmptyView != null && listUser.isEmpty()) {
			mEmptyView.setText("获取搜索结果失败");
			mEmptyView.setVisibility(View.VISIBLE);
		}
	}

	private class MatchAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return listUser.size();
		}

		@Override
		public Object getItem(int position) {
			return listUser.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A row is inflated only when the ListView has no recycled view to hand back.
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.search_list_item, parent, false);
			}
			UserBase user = listUser.get(position);
			((TextView) convertView.findViewById(R.id.search_list_item_user_nickname)).setText(user.getNickName());
			((TextView) convertView.findViewById(R.id.search_list_item_user_age)).setText("  " + user.getAge() + "岁");
			Area area = user.getArea();
			((TextView) convertView.findViewById(R.id.search_list_item_user_area)).setText(area != null ? "  " + area.getProvinceName() : "");
			ImageView head = (ImageView) convertView.findViewById(R.id.search_list_item_user_headphoto);
			// The head is reset to the gender default before any load, so a recycled row never
			// keeps the previous user's photo. Gender 0 gets the woman icon; any other value gets
			// the man icon.
			head.setImageResource(user.getGender() == 0 ? R.drawable.woman_user_icon_default : R.drawable.man_user_icon_default);
			Image image = user.getImage();
			// The thumbnail is requested only for a non-empty URL, and VolleyUtil's listener puts
			// it into head when it arrives.
			if (image != null && !StringUtils.isEmpty(image.getThumbnailUrl())) {
				YYApplication.getInstance().getUGCImageLoader().get(image.getThumbnailUrl(), VolleyUtil.getImageListener(head));
			}
			return convertView;
		}
	}
}
