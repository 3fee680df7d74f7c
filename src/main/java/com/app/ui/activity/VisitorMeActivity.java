/*
 * Shows a paged list of the users who viewed the current member, with a say-hello flag per
 * visitor. onCreate registers for events, sends the page-1 request, then builds the list view and
 * adapter. The shared httpRespone callback fills the adapter, takes pageNum and pageSize from the
 * server reply, and turns pull-to-load on or off. Load-more asks for pageNum + 1 through the same
 * callback. A SayHelloEvent updates the matching visitor's flag in the loaded list.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.event.SayHelloEvent;
import com.app.model.SeeMe;
import com.app.model.User;
import com.app.model.request.GetSeeMeListRequest;
import com.app.model.response.GetSeeMeListResponse;
import com.app.ui.adapter.VisitorMeAdapter;
import com.app.util.EventBusHelper;
import com.app.util.Tools;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.BaseActivity;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;
import com.yy.widget.pullrefresh.PullRefreshListView;

import java.util.ArrayList;

/**
 * 谁看过我
 */
public class VisitorMeActivity extends BaseActivity implements
		PullRefreshListView.IXListViewListener {

	private PullRefreshListView listView;

	private VisitorMeAdapter adapter;

	private TextView emptyView;

	private User user;
	/**
	 * Starts at 1 and is then replaced by the page number in each reply, so load-more always asks
	 * for the page after the last one the server reported.
	 */
	private int pageNum = 1;
	private int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visitor_me);
		EventBusHelper.getDefault().register(this);
		user = (User) getIntent().getSerializableExtra("currentMember");
		initActionBarView();

		RequestApiData.getInstance().getSeeMeList(
				new GetSeeMeListRequest(pageNum, pageSize),
				GetSeeMeListResponse.class, httpRespone);
		initView();
		initData();
	}

	/**
	 * Shared by the first-page request and every load-more request, so each reply goes through the
	 * same adapter and paging logic.
	 */
	NewHttpResponeCallBack httpRespone = new NewHttpResponeCallBack() {

		@Override
		public void onSuccess(String apiName, Object object) {

			if (object != null && object instanceof GetSeeMeListResponse) {
				GetSeeMeListResponse respone = (GetSeeMeListResponse) object;

				if (respone != null) {
					pageNum = respone.getPageNum();
					pageSize = respone.getPageSize();
					int count = respone.getTotalCount();

					if (respone != null && respone.getListSeeMe() != null) {
						adapter.setData(respone.getListSeeMe());
						adapter.notifyDataSetChanged();
					}

					// Example: totalCount 45 with 20 rows loaded turns load-more on; at 45 rows it
					// turns off. If the adapter somehow holds more rows than the total, neither
					// branch runs and the previous setting stays.
					if (count > adapter.getCount()) {
						listView.setPullLoadEnable(true);
					}
					if (count == adapter.getCount()) {
						listView.setPullLoadEnable(false);
					}

					// An empty first reply hides the list and shows the empty-state text instead.
					if (adapter.getCount() <= 0) {
						listView.setVisibility(View.GONE);
						emptyView.setText("暂无访客，快去缘分页找找");
						emptyView.setVisibility(View.VISIBLE);
					}

				}
			}
			// Runs even when the reply is not a GetSeeMeListResponse, so the dialog never stays up
			// after a success call.
			dismissLoadingDialog();
		}

		@Override
		public void onResponeStart(String apiName) {
			// pageNum holds the last page received, so this check sees 1 both for the first
			// request and for the request of page 2.
			if (pageNum == 1) {
				showLoadingDialog("正在加载中...");
			}

		}

		@Override
		public void onLoading(String apiName, long count, long current) {
		}

		@Override
		public void onFailure(String apiName, Throwable t, int errorNo,
				String strMsg) {
			// Falls back to a fixed message when the server gives no text.
			if (!(StringUtils.isEmpty(strMsg))) {
				Tools.showToast(strMsg);
			} else {
				Tools.showToast("加载失败");
			}
			dismissLoadingDialog();
		}
	};

	/**
	 * 初始化控件
	 */
	private void initView() {
		listView = (PullRefreshListView) findViewById(R.id.list_view);
		// Refresh stays off for good; load-more is switched on only by a reply that reports more
		// rows than are loaded.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setDivider(null);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UmsAgent.onCBtn(mContext, "listItemClick");
				if (parent.getAdapter() != null) {
					// The row is read through the parent's adapter, and the same position is
					// passed on as the "position" extra.
					SeeMe seeMe = (SeeMe) parent.getAdapter().getItem(position);
					if (seeMe != null) {
						Intent intent = new Intent(VisitorMeActivity.this,
								MemberSpaceActivity.class);
						intent.putExtra("userBase",
								seeMe.getUserBase());
						intent.putExtra("position", position);
						startActivity(intent);
					}
				}
			}
		});

		emptyView = (TextView) findViewById(R.id.empty);
	}

	private void initData() {
		if (adapter == null) {
			adapter = new VisitorMeAdapter(this);
		}
		listView.setAdapter(adapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate.
		EventBusHelper.getDefault().unregister(this);
	}

	/**
	 * Finds the first visitor whose user id equals the event's and copies its say-hello flag,
	 * stopping at the first match. With no match the list is unchanged but is still handed back to
	 * the adapter and redrawn.
	 */
	public void onEventMainThread(SayHelloEvent item) {
		if (adapter == null || adapter.getList() == null) {
			return;
		} else {
			String userId = item.getUserId();

			ArrayList<SeeMe> list = adapter.getList();
			for (int i = 0; i < adapter.getList().size(); i++) {
				String visitorId = list.get(i).getUserBase().getId();
				if (visitorId.equals(userId)) {
					list.get(i).getUserBase().setSayHello(item.isSayHello());
					break;
				}
			}
			adapter.setChangeData(list);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 设置ActionBar
	 */
	private void initActionBarView() {
		ActionBarFragment mFragmentActionBar = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		// 右边按钮是否显示
		mFragmentActionBar.setRightBtnVisible(View.GONE);
		mFragmentActionBar.setTitleName(getText(R.string.str_vist_me_title)
				.toString());
		mFragmentActionBar.setLeftBtnImage(R.drawable.btn_back_selector,
				new ActionBarFragment.IActionBarLeftOnClickListener() {
					@Override
					public void onClick(View V) {
						UmsAgent.onCBtn(mContext, "btnBack");
						finish();
					}
				});
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		loadMoreData();
	}

	/**
	 * 加载更多
	 */
	private void loadMoreData() {
		// Asks for the page after the last one received, keeping the page size the server
		// returned.
		RequestApiData.getInstance().getSeeMeList(
				new GetSeeMeListRequest(pageNum + 1, pageSize),
				GetSeeMeListResponse.class, httpRespone);
	}

	/**
	 * Returns false only when a current user exists with gender 1; with no current user it returns
	 * true.
	 */
	protected boolean canShowHeadMenu() {
		User user = YYApplication.getInstance().getCurrentUser();
		if (user != null && user.getGender() == 1) {
			return false;
		}
		return true;
	}

}
