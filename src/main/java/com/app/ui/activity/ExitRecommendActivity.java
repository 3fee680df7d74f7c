/*
 * Lists users returned by the exit recommendation request and lets the user greet each one or open
 * their member page. onCreate reads the current user's gender to pick the title, builds the list,
 * starts the request and registers for events; onDestroy cancels pending requests and unregisters.
 * Both network calls report back to this activity, which tells them apart by api name in
 * onResponeStart, onSuccess and onFailure. A greet tap stores the tapped row in mSayHelloSearch so
 * that the later response can mark it. The adapter holds the list and rebinds each recycled row's
 * text, labels, greet button state and avatar.
 */
package com.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.business.YYDataPool;
import com.app.event.SayHelloEvent;
import com.app.model.Area;
import com.app.model.Image;
import com.app.model.Search;
import com.app.model.UserBase;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.GetExitRecommendResponse;
import com.app.model.response.SayHelloResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.app.util.Tools;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.LogUtils;
import com.yy.util.image.VolleyUtil;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;

import java.util.ArrayList;

/**
 * 退出推荐列表
 * 
 */
public class ExitRecommendActivity extends YYBaseActivity implements
		NewHttpResponeCallBack {

	private YYBaseActivity mContext;
	/**
	 * Stays -1 when no user is logged in; any value other than 0 or 1 selects the fallback title
	 * in initView.
	 */
	private int mGender = -1;
	private MyListAdapter mAdapter;
	private ListView mListView;
	/**
	 * The row whose greeting is in flight. Each greet tap sets it and onSuccess reads it, so a
	 * response is applied to whichever row was tapped last.
	 */
	private Search mSayHelloSearch;
	/**
	 * Used by bindData to turn a user's stored income value into the name that is displayed.
	 */
	private YYDataPool yyDataPool;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.exit_recommend_layout);
		mContext = this;
		yyDataPool = YYDataPool.getInstance(mContext);
		UserBase userBase = YYApplication.getInstance().getCurrentUser();
		if (userBase != null) {
			mGender = userBase.getGender();
		}
		initView();
		loadData();
		// Registration comes after initView, so mAdapter already exists when the first
		// SayHelloEvent is handled.
		EventBusHelper.getDefault().register(this);
	}

	/**
	 * Only a positive greeting sets the row's flag; a negative one leaves the flag unchanged. The
	 * list is redrawn in both cases.
	 */
	public void onEventMainThread(SayHelloEvent sayHelloEvent) {
		Search search = mAdapter.getItem(sayHelloEvent.getPosition());
		if (sayHelloEvent.isSayHello()) {
			search.setIsSayHello(1);
		}
		mAdapter.notifyDataSetChanged();
	}

	private void initView() {
		ActionBarFragment actionBarFragment = (ActionBarFragment) mContext
				.getSupportFragmentManager().findFragmentById(
						R.id.exit_recommend_action_bar_fragment);
		if (mGender == 0) { // 男性
			actionBarFragment.setTitleName(getResources().getString(
					R.string.str_male_exit_title));
		} else if (mGender == 1) { // 女性
			actionBarFragment.setTitleName(getResources().getString(
					R.string.str_female_exit_title));
		} else {
			actionBarFragment.setTitleName(getResources().getString(
					R.string.str_other_exit_title));
		}
		// A refresh tap shows its own loading text before reloading, and the same request then
		// also passes through onResponeStart's dialog.
		actionBarFragment.setRightBtnName("刷新");
		actionBarFragment
				.setRightBtnImage(
						R.drawable.btn_refresh_selector,
						new ActionBarFragment.IActionBarRightBtnOnClickListener() {
							@Override
							public void onClick(View v) {
								UmsAgent.onCBtn(mContext, "btnRefresh");
								mContext.showLoadingDialog("正在刷新...");
								loadData();
							}
						});
		actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector,
				new ActionBarFragment.IActionBarLeftOnClickListener() {
					@Override
					public void onClick(View v) {
						UmsAgent.onCBtn(mContext, "btnBack");
						finish();
					}
				});
		mListView = (ListView) findViewById(R.id.exit_recommend_listview);
		mAdapter = new MyListAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UmsAgent.onCBtn(mContext, "listItemClick");
				// The int greeting flag of the Search is copied onto the UserBase as a boolean
				// before that object travels in the intent, together with the row position.
				Adapter adapter = parent.getAdapter();
				Search search = (Search) adapter.getItem(position);
				if (search != null) {
					UserBase userBase = search.getUserBase();
					if (search.getIsSayHello() == 1) {
						userBase.setSayHello(true);
					} else {
						userBase.setSayHello(false);
					}
					Intent intent = new Intent(mContext,
							MemberSpaceActivity.class);
					intent.putExtra("from", "exitRecommendContact");
					intent.putExtra("position", position);
					intent.putExtra("userBase", userBase);
					startActivity(intent);
				}
			}
		});
	}

	private void loadData() {
		// The result comes back to onSuccess or onFailure under the api name
		// "/recommend/getExitRecommend".
		RequestApiData.getInstance().getExitRecommend(
				GetExitRecommendResponse.class, this);
	}

	@SuppressLint("NewApi")
	private void setIconBackground(int resourceId, View view) {
		if (view != null) {
			// setBackgroundDrawable is used below API 16 and setBackground from 16 on; a null view
			// is ignored.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				view.setBackgroundDrawable(mContext.getResources().getDrawable(
						resourceId));
			} else {
				view.setBackground(mContext.getResources().getDrawable(
						resourceId));
			}
		}
	}

	@Override
	public void onResponeStart(String apiName) {
		// These api names must match the ones checked in onSuccess and onFailure; any other name
		// opens no dialog.
		if ("/recommend/getExitRecommend".equals(apiName)) {
			mContext.showLoadingDialog("加载中...");
		} else if ("/msg/sayHello".equals(apiName)) {
			mContext.showLoadingDialog("打招呼中...");
		}
	}

	@Override
	public void onLoading(String apiName, long totalSize, long currSize) {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String apiName, Object obj) {
		if ("/recommend/getExitRecommend".equals(apiName)) {
			if (obj instanceof GetExitRecommendResponse) {
				GetExitRecommendResponse exitRecommendResponse = (GetExitRecommendResponse) obj;
				ArrayList<Search> listUser = exitRecommendResponse
						.getListUser();
				// A null or empty list keeps whatever rows were shown before, so a refresh that
				// returns nothing does not clear the list.
				if (listUser != null && listUser.size() > 0) {
					mAdapter.setData(listUser);
					mAdapter.notifyDataSetChanged();
				}
				mContext.dismissLoadingDialog();
			}
		} else if ("/msg/sayHello".equals(apiName)) {
			if (obj instanceof SayHelloResponse) {
				SayHelloResponse sayHelloResp = (SayHelloResponse) obj;
				if (LogUtils.DEBUG) LogUtils.e("打招呼是否成功：" + sayHelloResp.getIsSucceed());
				
				// Only a succeeding greeting changes the row, so the inner else branch below is
				// never reached; a failed greeting closes the loading dialog and shows the
				// server's message.
				if (sayHelloResp.getIsSucceed() == 1) {
					if (mSayHelloSearch != null) {
						if (sayHelloResp.getIsSucceed() == 1) {
							mSayHelloSearch.setIsSayHello(1);
							mContext.onCompleteLoadingDialog(mContext
									.getResources().getString(
											R.string.str_sayed_hello_message),
									mContext.getResources().getDrawable(
											R.drawable.say_hello_completed_icon));
						} else {
							mSayHelloSearch.setIsSayHello(0);
							Tools.showToast(sayHelloResp.getMsg());
						}
					}
					mAdapter.notifyDataSetChanged();
				} else {
					mContext.dismissLoadingDialog();
					Tools.showToast(sayHelloResp.getMsg());
				}
			}
		}
		// Every api name that reaches this method is removed from the pending tasks, including
		// names that matched no branch.
		RequestApiData.getInstance().removeAsyncTask(this, apiName);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onFailure(String apiName, Throwable error, int errorCode,
			String strMsg) {
		// The server's message takes priority for both requests.
		if (!StringUtils.isEmpty(strMsg)) {
			Tools.showToast(strMsg);
		} else {
			if ("/msg/sayHello".equals(apiName)) {
				// This text appears only for the greeting request, and only when the server gives
				// no message.
				Tools.showToast("打招呼失败！");
			}
		}
		// The dialog is closed and the task removed after every failure, whichever request failed.
		mContext.dismissLoadingDialog();
		RequestApiData.getInstance().removeAsyncTask(this, apiName);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending requests that use this activity as callback are cancelled, and the event bus
		// registration made in onCreate is undone.
		RequestApiData.getInstance().cancelAllTask(this);
		EventBusHelper.getDefault().unregister(this);
	}

	/**
	 * Holds the views of one row so a recycled row skips the findViewById lookups; it is stored as
	 * the row view's tag.
	 */
	class ViewHolder {
		ImageView userHeadPhoto;
		TextView userNickName; // 用户昵称
		TextView userAge;
		TextView userArea;
		TextView userPhotos;
		TextView userHeight;
		TextView userIncome;
		TextView userHobby;
		TextView userCharacter;
		TextView helloBtn;
	}

	private class MyListAdapter extends BaseAdapter {

		/**
		 * Null until the first non-empty load; until then getCount reports 0 and getItem returns
		 * null.
		 */
		private ArrayList<Search> adapterList = null;
		private LayoutInflater inflater = null;
		/**
		 * Decoded once per adapter and shared by every row as both the placeholder and the error
		 * image for avatars.
		 */
		final Bitmap defaultBitmap = BitmapFactory.decodeResource(
				getResources(), R.drawable.vist_my_space_bg);

		private MyListAdapter() {
			inflater = LayoutInflater.from(mContext);
		}

		public void setData(ArrayList<Search> adapterList) {
			this.adapterList = adapterList;
		}

		@Override
		public int getCount() {
			return adapterList != null ? adapterList.size() : 0;
		}

		@Override
		public Search getItem(int position) {
			return adapterList != null ? adapterList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row gets a holder attached as its tag, and a recycled row reuses it. Because
			// of this, bindData must reset every view it touches.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.search_list_item, null);
				holder.userHeadPhoto = (ImageView) convertView
						.findViewById(R.id.search_list_item_user_headphoto);
				holder.userNickName = (TextView) convertView
						.findViewById(R.id.search_list_item_user_nickname);
				holder.userAge = (TextView) convertView
						.findViewById(R.id.search_list_item_user_age);
				holder.userArea = (TextView) convertView
						.findViewById(R.id.search_list_item_user_area);
				holder.userPhotos = (TextView) convertView
						.findViewById(R.id.search_list_item_user_photos);
				holder.userHeight = (TextView) convertView
						.findViewById(R.id.search_list_item_user_height);
				holder.userIncome = (TextView) convertView
						.findViewById(R.id.search_list_item_user_income);
				holder.userHobby = (TextView) convertView
						.findViewById(R.id.search_list_item_user_hobby);
				holder.userCharacter = (TextView) convertView
						.findViewById(R.id.search_list_item_user_chracter);
				holder.helloBtn = (TextView) convertView
						.findViewById(R.id.search_list_item_user_hello);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			bindData(holder, position);
			return convertView;
		}

		private void bindData(ViewHolder holder, int position) {
			Search search = getItem(position);
			if (search != null) {
				UserBase userBase = search.getUserBase();

				// 设置用户头像信息
				setUserHeadPhoto(holder.userHeadPhoto, position);

				String userName = userBase.getNickName();
				holder.userNickName
						.setText(StringUtils.isEmpty(userName) ? "" : userName);

				// The suffix is appended to the number, so an age of 25 shows "25岁".
				String ageStr = userBase.getAge() + "岁";
				holder.userAge.setText(ageStr);

				Area areaObj = userBase.getArea();
				// A missing area clears the recycled row's previous province text.
				if (areaObj != null) {
					String areaStr = areaObj.getProvinceName();
					holder.userArea.setText(StringUtils.isEmpty(areaStr) ? ""
							: areaStr);
				} else {
					holder.userArea.setText("");
				}
				int photos = search.getImgCount();
				// A count of zero or less hides the badge entirely instead of showing "0".
				if (photos > 0) {
					holder.userPhotos.setText(photos + "");
					holder.userPhotos.setVisibility(View.VISIBLE);
				} else {
					holder.userPhotos.setText("");
					holder.userPhotos.setVisibility(View.GONE);
				}
				String heightstr = userBase.getHeight();
				holder.userHeight
						.setText(StringUtils.isEmpty(heightstr) ? "" : heightstr + "cm");

				String income = userBase.getIncome();
				// The stored income value is replaced by its display name from the pool; if that
				// yields an empty string, the field is blank.
				income = yyDataPool.getKvsName(yyDataPool.getShouru(), income);
				holder.userIncome
						.setText(StringUtils.isEmpty(income) ? "" : income);

				// The click handler reads its Search from this tag, which each bind resets to the
				// row's current item, so a recycled button greets the right user.
				holder.helloBtn.setTag(R.id.member_obj, adapterList.get(position));
				holder.helloBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UmsAgent.onCBtn(mContext, "sayHello");
						mSayHelloSearch = (Search) v.getTag(R.id.member_obj);
						if (mSayHelloSearch != null) {
							UserBase userBase = mSayHelloSearch.getUserBase();
							String toUid = userBase.getId();
							SayHelloRequest sayHelloReq = new SayHelloRequest(
									toUid, 13);
							RequestApiData
									.getInstance()
									.sayHello(sayHelloReq,
											SayHelloResponse.class, ExitRecommendActivity.this);
						}
					}
				});
				// Labels and the button state are bound after the listener is set, so the button's
				// clickability reflects this row's greeting flag.
				bindLable(holder, position);
				bindHelloBtn(holder, position);
			}
		}

		private void bindHelloBtn(ViewHolder holder, int position) {
			Search search = getItem(position);
			if (search != null) {
				int isHello = search.getIsSayHello();
				// A flag of 1 shows the pressed background and disables the button; 0 restores the
				// default and re-enables it. Any other value leaves a recycled row's previous look
				// in place.
				if (isHello == 1) { // 已打招呼
					setIconBackground(R.drawable.list_item_user_btn_bg_press,
							holder.helloBtn);
					holder.helloBtn.setClickable(false);
				} else if (isHello == 0) { // 未打招呼
					setIconBackground(
							R.drawable.list_item_user_btn_bg_default,
							holder.helloBtn);
					holder.helloBtn.setClickable(true);
				}
			}
		}

		/**
		 * The first label goes to the hobby view and the second to the character view; further
		 * labels are ignored. For a list of one label, the hobby shows it and the character view
		 * is hidden. INVISIBLE keeps the view's space, so the row layout does not shift.
		 */
		private void bindLable(ViewHolder holder, int position) {
			Search search = getItem(position);
			if (search != null) {
				ArrayList<String> listLable = search.getListLabel();
				if (listLable != null && listLable.size() > 0) {
					String userLabel = listLable.get(0);
					if (StringUtils.isEmpty(userLabel)) {
						holder.userHobby.setVisibility(View.INVISIBLE);
					} else {
						holder.userHobby.setText(userLabel);
						holder.userHobby.setVisibility(View.VISIBLE);
					}
					if (listLable.size() > 1) {
						userLabel = listLable.get(1);
						if (StringUtils.isEmpty(userLabel)) {
							holder.userCharacter.setVisibility(View.INVISIBLE);
						} else {
							holder.userCharacter.setText(userLabel);
							holder.userCharacter.setVisibility(View.VISIBLE);
						}
					} else {
						holder.userCharacter.setVisibility(View.INVISIBLE);
					}
				} else {
					holder.userHobby.setVisibility(View.INVISIBLE);
					holder.userCharacter.setVisibility(View.INVISIBLE);
				}
			}
		}

		/**
		 * 设置用户头像信息
		 * 
		 * @param headPhotoView
		 * @param position
		 */
		private void setUserHeadPhoto(final ImageView headPhotoView, int position) {
			Image headPhotoImg = adapterList.get(position).getUserBase().getImage();
			// The default shows until this user's thumbnail arrives, and stays when there is none.
			headPhotoView.setImageBitmap(defaultBitmap);
			if (headPhotoImg != null) {
				// The size requested from the loader is the view's layout width and height as set
				// in the row layout.
				int width = headPhotoView.getLayoutParams().width;// 图片宽度
				int height = headPhotoView.getLayoutParams().height;// 图片高度
				String thumbnailUrl = headPhotoImg.getThumbnailUrl();
				if (!StringUtils.isEmpty(thumbnailUrl)) {
					headPhotoView.setTag(thumbnailUrl);
						// Thumbnail is requested at the view's size with a 12.0f corner radius.
						YYApplication.getInstance()
								.getUGCImageLoader()
								.get(thumbnailUrl,
										VolleyUtil.getImageListener(
												headPhotoView,
												defaultBitmap,
												defaultBitmap), width,
										height, true, 12.0f);
				}
			}
		}
	}
	
	
}
