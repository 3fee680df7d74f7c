/*
 * Shows a feed of tweets in a pull-to-refresh list whose header is an auto-scrolling pager of
 * official topics. Tweets fetched from the network are saved to the local database, and rows reach
 * the adapter only from database pages. getDbData and onLoadMore pass those pages back into
 * onSuccess as an ArrayList under the tweet-list API name. Each database page then queues its
 * tweet and user ids per page number, and handlerPraiseNum sends one praise-count update at a
 * time, moving on as each response, empty result or failure is handled. EventBus events drive
 * reloads, praise, follow, say-hello and the comment bar borrowed from HomeActivity. Scrolling
 * hides or shows a top view handed in through setNewThingFragment.
 */
package com.app.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.db.YouYuanDb;
import com.app.event.AttentionClickEvent;
import com.app.event.AttentionNumberEvent;
import com.app.event.AttentionStatus;
import com.app.event.ChangeMatcherEvent;
import com.app.event.EventDeteltComment;
import com.app.event.EventPraise;
import com.app.event.EventSendTweet;
import com.app.event.EventUnlock;
import com.app.event.EventUpdateDBTweet;
import com.app.event.NewThingItemEvent;
import com.app.event.NewThingItemPrais;
import com.app.event.UpdateNewThingRedDotEvent;
import com.app.listener.ConditionShowTag;
import com.app.model.Area;
import com.app.model.MatcherInfo;
import com.app.model.PraiseState;
import com.app.model.Topic;
import com.app.model.Tweet;
import com.app.model.UGCCfg;
import com.app.model.User;
import com.app.model.request.CommentTweetRequest;
import com.app.model.request.GetTweetListRequest;
import com.app.model.request.PraiseTweetRequest;
import com.app.model.request.SayHelloRequest;
import com.app.model.request.TopicListRequest;
import com.app.model.request.UpdatePraiseNumRequest;
import com.app.model.response.CommentTweetResponse;
import com.app.model.response.FollowResponse;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetTopicListResponse;
import com.app.model.response.GetTweetListResponse;
import com.app.model.response.PraiseTweetResponse;
import com.app.model.response.SayHelloResponse;
import com.app.model.response.UpdatePraiseNumResponse;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.OfficialTopicListActivity;
import com.app.ui.activity.PerfectInformationToLetter;
import com.app.ui.activity.QAAskActivity;
import com.app.ui.activity.ReleaseThemeActivity;
import com.app.ui.adapter.NewThingItemAdapter;
import com.app.util.EventBusHelper;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.app.widget.autoscrollviewpage.AutoScrollViewPager;
import com.app.widget.dialog.CommonDiaLog;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.BaseTools;
import com.yy.util.LogUtils;
import com.yy.util.date.DateUtils;
import com.yy.util.image.VolleyUtil;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;
import com.yy.widget.TextViewEllipseEndFixed;
import com.yy.widget.pullrefresh.TowHeadRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own HTTP callback, list refresh/load-more listener and click listener, so every API
 * response comes back to onSuccess or onFailure and is told apart only by its apiName string.
 */
public class NewThingFragment extends MyFragment implements NewHttpResponeCallBack, TowHeadRefreshListView.IXListViewListener, View.OnClickListener{

	private YYBaseActivity mActivity;
	private Context mContext;
	private View rootView;
	private TowHeadRefreshListView mListView;
	private NewThingItemAdapter mAdapter;

	/**
	 * One-based database page number. onLoadMore increments it, getDbData resets it to 1, and an
	 * auto refresh sets it back to lastLoadPageNum.
	 */
	private int index = 1;
	/**
	 * Rows per database page, used unless an auto refresh asks for lastLoadCount rows instead.
	 */
	private final int size = 20;
	/**
	 * Row count from the database for the current condition type; onSuccess compares it with the
	 * adapter count to decide whether load-more stays enabled.
	 */
	private int totalCount;

	private AutoScrollViewPager mViewPager;
	private OfficialTopicPagerAdapter mPagerAdapter;
	/**
	 * Banner page count; auto scroll only starts or stops when it is greater than 1.
	 */
	private int mPageCount = 0;
	/**
	 * Banner auto-scroll interval in milliseconds, handed to setInterval when the header is built.
	 */
	private int LOOP_PLAY_TIME = 5000;
	/**
	 * Second argument of mAdapter.setData. onLoadMore sets it to false just before passing its
	 * page in, and onSuccess sets it back to true after that page is shown.
	 */
	private boolean isClearData = true;
	/**
	 * Set by onRefresh so that the next tweet-list request start skips the loading dialog;
	 * onResponeStart clears it again.
	 */
	private boolean isOnRefresh = false;
	private TextView mPublishTv;
	private TextView personNetError;
	private RelativeLayout contentLayout;
	private View emptyfooterView;
	/**
	 * Guards the "no more" footer so it is added to the list only once; onRefresh removes the
	 * footer and clears the flag.
	 */
	private boolean isAddPaddingBottomVie = false;
	/**
	 * Condition type of the last network fetch. On success it is written to preferences and used
	 * as the type the tweets are saved under.
	 */
	private int mSelectType;
	/**
	 * True from getTweetList until the database page that follows the fetch has been shown, or
	 * until the fetch fails. While true, that page is not queued for praise-count updates.
	 */
	private boolean isNetData = false;
	/**
	 * 请求点赞或者更新点赞数时需要的位置
	 */
	private long praiseNum;
	/**
	 * Adapter index that the next praise, follow or say-hello response is applied to. Each new
	 * event overwrites it, so only the most recent click is tracked.
	 */
	private int position;
	/** 更新点赞数时用的计数器 */
	private int handlerCount = 1;
	/** 更新点赞数时的id临时集合 */
	private Map<Integer, List<String>> mLinkedHashMap;
	/** 更新点赞数时的uid临时集合 */
	private Map<Integer, List<String>> mLinkedHashMapUid;
	/**
	 * True only after an EventSendTweet of type 2, so that topic reload shows a loading dialog; it
	 * is cleared when the topic list succeeds or fails.
	 */
	private boolean isShowLoading = false;

	private View topView;
	private ConditionShowTag showTag;
	private ViewPager mPager;
	/**
	 * Layout height of topView read in setNewThingFragment and written back whenever topView is
	 * shown again after being collapsed to 0.
	 */
	private int height;
	private EditText mEditText;
	/**
	 * First visible position saved when scrolling goes idle; -1 means nothing saved yet. With
	 * mScrollTop it restores the offset after an auto refresh.
	 */
	private int mScrollPos = -1;
	private int mScrollTop = -1;
	private LinearLayout commentBar;
	/**
	 * Value of index at the last idle scroll. After an auto refresh index is reset to it, so
	 * load-more continues past the pages that were already shown.
	 */
	private int lastLoadPageNum = 0;
	/**
	 * When true, the database reload asks for page index with lastLoadCount rows instead of size.
	 * For example, three pages of 20 give lastLoadCount 60, so the reload requests page 1 with 60
	 * rows, then restores the scroll and sets index back to lastLoadPageNum (3).
	 */
	private boolean isAutoRefresh = false;
	/**
	 * Rows added to the adapter since it was last cleared. It is reset to 0 whenever page 1 or an
	 * auto refresh replaces the contents, then grows by each page's size.
	 */
	private int lastLoadCount = 0;
	private TextView newSendBtn;
	/**
	 * Set true once the delayed scroll has lined the item up above the comment bar, and cleared by
	 * closeSoft. While true, idle scrolling does not bring back the publish button, and the layout
	 * listener closes the bar when the keyboard hides.
	 */
	private boolean isShowEdit = false;
	/**
	 * Top padding of mPager while topView is shown; while topView is hidden the padding is this
	 * value minus height.
	 */
	private int nearbyTopViewHeight;
	/**
	 * Pixel distance the first child must move within one first-visible item before topView is
	 * hidden or shown.
	 */
	private static int OFFESTY = 20;
	
	public NewThingFragment() {
		super();
	}

	/**
	 * Must run before any scrolling, because the scroll listener only moves topView when it is
	 * non-null. It reads topView's current layout height, so topView needs layout params at that
	 * point, and it sets the pager's initial top padding.
	 */
	public void setNewThingFragment(LinearLayout nearbyTopView, View topView, ViewPager mPager, int heightLin) {
		this.topView = topView;
		this.mPager = mPager;
		height = topView.getLayoutParams().height;
		nearbyTopViewHeight = heightLin;
		mPager.setPadding(mPager.getPaddingLeft(), nearbyTopViewHeight, mPager.getPaddingRight(), mPager.getPaddingBottom());
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registers on EventBus here and unregisters only in onDestroy, so the onEventMainThread
		// handlers run for the whole fragment lifetime, even while no view exists. mContext is the
		// application context, not the activity.
		super.onCreate(savedInstanceState);
		EventBusHelper.getDefault().register(this);
		mActivity = (YYBaseActivity) getActivity();
		mContext = YYApplication.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			// The inflated view is kept across view re-creation, and it is detached from any old
			// parent before being returned. initView still runs each time; the banner header is
			// added to the kept list only once.
			if (rootView == null) {
				rootView = inflater.inflate(
						R.layout.new_thing_tab_layout, container,
						false);
			}
		} catch (Exception e) {
			// If inflating or reusing the kept view throws, a fresh view is inflated so
			// onCreateView still returns a root.
			e.printStackTrace();
			rootView = inflater.inflate(
					R.layout.new_thing_tab_layout, container,
					false);
		}

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// The praise-update maps are created lazily here because onDestroy clears them and sets
		// them to null.
		if (mLinkedHashMap == null) {
			mLinkedHashMap = new LinkedHashMap<Integer, List<String>>();
		}
		if (mLinkedHashMapUid == null) {
			mLinkedHashMapUid = new LinkedHashMap<Integer, List<String>>();
		}
		initView();
		return rootView;
	}
	
	/**
	 * Copies the current user's matcher province into preferences, where getTweetList reads it. It
	 * then looks up views, wires list, scroll, comment-bar and touch listeners, and creates the
	 * adapter and banner header if they do not exist yet.
	 */
	private void initView() {
		YYApplication application = YYApplication.getInstance();
		User user = application.getCurrentUser();
		if (user != null) {
			MatcherInfo currentMatcher = user.getMatcherInfo();
			if (currentMatcher != null) {
				Area area = currentMatcher.getArea();
				if (area != null) {
					YYPreferences.getInstance().setProvinceId(
							area.getProvinceId());
				}
			}
		}

		contentLayout = (RelativeLayout) rootView.findViewById(R.id.layout);
		personNetError = (TextView) rootView
				.findViewById(R.id.tv_person_net_error);
		personNetError.setOnClickListener(this);
		mListView = (TowHeadRefreshListView) rootView
				.findViewById(R.id.new_thing_listview);
		mListView.setHeaderDividersEnabled(true);
		mListView.setFooterDividersEnabled(false);
		mListView.setPullRefreshEnable(true);
		// Load-more starts off; onSuccess turns it on only while the database holds more rows than
		// the adapter shows.
		mListView.setPullLoadEnable(false);
		mListView.setPullLoadFooterView(false);
		mListView.setXListViewListener(this);
		// Compares the top offset of the first visible child across scroll events to tell scroll
		// direction, which drives collapsing topView. The same offset fades the publish button's
		// background.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int endScroll;
			private int startScroll;
			private int startItem;
			private int scrollTop;
			private boolean isIDLE = false;
			private int currentAlf = 0;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					
						// On idle, saves the position and offset for later restore and shows the
						// publish button fully opaque unless the comment bar is in use.
						mScrollPos = mListView.getFirstVisiblePosition();
						if (!isShowEdit) {
							mPublishTv.setVisibility(View.VISIBLE);
							mPublishTv.getBackground().setAlpha(255);
						}
						isIDLE = true;
						currentAlf = 0;
						// Remembers which page was reached, for the index restore after an auto
						// refresh.
						lastLoadPageNum = index;
						if (mAdapter != null && mAdapter.getCount() > 0) {
							View v = mListView.getChildAt(0);
							scrollTop = (v == null) ? 0 : v.getTop();
							mScrollTop = scrollTop;
						}
						// topView comes back on idle only when the list sits exactly at the top,
						// with position 0 and offset 0.
						if (mScrollPos == 0 && scrollTop == 0
								&& topView != null) {
							if (topView.getVisibility() == View.GONE) {
								topView.setVisibility(View.VISIBLE);
								topView.getLayoutParams().height = height;
								mPager.setPadding(mPager.getPaddingLeft(), nearbyTopViewHeight, mPager.getPaddingRight(), mPager.getPaddingBottom());
								mListView.setSelection(0);
								mListView.setPullRefreshEnable(true);
							}
						}
						// Resets the distance tracking so the next gesture measures from a fresh
						// start.
						startScroll = 0;
						endScroll = 0;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// A new first visible item means a different child is measured, so the distance is
				// restarted.
				if (startItem != firstVisibleItem) {
					startScroll = 0;
					endScroll = 0;
				}
				
				if (topView != null && view.getChildAt(0) != null) {
					// 获取滑动方向
					if (startScroll == 0) {
						startScroll = Math.abs(view.getChildAt(0).getTop());
					}
					endScroll = Math.abs(view.getChildAt(0).getTop());
					// Example: startScroll 10 and endScroll 35 give 25 > 20, so topView collapses
					// to height 0, pull refresh is turned off and the pager padding shrinks by
					// height. A change below -20 near the top reverses all of these steps.
					if (endScroll - startScroll > OFFESTY && topView.getVisibility() == View.VISIBLE) {
						mListView.setPullRefreshEnable(false);
						mPager.setPadding(mPager.getPaddingLeft(), nearbyTopViewHeight-height, mPager.getPaddingRight(), mPager.getPaddingBottom());
						topView.setVisibility(View.GONE);
						topView.getLayoutParams().height = 0;
					} else if (endScroll - startScroll < -OFFESTY && topView.getVisibility() == View.GONE && firstVisibleItem <= 1) {
						topView.setVisibility(View.VISIBLE);
						topView.getLayoutParams().height = height;
						mPager.setPadding(mPager.getPaddingLeft(), nearbyTopViewHeight, mPager.getPaddingRight(), mPager.getPaddingBottom());
						mListView.setPullRefreshEnable(true);
						mListView.setSelection(0);
					}
				}
				// Any movement marks the listener as no longer idle, which lets the fade below run
				// again.
				if (endScroll - startScroll != 0) {
					isIDLE = false;
				}
				if (mPublishTv != null && !isIDLE) {
					// Alpha is endScroll / 2.5, clamped to 0..255, and currentAlf holds the
					// largest value in this gesture so the button only fades further. For example,
					// endScroll 400 gives 160 and a background alpha of 95. endScroll 640 gives
					// 256, clamped to 255, which hides the button.
					int alpha = (int) (endScroll / 2.5);
					if (endScroll <= 0) {
						alpha = 0;
					} else if (alpha > 255) {
						alpha = 255;
					}
					if (alpha > currentAlf) {
						currentAlf = alpha;
					} else {
						alpha = currentAlf;
					}
					if ((255 - alpha) <= 0
							&& mPublishTv.getVisibility() == View.VISIBLE) {
						mPublishTv.setVisibility(View.GONE);
					} else if (mPublishTv.getVisibility() == View.VISIBLE) {
						mPublishTv.getBackground().setAlpha(255 - alpha);
					}
				}
				startItem = firstVisibleItem;
			}
		});

		// Adapter and banner header survive view re-creation. The header is added only when
		// mViewPager is still null, so the kept list never gets it twice.
		if (mAdapter == null) {
			mAdapter = new NewThingItemAdapter();
		}

		if (mViewPager == null) {
			View headView = LayoutInflater.from(YYApplication.getInstance()).inflate(R.layout.new_thing_header_layout, null);
			mViewPager = (AutoScrollViewPager) headView.findViewById(R.id.new_thing_authority_pager);
			mViewPager.setInterval(LOOP_PLAY_TIME);
			mViewPager.setAutoScrollDurationFactor(3);

			mListView.addHeaderView(headView);
		}
		mListView.setAdapter(mAdapter);
		mPublishTv = (TextView) rootView.findViewById(R.id.new_thing_publish_iv);// 发表新鲜
		mPublishTv.setOnClickListener(this);
		// The comment input bar belongs to HomeActivity. When the host is a different activity,
		// mEditText, newSendBtn and commentBar stay null.
		if (mActivity != null && mActivity instanceof HomeActivity) {
			HomeActivity homeActivity = (HomeActivity) mActivity;
			if (homeActivity != null) {
				commentBar = homeActivity.getEditextLauoyt();
				if (commentBar != null) {
					mEditText = (EditText) commentBar
							.findViewById(R.id.edit_text);
					mEditText.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) { // 输入的内容变化的监听
							// The send button is enabled only while the input holds at least one
							// character. newSendBtn is assigned a few lines below, before any text
							// change can fire.
							if (s.length() > 0) {
								newSendBtn.setEnabled(true);
							} else {
								newSendBtn.setEnabled(false);
							}
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
						}

					});

					newSendBtn = (TextView) commentBar.findViewById(R.id.new_send_btn);
					newSendBtn.setEnabled(false);
					// 发送
					newSendBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The tweet being commented on is stored as the button's tag by the
							// NewThingItemEvent handler.
							Object object = v.getTag();
							if (object instanceof Tweet) {
								Tweet tweet = (Tweet) object;
								commentTweet(tweet);
							}
						}
					});
				}
			}
		}
		
		mListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the list closes the comment bar and keyboard. Returning false lets
				// the list still handle the touch and scroll.
				closeSoft();
				return false;
			}
		});
	}

	/**
	 * Resets index and handlerCount to 1, then reads the row count and page 1 for the saved
	 * condition type through nested database callbacks. Non-empty rows go through onSuccess, which
	 * clears and refills the adapter because index is 1.
	 */
	private void getDbData(final boolean isGetTweetList)
	{
		final int type = YYPreferences.getInstance().getConditionType();
		index = 1;
		handlerCount = 1;
		YouYuanDb.getInstance().getTweetTotalCount(type, new YouYuanDb.IGetDBCallBack<Integer>() {
			
			@Override
			public void callBack(Integer object) {
				
				totalCount = object;
				if(LogUtils.DEBUG)
				{
					LogUtils.d("tweetObjToJson getDbData"+totalCount + ", index " + index +", lastLoadCount "+lastLoadCount+", size "+size+", isAutoRefresh "+isAutoRefresh);
				}
				// During an auto refresh the page size becomes lastLoadCount, so every previously
				// shown row comes back in one page.
				YouYuanDb.getInstance().getAllTweetList(index, isAutoRefresh ? lastLoadCount : size, type, new YouYuanDb.IGetDBCallBack<List<Tweet>>() {
					
					@Override
					public void callBack(List<Tweet> object) {
						
						if(LogUtils.DEBUG)
						{
							LogUtils.d("tweetObjToJson UpdateNewThingRedDotEvent getAllTweetList:"+object + ", totalCount " + totalCount);
						}
						if(object != null && object.size() > 0)
						{					
							onSuccess("/ugcTweet2/tweetList", object);
							if(isAutoRefresh)
							{
								if(mScrollPos != -1 && mScrollTop != -1 && mListView != null)
								{
									mListView.setSelectionFromTop(mScrollPos, mScrollTop);
								}
								// Restores index after the enlarged page so the next load-more
								// asks for the page after those already shown. isAutoRefresh is
								// cleared only after a non-empty result.
								index = lastLoadPageNum;
								isAutoRefresh = false;
							}
							// Clears the application's new-tweet flag once the database has
							// produced rows.
							YYApplication.getInstance().setNewTweet(false);
						} else {
							// Only the first-show path (getDbData(true)) falls back to the network
							// when the DB is empty. Refresh and event-driven reloads with an empty
							// DB empty the list and stop the refresh header.
							if (isGetTweetList) {
								getTweetList(type, 1, "0");
							} else if (mAdapter != null) {
								mAdapter.clearData();
								mAdapter.notifyDataSetChanged();
								onLoadFinish();
							}
						}
					}
				 });
			}
		});
	}
	
	/**
	 * Asks for official topics of the "topic" and "qa" types; the response refills the banner in
	 * onSuccess.
	 */
	private void getOfficialTweet() {
		ArrayList<String> types = new ArrayList<String>();
		types.add("topic");
		types.add("qa");
		TopicListRequest tweetListRequest = new TopicListRequest(types);
		RequestApiData.getInstance().topicList(tweetListRequest,
				GetTopicListResponse.class, this);
	}

	/**
	 * Fetches the latest tweets starting from message id "0". femaleFirst is 1 only when the
	 * stored gender is 0, and the province id comes from preferences. The type is kept in
	 * mSelectType for saving, and isNetData marks the fetch as in flight.
	 */
	private void getTweetList(int type,int isAll,String lastMsgId) {
		mSelectType = type;
		isNetData = true;
		int femaleFirst = 1;
		if(YYPreferences.getInstance().getGender() != 0)
		{
			femaleFirst = 0;
		}
		int provinceId = YYPreferences.getInstance().getProvinceId();
		GetTweetListRequest tweetListRequest = new GetTweetListRequest(femaleFirst, lastMsgId, "0", provinceId);
		RequestApiData.getInstance().getTweetList(tweetListRequest,
				GetTweetListResponse.class, this);
	}

	/**
	 * Only a change flagged by the event refreshes the stored province and reloads through
	 * onRefresh.
	 */
	public void onEventMainThread(ChangeMatcherEvent item) {
		YYApplication application = YYApplication.getInstance();
		if(item != null && item.getIsChange())
		{
			User user = application.getCurrentUser();
			if (user != null) {
				MatcherInfo currentMatcher = user.getMatcherInfo();
				if (currentMatcher != null) {
					Area area = currentMatcher.getArea();
					if (area != null) {
						YYPreferences.getInstance().setProvinceId(
								area.getProvinceId());
					}
				}
			}
			onRefresh();
		}
	}
	
	public void onEventMainThread(EventUpdateDBTweet item) {
		// Reloads every row shown so far from the database and restores the scroll position,
		// without a network call.
		isAutoRefresh = true;
		getDbData(false);
	}
	
	@Override
	protected void onVisible(boolean isInit) {
		isShowLoading = false;
		autoUpdateTweet();
	}

	public void autoUpdateTweet() {
		if (LogUtils.DEBUG) {

			LogUtils.d("autoUpdateTweet isNewTweet="
					+ (YYApplication.getInstance().isNewTweet())+ ", mListView "+mListView);
		}
		getOfficialTweet();
		if(!YYApplication.getInstance().isNewTweet())
		{
			getDbData(true);
		} else {
			if(mListView != null)
			{
				mListView.startRefresh("");
			}
		}
		
	}

	@Override
	public void onResponeStart(String apiName) {
		if(mActivity != null && !mActivity.isFinishing())
		{
			LogUtils.d("apiName=="+apiName);
			if ("/ugc2/topicList".equals(apiName)) {
				if (isShowLoading) {
					mActivity.showLoadingDialog("加载中...");
				}
			} else if ("/ugcTweet2/tweetList".equals(apiName)) {
				if (!YYApplication.getInstance().isNewTweet() && !isOnRefresh) {
					mActivity.showLoadingDialog("加载中...");
				} else {
					isOnRefresh = false;
				}
			} else if ("/ugcTweet2/praise".equals(apiName)) {
				mActivity.showLoadingDialog("点赞中...");
			} else if ("/space/follow".equals(apiName)) {
				mActivity.showLoadingDialog("关注中...");
			}
			contentLayout.setVisibility(View.VISIBLE);
			personNetError.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoading(String apiName, long count, long current) {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String apiName, Object object) {
		if (mActivity != null && !mActivity.isFinishing()) {
			if ("/ugc2/topicList".equals(apiName)) {
				if (object instanceof GetTopicListResponse) {
					GetTopicListResponse response = (GetTopicListResponse) object;
					ArrayList<Topic> listTopics = response.getTopicList();
					if (listTopics != null && listTopics.size() > 0) {
						// Auto scroll is stopped before the topics are swapped and restarted with
						// the new page count. The pager adapter is created and attached only once.
						stopAutoScroll();
						if (mPagerAdapter == null) {
							mPagerAdapter = new OfficialTopicPagerAdapter();
							if (mViewPager != null) {
								mViewPager.setVisibility(View.VISIBLE);
								mViewPager.setAdapter(mPagerAdapter);
							}
						}
						mPagerAdapter.setData(listTopics);
						mPagerAdapter.notifyDataSetChanged();
						mPageCount = mPagerAdapter.getCount();
						startAutoScroll();
					}
				}
				if (isShowLoading) {
					isShowLoading = false;
				}
			}else if("/msg/sayHello".equals(apiName)){
				SayHelloResponse mSayHelloResponse = (SayHelloResponse) object;
				if(mSayHelloResponse != null){
					sayHelloSuccess(mSayHelloResponse);
				}
			}else if("/ugcTweet2/tweetList".equals(apiName)){
				if(object instanceof GetTweetListResponse){
					// The condition type is persisted only after a successful fetch, so a failed
					// request keeps the old type.
					YYPreferences.getInstance().setConditionType(mSelectType);
					isClearData = true;
					GetTweetListResponse response = (GetTweetListResponse) object;
					String lastMsgId = response.getLastTweetId();  //最新的鲜事id
					// The newest tweet id is stored unless it is empty or "0".
					if (!StringUtils.isEmpty(lastMsgId) && !"0".equals(lastMsgId)) {
						YYPreferences.getInstance().setNewestThingId(lastMsgId);
					}
					ArrayList<Tweet> listTweets = response.getTweetList();
					if (listTweets != null && listTweets.size() > 0) {
						// Network rows are not shown directly. They are saved, and the save
						// callback reloads page 1 from the database, which re-enters onSuccess
						// through the ArrayList branch.
						YouYuanDb.getInstance().saveTweetListAsync(listTweets, mSelectType, new YouYuanDb.ISaveOkListener() {
							
							@Override
							public void onSaveOk() {
								getDbData(false);
							}
						});
					} else {
						onLoadFinish();
						mActivity.dismissLoadingDialog();
					}
				} else if(object instanceof ArrayList){
					ArrayList<Tweet> result = (ArrayList<Tweet>) object;
					if (mAdapter != null) {
						if (YYApplication.getInstance().isNewTweet()) {
							EventBusHelper.getDefault()
									.post(new UpdateNewThingRedDotEvent());
						}
						if (result != null && result.size() > 0) {
							ArrayList<Tweet> listTweets = result;
							// Page 1 or an auto refresh replaces the adapter contents and restarts
							// lastLoadCount. Later pages add their size, for example 20 + 20 = 40
							// after the second page.
							if (index == 1 || isAutoRefresh) {
								lastLoadCount = 0;
								mAdapter.clearData();
							}
							lastLoadCount = lastLoadCount+listTweets.size();
							mAdapter.setData(listTweets, isClearData);
							mAdapter.notifyDataSetChanged();
							if (!isClearData) {
								isClearData = true;
							}
							LogUtils.v("isNetData ====updatePraiseNum==== "+isNetData+"  result.size() == "+result.size() +"  ==index=="+index);
							// A page that comes right after a network fetch still has isNetData
							// set, so its ids are not queued for a praise-count update.
							if (!isNetData) {
								ArrayList<String> stringIds = new ArrayList<String>();
								ArrayList<String> stringUids = new ArrayList<String>();
								for (Tweet tweet : result) {
									stringIds.add(tweet.getId());
									if (tweet.getUserBase() != null) {
										stringUids.add(tweet.getUserBase().getId());
									}
								}
								// Both maps are keyed by the page number in index, and
								// handlerPraiseNum walks them from handlerCount. getDbData resets
								// both counters to 1 so they start aligned. Reloading a page
								// overwrites its entry. A page loaded while an earlier page's
								// request is out waits for the chain to reach it.
								mLinkedHashMap.put(index, stringIds);
								mLinkedHashMapUid.put(index, stringUids);
								if (handlerCount == index) {
									handlerPraiseNum();
								}
							}
						}
						int adapterCount = mAdapter.getCount();
						if(LogUtils.DEBUG)
						{
							LogUtils.d("adapterCount "+adapterCount + ", totalCount " + totalCount);
						}
						// Example: totalCount 45 with 40 rows shown keeps load-more on. At 45 of
						// 45 load-more is turned off and the "no more" footer is added, once per
						// refresh.
						if(totalCount > adapterCount)
						{
							mListView.setPullLoadEnable(true);
							mListView.setPullLoadFooterView(true);
						} else {
							
							mListView.setPullLoadEnable(false);
							mListView.setPullLoadFooterView(false);
							 if (!isAddPaddingBottomVie) {//底部添加booter占位图
								 if (emptyfooterView == null) {
									 emptyfooterView = LayoutInflater.from(YYApplication.getInstance()).inflate(R.layout.new_thing_not_more_footer_layout, null);
								 }
								 mListView.addFooterView(emptyfooterView);
								 isAddPaddingBottomVie = true;
							 }
						}
						onLoadFinish();
						mActivity.dismissLoadingDialog();
						
						// An empty adapter swaps the list out for the tappable network-error view.
						if (adapterCount <= 0) {
							contentLayout.setVisibility(View.GONE);
							personNetError.setVisibility(View.VISIBLE);
						} else {
							contentLayout.setVisibility(View.VISIBLE);
							personNetError.setVisibility(View.GONE);
						}
						// Ends the network-fetch state, so later database pages are queued for
						// praise updates again.
						isNetData = false;
					}
				}else{
					onLoadFinish();
					mActivity.dismissLoadingDialog();
				}
			}else if("/ugc2/comment".equals(apiName)) {//评论
				if(object instanceof CommentTweetResponse){
					CommentTweetResponse mCommentTweetResponse=(CommentTweetResponse) object;
					// On success, the bar is closed and the config's hasCard flag is set to 0 when
					// it was 1.
					if(mCommentTweetResponse.getIsSucceed()==1){
						closeSoft();
						Tools.showToast("评论信发送成功，请等待回复");
						GetConfigInfoResponse configInfo = YYApplication
								.getInstance().getConfigInfo();
						if (configInfo != null) {
							UGCCfg ugcCfg = configInfo.getUgcCfg();
							if (ugcCfg != null && ugcCfg.getHasCard() == 1) {
								ugcCfg.setHasCard(0);
							}
						}
					}else{
						String msg=mCommentTweetResponse.getMsg();
						int errType=mCommentTweetResponse.getErrType();
						// Error types 9, 15, 11 and 50 each go to their own handler. Any other
						// error shows the pay dialog when a pay URL is given, and a toast of the
						// message otherwise.
						if(errType==9){
							realNnamePhone(msg);
						}else if(errType==15){
							Intent intent = new Intent("com.yy.SHOW_SAYHELLO_ERROR");
							intent.putExtra("errorCode", -21);
							intent.putExtra("errorMsg", msg);
							YYApplication.getInstance().sendBroadcast(intent);
						}else if(errType == 11){
							Intent intent = new Intent(mContext, PerfectInformationToLetter.class);
							intent.putExtra("userBase", YYApplication.getInstance().getCurrentUser());
							mActivity.startActivity(intent);
						}else if(errType == 50) {
							realNameIdentification(msg);
						} else {
							String url=mCommentTweetResponse.getPayUrl();
							if (!StringUtils.isEmpty(url)) {
								showPayUrl(url);
							} else {
								Tools.showToast(msg);
							}
						}
					}
				}
			}else if("/ugcTweet2/praise".equals(apiName)){//点赞
				// The result is applied to the row saved in position, and the new count is the
				// stored praiseNum plus one (7 becomes 8), not a count from the server. The row is
				// also written back to the database.
				mActivity.dismissLoadingDialog();
				if(object != null && object instanceof PraiseTweetResponse){
					PraiseTweetResponse mPraisesResponse = (PraiseTweetResponse) object;
					if(mPraisesResponse != null && mPraisesResponse.getIsSucceed() == 1 ){//点赞成功
						Tools.showToast("点赞成功");
						if(mAdapter != null){
							Object item = mAdapter.getItem(position);
							if(item != null && item instanceof Tweet){
								Tweet tweet = (Tweet) item;
								tweet.setIsPraise(1);
								tweet.setPraiseNum(praiseNum+1);
								mAdapter.notifyDataSetChanged();
								YouYuanDb.getInstance().updateNewTweet(tweet);
							}
						}
					}else{
						String msg = mPraisesResponse.getMsg();
						if(!StringUtils.isEmpty(msg)){
							Tools.showToast(msg);
						}else{
							Tools.showToast("点赞失败");
						}
					}
				}
			}else if("/ugcTweet2/updatePraiseNum".equals(apiName)){//更新点赞
				if(object instanceof UpdatePraiseNumResponse){
					UpdatePraiseNumResponse mPraisesResponse = (UpdatePraiseNumResponse) object;
					// The states are cleared inside the save callback once they have been applied,
					// and the chain then moves on to the next page.
					final ArrayList<PraiseState> praiseStates = mPraisesResponse.getListState();
					if(praiseStates != null && praiseStates.size() > 0){
						LogUtils.v("更新点赞数量===========>>>>>>praiseStates.size()>>> "+praiseStates.size());
						YouYuanDb.getInstance().updateTweetState(praiseStates, new YouYuanDb.ISaveOkListener() {
							
							@Override
							public void onSaveOk() {
								// The chain advances inside this DB callback, or below when the
								// server returns no states. For a response of another type,
								// handlerCount is not bumped and the page's entry stays in both maps.
								if(mLinkedHashMap != null){
									// Rows are updated only if the page being handled still has
									// queued ids.
									ArrayList<String> arrayList = (ArrayList<String>) mLinkedHashMap.get(handlerCount);
									if(arrayList != null && arrayList.size() > 0){
										if(mAdapter != null){
											for(PraiseState state : praiseStates){
												mAdapter.updateTweet(state);
											}
											mAdapter.notifyDataSetChanged();
										}
									}
									mLinkedHashMapUid.remove(Integer.valueOf(handlerCount));
									praiseStates.clear();
									mLinkedHashMap.remove(Integer.valueOf(handlerCount));
									handlerCount += 1;
									handlerPraiseNum();
								}
							}
						});
					} else if (mLinkedHashMap != null) {
						mLinkedHashMapUid.remove(Integer.valueOf(handlerCount));
						mLinkedHashMap.remove(Integer.valueOf(handlerCount));
						handlerCount += 1;
						handlerPraiseNum();
					}
				}
			}else if("/space/follow".equals(apiName)) {//关注
				// On success, posts a follow count of 1, marks the saved row as followed and
				// stores it. The server's message is shown whether or not the follow succeeded.
				mActivity.dismissLoadingDialog();
				if(object instanceof FollowResponse) {
					FollowResponse apiFollow = (FollowResponse) object;
					if(apiFollow.getIsSucceed() == 1) {
						EventBusHelper.getDefault().post(
								new AttentionNumberEvent(1));
						if(mAdapter != null){
							Object item = mAdapter.getItem(position);
							if (item instanceof Tweet) {
								Tweet tweet = (Tweet) item;
								tweet.setIsFollow(1);
								mAdapter.notifyDataSetChanged();
								YouYuanDb.getInstance().updateNewTweet(tweet);
							}
						}
					}
					Tools.showToast(apiFollow.getMsg());
				}
			}
		}
	}
	
	/**
	 * The dialog is shown only when Tools.isRealNameVerify() is true, and confirming broadcasts
	 * error code -6 with the message. Otherwise the method does nothing.
	 */
	private void realNameIdentification(final String msg) {
		if (Tools.isRealNameVerify()) {
			CommonDiaLog
					.newInstance(
							12,
							new String[] {
									getActivity().getResources().getString(
											R.string.real_name_identification_title_2),
									getActivity().getResources().getString(
											R.string.real_name_identification_hint_1) },
							new CommonDiaLog.DialogListener() {

								@Override
								public void onClickOk() {
									Intent intent = new Intent("com.yy.SHOW_SAYHELLO_ERROR");
									intent.putExtra("errorCode", -6);
									intent.putExtra("errorMsg", msg);
									YYApplication.getInstance().sendBroadcast(intent);
								}

								@Override
								public void onClickCancal() {

								}
							}).show(getActivity().getSupportFragmentManager());
		}
	}
	
	@Override
	public void onFailure(String apiName, Throwable t, int errorNo,
			String strMsg) {
		// A non-empty strMsg is shown on its own, and none of the per-API branches below run for
		// it.
		if(!StringUtils.isEmpty(strMsg)){
			Tools.showToast(strMsg);
		}else if ("/ugc2/topicList".equals(apiName)) {
			Tools.showToast("获取官方话题列表失败！");
			if(isShowLoading){
				isShowLoading = false;
			}
		}else if("/ugcTweet2/tweetList".equals(apiName)){
			Tools.showToast("获取新鲜事列表失败！");
			isNetData = false;
		}else if ("/ugc2/comment".equals(apiName)) {//评论
			Tools.showToast("发送评论失败");
		}else if("/ugcTweet2/praise".equals(apiName)){//点赞
			Tools.showToast("点赞失败");
		}else if("/ugcTweet2/updatePraiseNum".equals(apiName)){//更新点赞数失败
			// A failed praise update drops the current page's entry and moves to the next page,
			// the same as an empty result.
			LogUtils.v("更新点赞数量===========>>>>>>失败>>> "+handlerCount);
			mLinkedHashMapUid.remove(Integer.valueOf(handlerCount));
			mLinkedHashMap.remove(Integer.valueOf(handlerCount));
			handlerCount += 1;
			handlerPraiseNum();
		}
		// Every failure dismisses the dialog, stops the refresh and load-more indicators, and
		// shows the error view when the adapter is empty.
		mActivity.dismissLoadingDialog();
		onLoadFinish();
		
		if(mAdapter.getCount() <= 0){
			contentLayout.setVisibility(View.GONE);
			personNetError.setVisibility(View.VISIBLE);
		}else{
			contentLayout.setVisibility(View.VISIBLE);
			personNetError.setVisibility(View.GONE);
		}
	}

	private void realNnamePhone(final String msg) {
		// Same confirm-then-broadcast path as realNameIdentification. When verification is not
		// required, the broadcast is sent right away without a dialog.
		if (Tools.isRealNameVerify()) {
			CommonDiaLog.newInstance(12,
					new String[] { getActivity().getResources().getString(R.string.real_name_identification_title_2),
							getActivity().getResources().getString(R.string.real_name_identification_hint_2) }
				,new CommonDiaLog.DialogListener() {
							
							@Override
							public void onClickOk() {
								Intent intent = new Intent("com.yy.SHOW_SAYHELLO_ERROR");
								intent.putExtra("errorCode", -6);
								intent.putExtra("errorMsg", msg);
								YYApplication.getInstance().sendBroadcast(intent);
							}
							
							@Override
							public void onClickCancal() {
								
							}
						}).show(getActivity().getSupportFragmentManager());
		} else {
			Intent intent = new Intent("com.yy.SHOW_SAYHELLO_ERROR");
			intent.putExtra("errorCode", -6);
			intent.putExtra("errorMsg", msg);
			YYApplication.getInstance().sendBroadcast(intent);
		}
	}
	
	/**
	 * Builds one banner page per topic. setData copies the given list into the adapter's own list.
	 * A single default bitmap, decoded when the adapter is created, is shown until the remote
	 * image loads.
	 */
	class OfficialTopicPagerAdapter extends PagerAdapter {

		private ArrayList<Topic> listTopics;
		final Bitmap defaultBitmap = BitmapFactory
				.decodeResource(getResources(), R.drawable.new_thing_official_topic_bg);

		public ArrayList<Topic> getListTopics() {
			return listTopics;
		}

		public void setData(ArrayList<Topic> listTopics) {
			if (this.listTopics == null) {
				this.listTopics = new ArrayList<Topic>();
			}
			this.listTopics.clear();
			this.listTopics.addAll(listTopics);
		}

		@Override
		public int getCount() {
			return listTopics != null ? listTopics.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = View.inflate(mActivity,
					R.layout.new_thing_official_item_layout, null);
			// A tap opens the topic's link when it has one. Otherwise a "qa" topic opens the ask
			// screen and any other type opens the topic list.
			final Topic topic = listTopics.get(position);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.new_thing_official_item_image_id);

			final String imgUrl = topic.getImgUrl();
			imageView.setImageBitmap(defaultBitmap);// 先设置默认图
			imageView.setTag(R.id.tab_mode_obj, topic);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Object object = v.getTag(R.id.tab_mode_obj);
					if (object instanceof Topic) {
						Topic mTopic = (Topic) object;
						if (!StringUtils.isEmpty(mTopic.getLinkUrl())) {
							mActivity.showWebViewActivity(mTopic.getLinkUrl(),
									"");
						} else if (mTopic.getType().equals("qa")) {
							Intent intent = new Intent(mActivity,
									QAAskActivity.class);
							intent.putExtra("topic", mTopic);
							intent.putExtra("clas", QaAskLifeHabitFragment.class);
							intent.putExtra("from", "topicQA");
							mActivity.startActivity(intent);
						} else {
							Intent intent = new Intent(mActivity,
									OfficialTopicListActivity.class);
							intent.putExtra("officialTopic", topic);
							mActivity.startActivity(intent);
							UmsAgent.onCBtn(mContext, "OfficialTopicListItemClick");
						}
					}
				}
			});
			// The URL tag uses the untyped slot, apart from the keyed slot that holds the topic,
			// so the click handler still finds the topic.
			if (!StringUtils.isEmpty(imgUrl)) {
				imageView.setTag(imgUrl);
				YYApplication
						.getInstance()
						.getUGCImageLoader()
						.get(imgUrl,
								VolleyUtil.getImageListener(imageView));

			}

			TextView name = (TextView) view
					.findViewById(R.id.new_thing_official_item_name);
			name.setText(topic.getName());
			TextView commentNum = (TextView) view
					.findViewById(R.id.new_thing_official_item_comment_num);
			// "qa" topics hide the participant count. Other topics show the reply count with
			// negative values shown as 0, so -3 becomes 0.
			if (topic.getType().equals("qa")) {
				commentNum.setVisibility(View.INVISIBLE);
			} else {
				int num = topic.getReplyNum();
				num = num > 0 ? num : 0;
				commentNum.setText(num + "人参与");
				commentNum.setVisibility(View.VISIBLE);
			}

			TextViewEllipseEndFixed textView = (TextViewEllipseEndFixed) view
					.findViewById(R.id.new_thing_official_item_text);
			String text = topic.getText();
			textView.clearText();
			if (!StringUtils.isEmpty(text)) {
				textView.setMaxLines(1);
				textView.setText(text);
			}

			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView((View) object);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// The host activity must implement ConditionShowTag, or this cast throws a
		// ClassCastException.
		showTag = (ConditionShowTag) activity;
		super.onAttach(activity);
	}
	
	@Override
	public void onPause() {
		// Banner scrolling stops and the application bitmap cache is cleared on every pause;
		// onResume restarts the scrolling.
		super.onPause();
		stopAutoScroll();
		clearImageCache();
	}

	@Override
	public void onResume() {
		super.onResume();
		startAutoScroll();
	}

	public void clearImageCache() {
		YYApplication.getInstance().clearBitmapLruCache();
	}

	public void stopAutoScroll() {
		// A single banner page never auto-scrolls, and the isAutoScroll checks keep start and stop
		// from being repeated.
		if (mViewPager != null && mPageCount > 1 && mViewPager.isAutoScroll()) {
			mViewPager.stopAutoScroll();
		}
	}

	public void startAutoScroll() {
		if (mViewPager != null && mPageCount > 1
				&& !mViewPager.isAutoScroll()) {
			mViewPager.startAutoScroll();
		}
	}

	@Override
	public void onRefresh() {
		if(emptyfooterView != null && mListView != null) {
			mListView.removeFooterView(emptyfooterView);
			isAddPaddingBottomVie = false;
		}
		if(YYApplication.getInstance().isNewTweet())
		{
			getDbData(false);
		} else {
			isOnRefresh = true;
			getOfficialTweet();
			getTweetList(YYPreferences.getInstance().getConditionType(),1,"0");
		}
	}

	@Override
	public void onLoadMore() {
		// Ignores calls less than 500 ms apart. It reads the next database page and passes it to
		// onSuccess with isClearData false. An empty page leaves index already incremented.
		if (!Tools.isFastDoubleClick(500)) {
			index++;
			final int type = YYPreferences.getInstance().getConditionType();
			if(LogUtils.DEBUG)
			{
				LogUtils.d("getDbData onLoadMore "+totalCount + ", index " + index +", lastLoadCount "+lastLoadCount+", size "+size+", isAutoRefresh "+isAutoRefresh);
			}
			YouYuanDb.getInstance().getAllTweetList(index, isAutoRefresh ? lastLoadCount : size, type, new YouYuanDb.IGetDBCallBack<List<Tweet>>() {
				
				@Override
				public void callBack(List<Tweet> object) {
					if(object != null && object.size() > 0)
					{
						isClearData = false;
						onSuccess("/ugcTweet2/tweetList", object);
						if(isAutoRefresh)
						{
							if(mScrollPos != -1 && mScrollTop != -1 && mListView != null)
							{
								mListView.setSelectionFromTop(mScrollPos, mScrollTop);
							}
							index = lastLoadPageNum;
							isAutoRefresh = false;
						}
					}
				}
			 });
		}
	}

	@SuppressLint("NewApi")
	private void setIconBackground(int id, View view) {
		if (view == null) {
			return;
		}
		if (mActivity == null) {
			return;
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackgroundDrawable(mActivity.getResources().getDrawable(id));
		} else {
			view.setBackground(mActivity.getResources().getDrawable(id));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_thing_publish_iv:// 发表新鲜事
			UmsAgent.onCBtn(getActivity(), "editReleaseThemeBtnClick");
			mActivity.startActivity(new Intent(getActivity(),
					ReleaseThemeActivity.class));
			break;
		// Tapping the error view retries topics and page 1 from the network, at most once per 500
		// ms.
		case R.id.tv_person_net_error:
			if (!Tools.isFastDoubleClick(500)) {
				getOfficialTweet();
				getTweetList(YYPreferences.getInstance().getConditionType(), 1,
						"0");
			}
			break;
		default:
			break;
		}
	}

	private void saveCondition() {
		// Refetches page 1 for the last condition type used on the network.
		getTweetList(mSelectType, 1, "0");
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		LogUtils.v("onBackPressed");
		closeSoft();
	}

	private void onLoadFinish() {
		// Stops both list indicators and stamps the refresh header with the current time formatted
		// as yyyy-MM-dd HH:mm.
		mListView.stopRefresh();
		mListView.stopLoadMore();

		mListView.setRefreshTime(DateUtils.getNowDateFormat("yyyy-MM-dd HH:mm"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The maps are emptied and set to null, and the null checks in handlerPraiseNum and
		// onSuccess stop the praise-update chain after this.
		if (mLinkedHashMap != null) {
			mLinkedHashMap.clear();
			mLinkedHashMap = null;
		}
		if (mLinkedHashMapUid != null) {
			mLinkedHashMapUid.clear();
			mLinkedHashMapUid = null;
		}
		EventBusHelper.getDefault().unregister(this);
	}

	/**
	 * @Description 发表成功之后刷新页面事件
	 */
	public void onEventMainThread(EventSendTweet event) {
		// Type 2 reloads only the banner, with a loading dialog; any other type refetches the
		// tweet page from the network.
		if (event != null) {
			if ( event.getType() == 2) {//type==2 只刷新官方话题
				isShowLoading = true;
				getOfficialTweet();
			}else{
				getTweetList(YYPreferences.getInstance().getConditionType(),1,"0");
			}
		}
	}
	
	public void onEventMainThread(EventPraise event) {
		// Applies only successful praises that came from elsewhere to the matching adapter row.
		if (event != null && event.isOnSussess() && mAdapter != null) {
			mAdapter.updateTweet(event.getTweet());
		}
	}
	
	/**
	 * @Description 解锁之后刷新页面事件
	 */
	public void onEventMainThread(EventUnlock event) {
		if (event != null) {
			// Marks the next database reload as an auto refresh, so the save callback after this
			// fetch reloads every row shown so far.
			isAutoRefresh = true;
			getTweetList(YYPreferences.getInstance().getConditionType(),1,"0");
		}
	}
	
	/**
	 * @Description 删除某一项鲜事
	 */
	public void onEventMainThread(EventDeteltComment event) {
		if (event != null) {
			// The row is deleted from the database first, and the list is then rebuilt from page
			// 1.
			YouYuanDb.getInstance().deleteTweet(event.getTweetId(), new YouYuanDb.ISaveOkListener() {
				@Override
				public void onSaveOk() {
					getDbData(false);
				}
			});
		}
	}
	
	/**
	 * Counts comment-bar openings since the layout listener last saw the keyboard hidden; the
	 * delayed scroll uses it to choose its formula.
	 */
	private int isOpen = 0;
	
	/**
	 * Opens the comment bar and keyboard for the tapped row, then scrolls the row so it ends just
	 * above the input bar. A layout listener closes the bar when the keyboard goes away while the
	 * bar is in use. mEditText and commentBar are used without null checks, so this needs
	 * HomeActivity's bar.
	 */
	public void onEventMainThread(final NewThingItemEvent event) {
		if(event != null && event.isShow()) {
			mEditText.setFocusable(true);
			mEditText.setFocusableInTouchMode(true);
			mEditText.requestFocus();
			openSoft();
			isOpen++;
			final View view = event.getView();
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			LogUtils.i("onEventMainThread","the convertview's locationY in the fragment = " + location[1]);
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				
				@Override
				public void onGlobalLayout() {
					// The keyboard counts as shown when the window is taller than this root by
					// more than a third of the screen. For example, screen height 1920 gives a
					// threshold of 640.
					int diffHeight = rootView.getRootView().getHeight() - rootView.getHeight();
					int screenHeight = YYPreferences.getInstance().getScreenHeight();
					boolean isShow = diffHeight > (screenHeight / 3);
					if (isShow) {
						LogUtils.i("onEventMainThread", "the input box is show !!");
					} else {
						LogUtils.i("onEventMainThread", "the input box is hidden !!=" + isShowEdit);
						isOpen = 0;
						if (commentBar != null && commentBar.getVisibility() == View.VISIBLE
								&& isShowEdit) {
							closeSoft();
						}
					}
				}
			});
			
			// Runs 500 ms later so the keyboard and bar have settled. Example: item top 900, bar
			// top 1000, item height 300 gives a scroll of 200 px. When isOpen is 0, itemY +
			// (eventY - itemY) reduces to event.getY(), so the event's Y replaces the item's top.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					final int inputBoxY;
					int[] location = new int[2];
					commentBar.getLocationOnScreen(location);
					inputBoxY = location[1];
					LogUtils.i("onEventMainThread","the input box loactionY = " + inputBoxY);
					View view = event.getView();
					int[] location2 = new int[2];
					view.getLocationOnScreen(location2);
					int itemY = location2[1];
					LogUtils.i("onEventMainThread","the convertview's locationY after inputbox shown = " + location2[1]);
				
					int scrollY;
					if(isOpen > 0){
						scrollY =  itemY - inputBoxY + view.getHeight(); 
					} else {
						int diff = event.getY() - itemY;
						LogUtils.i("onEventMainThread", "the scrollY diff ::" + diff);
						scrollY =  itemY + diff - inputBoxY + view.getHeight(); 
					}
					LogUtils.i("onEventMainThread", "the scrollY is ::" + scrollY);
					LogUtils.i("onEventMainThread", "the item view height  ::" + view.getHeight() ); 
					mListView.smoothScrollBy(scrollY, 200);
					isShowEdit = true;
				}
			} , 500);
			if (event.getTweet() != null) {
				// The send button carries the target tweet so its click handler can comment on it.
				newSendBtn.setTag(event.getTweet());
			}
		}
	}

	/**
	 * Needs a tweet with a user. A blank trimmed comment only shows a toast. Otherwise the
	 * author's id is sent in both user fields, and the input is cleared and closed without waiting
	 * for the response.
	 */
	private void commentTweet(Tweet tweet) {

		if (tweet == null || tweet.getUserBase() == null) {
			return;
		}
		String comment = mEditText.getText().toString().trim();
		if (StringUtils.isEmpty(comment)) {
			BaseTools.showToast("您没有输入评论内容哦");
		} else {
			String userId = tweet.getUserBase().getId();
			CommentTweetRequest request = new CommentTweetRequest(userId,
					tweet.getId(), comment,userId);
			RequestApiData.getInstance().commentTweet(request,
					CommentTweetResponse.class, this);

			mEditText.setText("");
			mPublishTv.setVisibility(View.VISIBLE);
			mEditText.setTag(null);
			closeSoft();
		}
	}

	public void onEventMainThread(NewThingItemPrais event) {
		// A position of 0 or more sends a praise request and records the count and position that
		// the response is applied to. A negative position only updates the adapter row.
		if (event != null && event.getTweet() != null) {
			if( event.getPosition() >= 0 ){
				praiseNum = event.getTweet().getPraiseNum();
				position = event.getPosition();
				LogUtils.v("position ==== "+position);
				PraiseTweetRequest praises = new PraiseTweetRequest(
						event.getTweet().getUserBase().getId(),
						event.getTweet().getId());
				RequestApiData.getInstance().praiseTweet(praises,
						PraiseTweetResponse.class, this);
			}else{
				if(mAdapter != null) {
					mAdapter.updateTweet(event.getTweet());
				}
			}
		}
	}

	/**
	 * 打招呼成功后的处理
	 * 
	 * @param sayHelloResponse
	 */
	private void sayHelloSuccess(SayHelloResponse sayHelloResponse) {
		// Marks the row at the saved position as greeted, on both the user and the tweet, so a
		// later click does not greet the same person again.
		int isSucceed = sayHelloResponse.getIsSucceed();
		String msg = sayHelloResponse.getMsg();
		mActivity.dismissLoadingDialog();
		if (isSucceed == 1) {
			mActivity.onCompleteLoadingDialog(
					mActivity.getResources().getString(
							R.string.str_sayed_hello_message),
					mActivity.getResources().getDrawable(
							R.drawable.say_hello_completed_icon));
			if(mAdapter != null && mAdapter.getItem(position) instanceof Tweet){
				((Tweet)mAdapter.getItem(position)).getUserBase().setSayHello(true);//设置用户已打招呼
				((Tweet)mAdapter.getItem(position)).setIsSayHello(1);//设置item是否打过招呼状态
				mAdapter.notifyDataSetChanged();
			}
		} else {
			Tools.showToast(msg);
		}
	}

	private void requestSayHello(String userId) {
		// Sends a say-hello to the given user with the fixed argument 16; the result is handled by
		// sayHelloSuccess through onSuccess.
		SayHelloRequest request = new SayHelloRequest(userId, 16);
		RequestApiData.getInstance().sayHello(request, SayHelloResponse.class,
				this);
	}

	public void onEventMainThread(AttentionClickEvent event) {
		// Records the position and greets the author only if that row has not been greeted yet.
		if (event != null && event.getTweet() != null && event.getPosition() >= 0) {
			position = event.getPosition();
			LogUtils.v("position ==== "+position);
			if (event.getTweet().getIsSayHello() == 0) {
				requestSayHello(event.getTweet().getUserBase().getId());
			}
		}
	}

	/**
	 * @Description 关注或者加好友事件
	 */
	public void onEventMainThread(AttentionStatus event) {
		// After the database check for that user finishes, page 1 is refetched, and onResponeStart
		// can show the loading dialog for it.
		if (event != null && !StringUtils.isEmpty(event.getUserID())) {
			YouYuanDb.getInstance().checkUserNewThingExist(event.getUserID(), new YouYuanDb.ISaveOkListener() {
				@Override
				public void onSaveOk() {
					isOnRefresh = false;
					getTweetList(YYPreferences.getInstance().getConditionType(), 1, "0");
				}
			});
		}
	}

	private void showPayUrl(final String payUrl) {
		// The purchase dialog goes through the child fragment manager, and confirming opens the
		// pay URL in a web view.
		if (!StringUtils.isEmpty(payUrl) && mActivity != null) {
			String title = "提示";
			String message = "购买服务才能无限沟通！";
			String sure = "";
			String ok = "立即购买";
			String cancel = "取消";
			DialogFragment dialogFragment = CommonDiaLog.newInstance(
					5, new String[] { title, message,
							sure, ok, cancel }, new CommonDiaLog.DialogListener() {

						@Override
						public void onClickOk() {
							mActivity.showWebViewActivity(payUrl, "购买服务");
						}

						@Override
						public void onClickCancal() {

						}
					});
			dialogFragment.show(getChildFragmentManager(), "dialog");
		}
	}
	
	private void updatePraiseNum(ArrayList<String> listId, ArrayList<String> uldId) {
		// If either list is null or empty, no request is sent and handlerCount stays where it is,
		// so the chain waits until onSuccess queues that page number.
		if (listId != null && listId.size() > 0 && uldId != null && uldId.size() > 0) {
			UpdatePraiseNumRequest praiseStateRequest = new UpdatePraiseNumRequest(listId, uldId);
			RequestApiData.getInstance().updatePraiseNum(praiseStateRequest,
					UpdatePraiseNumResponse.class, this);
		}
	}

	/**
	 * Sends the update for the page numbered handlerCount. Callers advance handlerCount before
	 * calling it again, so at most one update request is out at a time.
	 */
	private synchronized void handlerPraiseNum() {
		if (mLinkedHashMap != null && mLinkedHashMapUid != null) {
			ArrayList<String> arrayListUid = (ArrayList<String>) mLinkedHashMapUid.get(handlerCount);
			ArrayList<String> arrayList = (ArrayList<String>) mLinkedHashMap.get(handlerCount);
			updatePraiseNum(arrayList, arrayListUid);
		}
	}
	
	private void closeSoft() {
		// Besides hiding the bar and keyboard, it ends the comment state and clears the host's
		// condition tag.
		isShowEdit = false;
		if (showTag != null) {
			showTag.setConditionShowTag(null);
		}
		if (commentBar != null && commentBar.getVisibility() == View.VISIBLE) {
			commentBar.setVisibility(View.GONE);
		}
		if (mPublishTv != null) {
			mPublishTv.setVisibility(View.VISIBLE);
		}
		Tools.hideSystemSoftInputKeyboard(mEditText);
	}
	
	private void openSoft() {
		// Does nothing when the host has no comment bar; otherwise the publish button is swapped
		// for the bar and the keyboard is requested.
		if (commentBar != null) {
			if (mPublishTv != null) {
				mPublishTv.setVisibility(View.GONE);
			}
			commentBar.setVisibility(View.VISIBLE);
			Tools.showSystemSoftInputKeyboard(mEditText);
		}
	}
	
	public void listTopAction(){
		// Jumps the list back to its first row, which is the banner header.
		if(mListView != null){
			mListView.setSelection(0);
		}
	}
}
