/*
 * Hosts the main five-tab screen and sends launch and notification intents to the right tab or
 * follow-up screen. onCreate either exits at once after a recorded crash, or registers for bus
 * events and two broadcasts, picks a follow-up activity from the launch "from" extra, builds the
 * tabs in init, then starts location, the unread count and message-box preloading. A say-hello
 * popup is driven by a Handler timer, the config-based gate isShowSayHelloDialog and the request
 * callbacks in onSuccess; these share the flags isLoadSyDialogData, isGetListMemberBase and
 * isShowMessageTab. Back either goes to a registered search-condition fragment or opens an exit
 * dialog whose buttons depend on stored task counters, and onDestroy removes the queued timer
 * runnables and listeners.
 */
package com.app.ui.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.db.YouYuanDb;
import com.app.event.ChangePersanolLetterTabEvent;
import com.app.event.EventScrollTop;
import com.app.event.ShowCouponHintEvent;
import com.app.event.UpdateMsgCountEvent;
import com.app.event.UpdateNewReplyCountEvent;
import com.app.listener.ConditionShowTag;
import com.app.model.DialogCfg;
import com.app.model.LocationInfo;
import com.app.model.MsgBox;
import com.app.model.OtherCfg;
import com.app.model.PayMaleCfg;
import com.app.model.PayUrlCfg;
import com.app.model.PopupCfg;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.db.DBTask;
import com.app.model.request.GetMsgBoxListRequest;
import com.app.model.request.SayHelloRequest;
import com.app.model.request.UploadLocationRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetMsgBoxListResponse;
import com.app.model.response.GetRegisterQAResponse;
import com.app.model.response.SayHelloResponse;
import com.app.model.response.SayHiPopupDataResponse;
import com.app.model.response.UploadLocationResponse;
import com.app.push.PushUtil;
import com.app.receiver.AlarmReceiver;
import com.app.ui.YYBaseActivity;
import com.app.ui.fragment.MySpaceTabFragment;
import com.app.ui.fragment.NearbyTabFragment;
import com.app.ui.fragment.PersonalLetterTabFragment;
import com.app.ui.fragment.SearchTabFragment;
import com.app.ui.fragment.YuanFenNewUiTabFragment;
import com.app.util.BitmapTool;
import com.app.util.EventBusHelper;
import com.app.util.JumpStrategy;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.app.widget.PopupSayHelloView;
import com.app.widget.dialog.CommonDiaLog;
import com.app.widget.dialog.CustomDialog;
import com.baidu.location.BDLocation;
import com.umeng.analytics.MobclickAgent;
import com.wbtech.ums.UmsAgent;
import com.wbtech.ums.common.CommonUtil;
import com.yy.BasePreferences;
import com.yy.listener.AppRunningStateEvent;
import com.yy.listener.LocationUpdate;
import com.yy.model.TabMode;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.BaseTools;
import com.yy.util.ExitUtils;
import com.yy.util.LogUtils;
import com.yy.util.ViewUtils;
import com.yy.util.date.DateUtils;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;
import com.yy.widget.TabFragment;

import java.util.ArrayList;

/**
 * Receives its own network callbacks (NewHttpResponeCallBack), location fixes (LocationUpdate),
 * the fragment that takes Back presses (ConditionShowTag) and the YuanFen tab fragment instance.
 */
public class HomeActivity extends YYBaseActivity implements NewHttpResponeCallBack, LocationUpdate, ConditionShowTag, YuanFenNewUiTabFragment.getYuanFenFragment{
	/**
	 * Tab ids handed to TabFragment and compared with getCurrentTabId; they differ from the 1-5
	 * selection codes used in init, where code 3 maps to HOME_TAB_MESSAGE and code 5 to
	 * HOME_TAB_NEAR_BY.
	 */
	public final static int HOME_TAB_YUANFEN = 1000;
	public final static int HOME_TAB_SEARCH = 2000;
	public final static int HOME_TAB_MESSAGE = 3000;
	public final static int HOME_TAB_MY_SPACE = 4000;
	public final static int HOME_TAB_NEAR_BY = 5000;

	/**
	 * SDK level parsed from Build.VERSION.SDK in onCreate, e.g. "19" gives 19.
	 */
	public int version = 0;// 哪个版本Android版本
	private TabFragment actionBarFragment;
	/**
	 * Stays false until the first onResume; later resumes use it to run the PK screen and the
	 * update-version check, both of which the first resume skips.
	 */
	private boolean isInit = false;
	private Handler mHandler = null;
	private Runnable showUploadImageRun = null;
	/**
	 * Set when recommended members exist; startPkActivity opens PKActivity only while this is true
	 * and then clears it.
	 */
	private boolean isShowPkActivity=false;
	private String from=null;
	/**
	 * Current user read in onCreate; null counts as not gender 1 in the head-menu checks.
	 */
	private User myself=null;

	private LinearLayout mEditextLauoyt;
	private PopupSayHelloView mShowSayHelloView;
	/**
	 * Registered through setConditionShowTag; while non-null, Back goes to this fragment instead
	 * of the exit dialog.
	 */
	private MyFragment SearchConditionShow=null;

	public LinearLayout getEditextLauoyt(){
		return this.mEditextLauoyt;
	}
	
	/**
	 * Posted one second later by preLoadMsgBox when the message box is not initialized; onDestroy
	 * removes it and sets it to null.
	 */
	private Runnable mRunnable=new Runnable() {
		@Override
		public void run() {
			preload();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created only if missing, so later HomeActivity instances share the same object.
		if(YYApplication.processGuarder==null)
			YYApplication.processGuarder=new Object();
		// Set before super.onCreate so the value is already in place while the base class's
		// onCreate runs.
		this.setHeadMenuPaddingTop(-1);
		super.onCreate(savedInstanceState);
		version = Integer.valueOf(Build.VERSION.SDK);
		// Called directly with the saved bundle, which is null on a fresh start.
		onRestoreInstanceState(savedInstanceState);
		YYPreferences pref = YYPreferences.getInstance();
		// After a recorded crash the flag is cleared and the activity exits at once, so none of
		// the receiver, bus registration, tabs or requests below are set up.
		if(pref.isAppCrash()){
			pref.setAppCrash(false);
			exit();
		} else {
			EventBusHelper.getDefault().register(this);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.youyuan.CLOSE_HOME_ACTIVITY");
			intentFilter.addAction("com.yy.SHOW_YESTERDAY_SAYHELLO_DIALOG");
			// Only senders holding the app broadcast permission reach mReceiver; onDestroy
			// unregisters it.
			registerReceiver(mReceiver, intentFilter, "com.app.permission.APP_BROADCAST", null);
			AlarmReceiver.startNearByAlarm();

			myself=YYApplication.getInstance().getCurrentUser();
			if (myself!=null){
				UmsAgent.bindUserIdentifier(mContext,myself.getId());
				UmsAgent.bindSex(mContext, "" + myself.getGender());
				// Users with gender 1 start the tweet alarm when the application allows it and
				// turn off the head menu; canShowHeadMenu and the tab listener use the same gender
				// check.
				if (myself.getGender()==1){
					if(YYApplication.getInstance().getIsShowTweetMsg()==1){
						AlarmReceiver.startMsgBoxTweetAlarm();
					}
					setIsInitViewShowMenu(false);
				}
			}
			Intent dfIntent = new Intent("com.youyuan.yyhl.start.fork");
			sendBroadcast(dfIntent);
			
			YYApplication application=YYApplication.getInstance();
			from=getIntent().getStringExtra("from");
			ArrayList<UserBase> listMembers=application.getListRecommendMember();
			if(LogUtils.DEBUG){
				LogUtils.e("from ============>" + from + ", isShowAsk4Info "+ pref.isShowAsk4Info()+", isAppCrash "+pref.isAppCrash()+", listMembers "+listMembers);
			}
			// Launch routing, tried in order: a push origin (which also clears all notifications),
			// the first ask4info arrival, a gender-1 user that Tools.isCompleteUserInfo accepts,
			// and otherwise the PK, service or plain fallback.
			if(isPush(from,getIntent())){
				NotificationManager mn = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
				mn.cancelAll();
				if(listMembers!=null&&listMembers.size()>0){
					// For push launches PKActivity is not opened here; the flag makes the second
					// onResume open it.
					isShowPkActivity=true;
				}
			}else if ("ask4info".equals(from)&&!pref.isShowAsk4Info()) {
				// Marked before navigating, so the ask4info branch runs only on the first arrival.
				pref.setShowAsk4Info(true);
				UmsAgent.bindIsRegist(mContext, "true");
				// JumpStrategy.strategy1 runs for two fid meta-data values, for one before the
				// register screens start and for the other after them.
				if("65115".equals(BaseTools.getMeta("fid"))){
					JumpStrategy.strategy1(this);
				}
				GetRegisterQAResponse registerQA = application.getRegisterQA();
				// With register Q&A data the upload-image screen opens; without it the info screen
				// opens with isLogin false.
				if(registerQA!=null){
					Intent intent = new Intent(mContext, MaleRegisterUploadImageActivity.class);
					startActivity(intent);
				}else{
					startInterceptWomanInfoActivity(false);
				}
				if("64617".equals(BaseTools.getMeta("fid"))){
					JumpStrategy.strategy1(this);
				}
			}else if (myself!=null&&myself.getGender() == 1&&Tools.isCompleteUserInfo(myself)){
				startInterceptWomanInfoActivity(true);
			}else{
				if(listMembers!=null&&listMembers.size()>0){
					isShowPkActivity=true;
					// The flag is set and then cleared at once by startPkActivity, so onResume
					// does not open PKActivity a second time.
					startPkActivity();
				}else if(application.getIsShowService()==1){
					Intent intent = new Intent(this, RedNServiceActivity.class);
					startActivity(intent);
				}else{
					UmsAgent.bindIsRegist(mContext, "false");
				}
			}

			// The callback removes itself from the application's login-time observers after it
			// runs.
			application.initFirstLoginTime(new YouYuanDb.IGetDBCallBack<String>() {
				@Override
				public void callBack(String loginTime) {
					if(LogUtils.DEBUG){
						LogUtils.e("HomeActivity首次登录时间："+loginTime);
					}
					application.removeLoginTimeObserver(this);
				}
			});

			// init runs before the unread-count callback below because
			// onEventMainThread(UpdateMsgCountEvent) skips the badge while actionBarFragment,
			// assigned in init, is null.
			init();
			final YouYuanDb db=YouYuanDb.getInstance();
			db.getAllUnreadMsgBoxCount(new YouYuanDb.IGetDBCallBack<Integer>() {
				@Override
				public void callBack(Integer cout) {
					EventBusHelper.getDefault().post(new UpdateMsgCountEvent(cout));
				}
			});
			// Registers for fixes before starting location, so update receives the fix and then
			// stops location.
			application.attachLocationUpdate(this);
			startLocation();
			// 预加载消息盒子
			preLoadMsgBox();
			
			PushUtil.TencentXGStart();
			if(LogUtils.DEBUG)
				LogUtils.e("XGPush", "token:"+PushUtil.getTencentXGToken());
		}
	}
	
	/**
	 * Switches to the YuanFen tab; does nothing before init has found the tab bar.
	 */
	public void setChangeTab() {
		if (actionBarFragment != null)
			actionBarFragment.setShowTab(HOME_TAB_YUANFEN);
	}

	/**
	 * isLogin is true on the gender-1 login path and false after ask4info without register Q&A
	 * data.
	 */
	private void startInterceptWomanInfoActivity(boolean isLogin) {
		Intent intent = new Intent(mContext, InterceptWomanInfoActivity.class);
		intent.putExtra("isLogin", isLogin);
		startActivity(intent);
	}

	@Override
	public void update(BDLocation location) {
		stopLocation();
		if (location != null) {
			LocationInfo uploadLocation=new LocationInfo(location.getAddrStr(),
					location.getProvince(),
					location.getCity(),
					location.getCityCode(),
					location.getDistrict(),
					location.getStreet(),
					location.getStreetNumber(),
					location.getLatitude(),
					location.getLongitude(),
					location.getRadius(),
					location.getOperators(),
					location.getLocType(),
					location.getNetworkLocationType());
			RequestApiData.getInstance().uploadLocation(new UploadLocationRequest(uploadLocation), UploadLocationResponse.class);
		}
	}

	/**
	 * 是否是推送
	 * @param from
	 * @param fromIntent
	 * @return
	 */
	private boolean isPush(String from, Intent fromIntent) {
		boolean isPush = false;
		// onCreate passes getIntent() and onNewIntent passes the new intent; a null argument falls
		// back to the launch intent.
		if(fromIntent == null){
			fromIntent =getIntent();
		}
		// Each push value starts a screen and returns true; the first four start HomeActivity
		// again with a non-push from value (showMsgTab, adminMessage, msgBoxNewThingList,
		// msgBoxQAList) that onNewIntent maps to a tab or screen. Any other value, including null,
		// returns false.
		if("pushNewMessage".equals(from)){
			isPush = true;
			Intent intent = new Intent(mContext, HomeActivity.class);
			intent.putExtra("from", "showMsgTab");
			startActivity(intent);
			// The message id, when present, is reported with the click event.
			if(fromIntent.hasExtra("msgId")){
				UmsAgent.onCBtn(this, "jpushClick", fromIntent.getStringExtra("msgId"));
			}
		}else if("pushNotice".equals(from)){
			isPush = true;
			Intent intent = new Intent(mContext, HomeActivity.class);
			intent.putExtra("userBase", fromIntent.getSerializableExtra("userBase"));
			intent.putExtra("from","adminMessage");
			startActivity(intent);
		}else if ("pushMsgBoxNewThingList".equals(from)){
			isPush = true;
			Intent intent = new Intent(mContext, HomeActivity.class);
			intent.putExtra("from","msgBoxNewThingList");
			startActivity(intent);
		}else if ("pushMsgBoxQAList".equals(from)){//问答信件
			isPush = true;
			Intent intent = new Intent(mContext, HomeActivity.class);
			intent.putExtra("from","msgBoxQAList");
			startActivity(intent);
		}else if ("pushUserSpace".equals(from)){
			isPush = true;
			Intent intent = new Intent(mContext, MemberSpaceActivity.class);
			intent.putExtra("userBase",fromIntent.getSerializableExtra("userBase"));
			intent.putExtra("from","pushUserSpace");
			startActivity(intent);
		}else if ("pushWapUrl".equals(from)){
			isPush = true;
			Intent intent = new Intent(mContext, WebViewActivity.class);
			intent.putExtra("from","pushWapUrl");
			intent.putExtra("url", fromIntent.getSerializableExtra("url"));
			startActivity(intent);
			// The slide-in animation is applied only above API level 4 (DONUT).
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
				overridePendingTransition(R.anim.in_from_right, 0);
			}
		}
		return isPush;
	}

	private void startPkActivity() {
		if(isShowPkActivity){
			Intent intent = new Intent(mContext, PKActivity.class);
			startActivity(intent);
			isShowPkActivity=false;
		}
	}

	/**
	 * Builds the layout and the five tabs; the initially selected tab comes from a code where 1 is
	 * YuanFen, 2 Search, 3 Message, 4 My space and 5 Nearby.
	 */
	public void init() {
		setContentView(R.layout.new_home_layout);
		actionBarFragment = (TabFragment) getSupportFragmentManager()
				.findFragmentById(R.id.tab_bar_fragment);
		mEditextLauoyt= (LinearLayout)findViewById(R.id.comment_bar);

		// Example: from=pushNewMessage gives 3, so only the message TabMode is created as
		// selected; from=pushRecall reads the code extra, defaulting to 1; a code outside 1-5
		// leaves every selected flag false.
		int code = 1;
		if ("pushNewMessage".equals(from)) {
			code = 3;
		}else if("pushRecall".equals(from)){
			code = getIntent().getIntExtra("code", 1);
		}
		
		ArrayList<TabMode> listTabModes = new ArrayList<TabMode>();
		TabMode tabMode = new TabMode(HOME_TAB_YUANFEN,
				R.drawable.tab_1_selector, "缘分",
				R.color.tab_text_color_selector, new YuanFenNewUiTabFragment(),
				code == 1);
		listTabModes.add(tabMode);
		TabMode tabMode1 = new TabMode(HOME_TAB_SEARCH,
				R.drawable.tab_2_selector, "搜索",
				R.color.tab_text_color_selector, new SearchTabFragment(),
				code == 2);
		listTabModes.add(tabMode1);
		TabMode tabMode2 = new TabMode(HOME_TAB_MESSAGE,
				R.drawable.tab_3_selector, "信箱",
				R.color.tab_text_color_selector,
				new PersonalLetterTabFragment(), code == 3);
		listTabModes.add(tabMode2);
		TabMode tabMode3 = new TabMode(HOME_TAB_NEAR_BY,
				R.drawable.tab_4_selector, "附近",
				R.color.tab_text_color_selector, new NearbyTabFragment(),
				code == 5);
		listTabModes.add(tabMode3);
		TabMode tabMode4 = new TabMode(HOME_TAB_MY_SPACE,R.drawable.tab_5_selector, "我",
				R.color.tab_text_color_selector, new MySpaceTabFragment(),
				code == 4);
		listTabModes.add(tabMode4);

		actionBarFragment.creatTab(this, listTabModes,
				new TabFragment.IFocusChangeListener() {
					@Override
					public void OnFocusChange(int currentTabId, int tabIndex) {
						// isShowMessageTab records that the popup was hidden because the message
						// tab was shown; the next focus change shows it again, clears the flag and
						// skips the reschedule.
						if(!isShowMessageTab){
							if (getCurrentTabId() != HOME_TAB_MESSAGE) {
								if(showSayHelloWindowsTimer==null){
									showSayHelloWindowsTimer = new Handler();
								}
								if (showSayHelloWindowsRun != null){
									showSayHelloWindowsTimer.removeCallbacks(showSayHelloWindowsRun);
								}
								// Posts the first check after half of
								// SHOW_SAY_HELLO_FIRST_DELAY_MILLIS, 60 000 / 2 = 30 000 ms, after
								// dropping any check already queued.
								showSayHelloWindowsTimer.postDelayed(showSayHelloWindowsRun, SHOW_SAY_HELLO_FIRST_DELAY_MILLIS / 2);
								if(LogUtils.DEBUG) {
									LogUtils.d(PopupSayHelloView.TAG, "延迟一分钟后开始显示打招呼弹窗");
								}
							} else {
								// On the message tab a visible popup is hidden and remembered in
								// isShowMessageTab.
								PopupSayHelloView showSayHelloView = (PopupSayHelloView) findViewById(R.id.popup_say_hello_view);
								if (showSayHelloView.getVisibility() == View.VISIBLE) {
									isShowMessageTab = true;
									showSayHelloView.setVisibility(View.GONE);
									if(LogUtils.DEBUG) {
										LogUtils.d(PopupSayHelloView.TAG, "消息TAB不显示打招呼弹窗");
									}
								}
							}
						}else{
							isShowMessageTab = false;
							PopupSayHelloView showSayHelloView = (PopupSayHelloView) findViewById(R.id.popup_say_hello_view);
							showSayHelloView.setVisibility(View.VISIBLE);
						}

						// The head menu closes on the message and nearby tabs; elsewhere it is
						// refreshed only for a loaded user whose gender is not 1.
						if (currentTabId == HOME_TAB_MESSAGE || getCurrentTabId() == HOME_TAB_NEAR_BY) {
							closeHeadMenuHome();
						} else {
							if (myself!=null&&myself.getGender()!=1)
							refreshHeadMenu();
						}

						User user = YYApplication.getInstance().getCurrentUser();
						if (user != null) {
							// Example: a non-monthly user with 20 beans counts as paying (isPay
							// 1); with 19 beans, isPay is 0.
							if(user.getIsMonthly()==1|| user.getBeanCurrencyCount()>= 20){
								UmsAgent.isPay = 1;
							}else{
								UmsAgent.isPay = 0;
							}
						}
						// Each tab switch recycles the bitmap cache and refreshes the loop-message
						// alarm before the tab click is reported.
						BitmapTool.recycleBitmapCache();
						AlarmReceiver.refreshLoopMsg();
						switch (currentTabId) {
						case HOME_TAB_YUANFEN:
							UmsAgent.onCBtn(mContext, "yuanFenTab");
							break;
						case HOME_TAB_SEARCH:
							UmsAgent.onCBtn(mContext, "searchTab");
							break;
						case HOME_TAB_MESSAGE:
							UmsAgent.onCBtn(mContext, "msgBoxTab");
							break;
						case HOME_TAB_MY_SPACE:
							UmsAgent.onCBtn(mContext, "mySpaceTab");
							break;
						case HOME_TAB_NEAR_BY:
							UmsAgent.onCBtn(mContext, "nearbyTab");
							break;
						default:
							break;
						}
					}

				});
		// 设置双击
		actionBarFragment
				.setTabOnDoubleClickListener(new TabFragment.ITabOnDoubleClickListener() {
					@Override
					public void onDoubleClick(int tabId) {
						// A double tap posts EventScrollTop with 1, 2 or 4 for YuanFen, Search and
						// Nearby; the message and my-space tabs ignore it.
						switch (tabId) {
						case HOME_TAB_YUANFEN:
							EventBusHelper.getDefault().post(new EventScrollTop(1));
							break;
						case HOME_TAB_SEARCH:
							EventBusHelper.getDefault().post(new EventScrollTop(2));
							break;
						case HOME_TAB_MESSAGE:
							break;
						case HOME_TAB_MY_SPACE:
							break;
						case HOME_TAB_NEAR_BY:
							EventBusHelper.getDefault().post(new EventScrollTop(4));
							break;
						default:
							break;
						}

					}
				});
		mShowSayHelloView = (PopupSayHelloView) findViewById(R.id.popup_say_hello_view);
		
		//优惠券提示
		GetConfigInfoResponse response = YYApplication.getInstance().getConfigInfo();
		// Coupon state 2 posts ShowCouponHintEvent, which marks the my-space tab as new through
		// onEventMainThread(ShowCouponHintEvent).
		if(response!=null){
			final OtherCfg otherCfg = response.getOtherCfg();
			if(otherCfg!=null){
					int couponState = otherCfg.getCouponState();
				if(couponState == 2){
					EventBusHelper.getDefault().post(new ShowCouponHintEvent());
				}
			}
		}

	}

	private void showBottomDialog() {
		// Slides the popup in only when isShowSayHelloDialog passes, but makes it visible either
		// way; the check also brings its side effects, such as a member fetch or a timer restart.
		if(mShowSayHelloView != null){
			boolean isShow = isShowSayHelloDialog();
			if(isShow){
				Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.in_from_up);
				mShowSayHelloView.startAnimation(animation);
			}
			mShowSayHelloView.setVisibility(View.VISIBLE);
		}
	}

	public void onEventMainThread(ShowCouponHintEvent event) {
		if(actionBarFragment!=null){
			actionBarFragment.showNewMsg(HOME_TAB_MY_SPACE, true);
		}
	}

	public boolean isSowSayHelloView(){
		// True when ViewUtils.isVisible reports the popup view visible.
		return ViewUtils.isVisible(mShowSayHelloView);
	}

	public View getSayHelloView(){
		return mShowSayHelloView;
	}

	public int getCurrentTabId() {
		// Returns -1 before init has found the tab bar fragment.
		return actionBarFragment == null ? -1 : actionBarFragment.getCurrentTabId();
	}
	@Override
	public void setConditionShowTag(MyFragment tag) {
		this.SearchConditionShow=tag;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the registered search-condition fragment when there is one, otherwise it
		// opens the exit dialog; the method returns false for every key.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(SearchConditionShow!=null){
				SearchConditionShow.onBackPressed();
			}
			else{
				exitAppDialog();
			}
		}
		return false;
	}
	@Override
	protected void onNewIntent(Intent intent) {
		// Handles intents delivered to the running instance: exit_flag 1 exits, a recorded crash
		// exits, push values go through isPush, and the non-push values select a tab and may open
		// a screen.
		int flag = intent.getIntExtra("exit_flag", 0);
		if(LogUtils.DEBUG){
			LogUtils.e("onNewIntent退出应用"+flag);
		}
		if(flag==1){
			setExit(true);
			exit();
		}else{
			YYPreferences pref = YYPreferences.getInstance();
			if(pref.isAppCrash()){
				pref.setAppCrash(false);
				setExit(true);
				exit();
				return;
			}
			// This local from shadows the field, so the field keeps the launch value that init
			// used.
			String from = intent.getStringExtra("from");
			if (LogUtils.DEBUG) {
				LogUtils.e("onNewIntent from " + from);
			}
			if (isPush(from,intent)) {
				NotificationManager mn = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
				mn.cancelAll();
			} 
			else if ("mySpace".equals(from)) {
					if (actionBarFragment != null) {
						actionBarFragment.setShowTab(HOME_TAB_MY_SPACE);
					}
				} else if ("showMsgTab".equals(from)) {
					if (actionBarFragment != null) {
						actionBarFragment.setShowTab(HOME_TAB_MESSAGE);
					}
					// Posted after the message tab is selected, so the letter tab's listener runs
					// with that tab shown.
					EventBusHelper.getDefault().post(new ChangePersanolLetterTabEvent(true, 1));
				} else if("adminMessage".equals(from)){ 
					Intent i = new Intent(mContext, MessageContentActivity.class);
					i.putExtra("userBase", intent.getSerializableExtra("userBase"));
					i.putExtra("from", "adminMessage");
					startActivity(i);
					if (actionBarFragment != null) {
						actionBarFragment.setShowTab(HOME_TAB_MESSAGE);
					}
				}else if("msgBoxNewThingList".equals(from)){//新鲜事
					Intent i = new Intent(mContext, ReceiveNewThingListActivity.class);
					startActivity(i);
					if (actionBarFragment != null) {
						actionBarFragment.setShowTab(HOME_TAB_MESSAGE);
					}
				}else if ("msgBoxQAList".equals(from)){//问答信件
					Intent i = new Intent(mContext, ReceiveQAListActivity.class);
					startActivity(i);
					if (actionBarFragment != null) {
						actionBarFragment.setShowTab(HOME_TAB_MESSAGE);
					}
				}
		}
		super.onNewIntent(intent);
	}

	private void exit() {
		// Cancels every request, stops both alarms, clears the current member, reports the kill to
		// analytics and finishes; on API 8 (FROYO) or lower it also kills the process.
		RequestApiData.getInstance().cancelAllTask();
		AlarmReceiver.stopNearByAlarm();
		AlarmReceiver.stopMsgBoxTweetAlarm();
		clearCurrentMember();
		if (mContext != null)
			MobclickAgent.onKillProcess(mContext);
		finish();
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	@Override
	public void onResume() {
		// Example: after a push launch with recommended members, the first resume only sets
		// isInit, and the second opens PKActivity and runs showUpdateVersionInfo; the one-yuan
		// check runs on every resume.
		super.onResume();
		if (LogUtils.DEBUG) {
			LogUtils.d("home onResume isInit " + isInit+", isShowPkActivity "+isShowPkActivity);
		}
		if(isInit&&isShowPkActivity){
			startPkActivity();
		}
		if (isInit){
			showUpdateVersionInfo();
		}
		if (!isInit) {
			isInit = true;
		}
		//适时弹出1元任务对话框
		showOneYuanDialog();
	}
	/**
	 * 弹出1元任务优惠对话框
	 */
	private void showOneYuanDialog() {
		// The dialog shows only when the application flag is 1 and the config holds a non-empty
		// buy URL; the flag is then set to 0 so later resumes skip it, while an empty URL leaves
		// it at 1 to be checked again on the next resume.
		final YYApplication application = YYApplication.getInstance();
		int dialogFlag = application.getIsShowOneYuanDialog();
		if(dialogFlag==1){
			GetConfigInfoResponse response = application.getConfigInfo();
			if(response!=null){
				PayUrlCfg payUrlCfg = response.getPayUrlCfg();
				if(payUrlCfg!=null){
					final String oneYuanBuyUrl = payUrlCfg.getOneYuanBuyUrl();
					if(!StringUtils.isEmpty(oneYuanBuyUrl)){
						DialogFragment dialogFragment = CommonDiaLog.newOneYuanInstance(new CommonDiaLog.DialogListener() {

							@Override
							public void onClickOk() {
								// OK opens the buy URL in the web view screen; cancel does
								// nothing.
								showWebViewActivity(oneYuanBuyUrl, "活动详情");
							}
							@Override
							public void onClickCancal() {
								}
						});
						dialogFragment.show(getSupportFragmentManager(), "dialog");
						application.setIsShowOneYuanDialog(0);
					}
				}
			}
		}
	}

	@Override
	protected boolean isTrace() {
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusHelper.getDefault().unregister(this);

		YYApplication application = YYApplication.getInstance();
		application.detachLocationUpdate(this);

		// The try covers the crash path in onCreate, where the receiver was never registered and
		// unregisterReceiver throws.
		if(mReceiver!=null){
			try{
				unregisterReceiver(mReceiver);
			}catch (Exception e){

			}
			mReceiver = null;
		}

		// The popup view gets its onStop before the timers are cleared; the null check covers a
		// destroy before the layout was set.
		PopupSayHelloView showSayHelloView = (PopupSayHelloView) findViewById(R.id.popup_say_hello_view);
		if (showSayHelloView != null)
			showSayHelloView.onStop();

		// Removing the callbacks and nulling the handlers keeps queued say-hello, preload and
		// upload-image runnables from running after destroy.
		if (showSayHelloWindowsTimer != null) {
			if (showSayHelloWindowsRun != null) {
				showSayHelloWindowsTimer.removeCallbacks(showSayHelloWindowsRun);
				showSayHelloWindowsRun = null;
			}
			showSayHelloWindowsTimer = null;
		}

		if(mHandler != null){
			if(mRunnable!=null){
				mHandler.removeCallbacks(mRunnable);
				mRunnable = null;
			}

			if(showUploadImageRun!=null){
				mHandler.removeCallbacks(showUploadImageRun);
				showUploadImageRun = null;
			}
			mHandler = null;
		}
		RequestApiData.getInstance().cancelAllTask();
	}

	@Override
	public void onResponeStart(String apiName) {
	}

	@Override
	public void onLoading(String apiName, long count, long current) {
	}

	@Override
	public void onSuccess(String apiName, Object object) {
		// sayHiPopupData clears the fetch flag and, with a non-empty list, stores it and retries
		// the popup; a sayHello success restarts the check timer when the gate still passes. For
		// any API the callback's tasks are then cancelled and the loading dialog dismissed.
		if ("/recommend/sayHiPopupData".equals(apiName)) {
			isGetListMemberBase = false;
			if (object instanceof SayHiPopupDataResponse) {
				SayHiPopupDataResponse recommendData = (SayHiPopupDataResponse) object;
				ArrayList<UserBase> listMemberBase = recommendData.getListUser();
				if (listMemberBase != null && listMemberBase.size() > 0) {
					YYApplication application = YYApplication.getInstance();
					application.setListMemberBase(listMemberBase);
					showSayHelloDialog();
				}
			}
		}else if("/msg/sayHello".equals(apiName)){
			if (isShowSayHelloDialog()) {
				startShowSyDialogTimer();
			}
		}
		RequestApiData.getInstance().cancelAllTask(this);
		dismissLoadingDialog();
	}

	@Override
	public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
		if ("/recommend/sayHiPopupData".equals(apiName)) {
			// Clearing the flag lets startShowSyDialogTimer schedule again after a failed member
			// fetch.
			isGetListMemberBase = false;
		}
	}

	/**
	 * 是否正在加载打招呼弹窗数据
	 */
	private boolean isLoadSyDialogData = false;
	
	//后台1分钟或5分钟检测是否打招呼
	private Runnable showSayHelloWindowsRun = new Runnable() {
		@Override
		public void run() {
			if(LogUtils.DEBUG){
				LogUtils.e(PopupSayHelloView.TAG, "后台1分钟或5分钟检测是否打招呼");
			}
			// While showSayHelloDialog returns true the check repeats every
			// SHOW_SAY_HELLO_DEFAULT_DELAY_MILLIS, 6 × 60 × 1000 = 360 000 ms; once it returns
			// false the loop stops until startShowSyDialogTimer or a tab change posts it again.
			if(showSayHelloDialog() ){
				showSayHelloWindowsTimer.postDelayed(showSayHelloWindowsRun, SHOW_SAY_HELLO_DEFAULT_DELAY_MILLIS);
			}
		}
	};
	/**
	 * 弹出打招呼弹窗
	 * @return 是否满足弹窗的条件
	 */
	private boolean showSayHelloDialog(){
		boolean isShow = isShowSayHelloDialog();
		if(LogUtils.DEBUG){
			StackTraceElement[] stackTrace = new Throwable().getStackTrace();
			String flag = stackTrace[1].getFileName() + "->" + stackTrace[1].getMethodName() + "->" + stackTrace[1].getLineNumber() + ":";
			LogUtils.v(PopupSayHelloView.TAG, String.format("[%s] %s",flag,"isShowSayHelloDialog 是否显示打招呼弹窗 ：" + isShow));
		}
		if(isShow){
			// Places the popup 10 dp above the tab bar: bottom margin = tab layout height +
			// dp2px(10).
			if (actionBarFragment != null) {
				//打招呼弹框的位置
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mShowSayHelloView.getLayoutParams();
				int marginBottom = Tools.dp2px(10);//打招呼再往上10dp
				params.bottomMargin = actionBarFragment.getTabLayoutHeight() + marginBottom;
				mShowSayHelloView.setLayoutParams(params);
			}

			if(LogUtils.DEBUG){
				LogUtils.v(PopupSayHelloView.TAG, "showSayHelloDialog 是否正在加载数据isLoadSyDialogData： "+ isLoadSyDialogData);
			}
			// A load already in progress is not restarted, yet the method still reports true, so
			// the repeating check stays scheduled.
			if (isLoadSyDialogData) {
				isShow = true;
			} else {
				// Each listener callback below clears this flag, which allows the next load.
				isLoadSyDialogData = true;
				mShowSayHelloView.showSayHelloDialog();
				// 设置监听器
				mShowSayHelloView
						.setOnSayHelloListener(new PopupSayHelloView.IOnSayHelloListener() {

							@Override
							public void showAllMemberDataOk() {
								// Once all members have been shown the check is removed and both
								// timer fields set to null on the UI thread, which stops the
								// repeating check.
								isLoadSyDialogData = false;
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (showSayHelloWindowsTimer != null) {
											if (showSayHelloWindowsRun != null) {
												showSayHelloWindowsTimer.removeCallbacks(showSayHelloWindowsRun);
												showSayHelloWindowsRun = null;
											}
											showSayHelloWindowsTimer = null;
										}
									}
								});
							}

							@Override
							public void onClickSayHello(String userId) {
								// Sends the hello; the /msg/sayHello success in onSuccess restarts
								// the timer.
								RequestApiData
										.getInstance()
										.sayHello(new SayHelloRequest(userId,
												6),
												SayHelloResponse.class, HomeActivity.this);
								isLoadSyDialogData = false;
							}

							@Override
							public void onClickNotSayHello(String userId) {
								// Drops the queued check and schedules a new one after
								// SHOW_SAY_HELLO_FIRST_DELAY_MILLIS, 60 000 ms.
								if(showSayHelloWindowsTimer != null){
									if(showSayHelloWindowsRun != null) {
										showSayHelloWindowsTimer.removeCallbacks(showSayHelloWindowsRun);
									}
								}
								startShowSyDialogTimer();
								if(LogUtils.DEBUG) {
									LogUtils.v(PopupSayHelloView.TAG, "点击onClickNotSayHello了，5分钟后在显示打招呼弹窗");
								}
								isLoadSyDialogData = false;
							}
						});
			}
		}
		return isShow;
	}

	/**
	 * 隔1分钟之后判断是否显示打招呼弹窗
	 */
	private void startShowSyDialogTimer() {
		// Schedules only when the config enables the popup and no member fetch is running; a fetch
		// result comes back through onSuccess instead.
		if(isShowSayHelloDialog && !isGetListMemberBase){
			if(showSayHelloWindowsTimer==null){
				showSayHelloWindowsTimer = new Handler();
			}
			// A check already queued is replaced, so only one is pending.
			showSayHelloWindowsTimer.removeCallbacks(showSayHelloWindowsRun);
			showSayHelloWindowsTimer.postDelayed(showSayHelloWindowsRun,SHOW_SAY_HELLO_FIRST_DELAY_MILLIS);
		}
	}

	/**
	 * Both are read from PopupCfg while either is still 0; mMaxSayHelloCount caps the stored daily
	 * count and mShowSyDialogTime is passed with the last hello time to DateUtils.isTimeMatch.
	 */
	private int mMaxSayHelloCount=0;
	private int mShowSyDialogTime=0;
	/**
	 * Set from PopupCfg together with the two values above; while false, isShowSayHelloDialog
	 * returns false and startShowSyDialogTimer schedules nothing.
	 */
	private boolean isShowSayHelloDialog = false;
	/**是否正在从服务器获取用户列表**/
	private boolean isGetListMemberBase = false;
	/**是否显示消息TAB**/
	private boolean isShowMessageTab = false;
	/**
	 * 是否显示弹出打招呼弹窗
	 *
	 * @return 是：表示显示；否则表示不显示
	 */
	private boolean isShowSayHelloDialog() {
		boolean isShow = false;
		YYApplication application=YYApplication.getInstance();
		// PopupCfg is read only while a cached value is still 0, so once both are non-zero later
		// config changes are not picked up here.
		if(mMaxSayHelloCount == 0 || mShowSyDialogTime == 0){
			GetConfigInfoResponse configInfo = application.getConfigInfo();
			if (configInfo!=null) {
				PopupCfg popupCfg = configInfo.getPopupCfg();
				if (popupCfg != null) {
					if(mMaxSayHelloCount == 0){
						mMaxSayHelloCount=popupCfg.getMaxSayHelloCount();
					}
					if(mShowSyDialogTime == 0){
						mShowSyDialogTime = popupCfg.getShowPopupInterval();
					}
					isShowSayHelloDialog=popupCfg.getIsShowSayHelloDialog() == 1;
				}
			}
		}
		// Gate in order: stored task exists, daily count below the maximum, current tab is not the
		// message tab, popup not already visible, members available (or a fetch is started) and
		// isTimeMatch false; when only the time test fails the timer is restarted. Example: max 20
		// with count 20 fails at the second step.
		if(isShowSayHelloDialog){
			YouYuanDb db=YouYuanDb.getInstance(mContext);
			DBTask task = db.getTaskState();
			if (task != null) {
				int sayHelloCount = task.getShowSayHelloDialogCount();// 今天打招呼数
				String lastSayHelloTime = task.getLastSayHelloTime();
				if(LogUtils.DEBUG){
					LogUtils.v(PopupSayHelloView.TAG, "每天最多打多少个招呼mMaxSayHelloCount " + mMaxSayHelloCount);
					LogUtils.v(PopupSayHelloView.TAG, "2次打招呼之间时间间隔mShowSyDialogTime "+ mShowSyDialogTime);
					LogUtils.v(PopupSayHelloView.TAG, "今天打招呼数sayHelloCount "+ sayHelloCount);
					LogUtils.v(PopupSayHelloView.TAG, "距离上一次打招呼时间lastSayHelloTime " + lastSayHelloTime);
					LogUtils.v(PopupSayHelloView.TAG, "距离上次打招呼是否小于3分钟 "+ DateUtils.isTimeMatch(lastSayHelloTime, mShowSyDialogTime));
				}
				if (sayHelloCount < mMaxSayHelloCount) {
					PopupSayHelloView showSayHelloView = (PopupSayHelloView) findViewById(R.id.popup_say_hello_view);
					if(LogUtils.DEBUG){
						LogUtils.v(PopupSayHelloView.TAG, "当前tab "+getCurrentTabId()+", showSayHelloView getVisibility "+showSayHelloView.getVisibility());
					}
					if(getCurrentTabId() != HOME_TAB_MESSAGE){
						if(showSayHelloView.getVisibility() != View.VISIBLE){
							if(isHasSayHiUsers()){
								if (!DateUtils.isTimeMatch(lastSayHelloTime,mShowSyDialogTime)) {
									isShow = true;
								}else{
									startShowSyDialogTimer();
								}
							}
						}
					}else {
						// On the message tab a visible popup is hidden and isShowMessageTab set,
						// so the next tab change shows it again.
						if(showSayHelloView.getVisibility() == View.VISIBLE){
							isShowMessageTab = true;
							showSayHelloView.setVisibility(View.GONE);
						}
					}
				}else{
					if(LogUtils.DEBUG) {
						LogUtils.e(PopupSayHelloView.TAG, "打招呼够20个了");
					}
				}
			}
		}
		return isShow;
	}

	/**
	 * 判断是否有可以打招呼的用户，没有则从服务器获取
	 *
	 * @return
	 */
	private boolean isHasSayHiUsers() {
		YYApplication application = YYApplication.getInstance();
		ArrayList<UserBase> listMemberBase = application.getListMemberBase();
		boolean hasUsers = false;
		// With no cached members a fetch starts, isGetListMemberBase is set and false is returned;
		// the popup is retried from onSuccess once members arrive.
		if (listMemberBase == null || listMemberBase.size() == 0) {
			RequestApiData.getInstance().sayHiPopupData(SayHiPopupDataResponse.class, this);
			isGetListMemberBase = true;
		} else {
			if(LogUtils.DEBUG){
				LogUtils.v(PopupSayHelloView.TAG, "isShowSayHelloDialog listMemberBase "+ (listMemberBase != null ? listMemberBase.size() : "null"));
			}
			hasUsers = listMemberBase != null && listMemberBase.size() > 0;
		}
		return hasUsers;
	}
	/**
	 * 附近TAB显示新回复数
	 */
	public void onEventMainThread(UpdateNewReplyCountEvent event) {
		// Puts the new-reply count on the nearby tab badge.
		if (event != null) {
			int msgCount = event.getMsgCount();
			if (actionBarFragment != null) {
				actionBarFragment.showMessageNum(HOME_TAB_NEAR_BY, msgCount,11);
			}
		}
	}

	/**
	 * 未读消息数变化
	 */
	public void onEventMainThread(UpdateMsgCountEvent event) {
		if (event != null) {
			int msgCount = event.getMsgCount();
			// The unread count updates the launcher shortcut through Tools.updateShortcut as well
			// as the message tab badge.
			Tools.updateShortcut(msgCount);
			if (actionBarFragment != null) {
				actionBarFragment.showMessageNum(HOME_TAB_MESSAGE, msgCount,11);
			}
		}
	}

	public void onEventMainThread(AppRunningStateEvent event) {
		// Ignored while the screen is off. Entering the foreground refreshes the loop alarm,
		// restarts location and saves UmsAgent.end_time if set; leaving it restarts the
		// notification alarm, saves the previous end time, stamps a new one and reports onLeave.
		if (event != null) {
			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			if (pm.isScreenOn()) {
				if (event.isRunningForeground()) {
					AlarmReceiver.refreshLoopMsg();
					startLocation();
					if (!StringUtils.isEmpty(UmsAgent.end_time)) {
						BasePreferences.getInstance().setUmsPreTime(
								UmsAgent.end_time);
					}
				} else {
					AlarmReceiver.stopNotificationAlarm();
					AlarmReceiver.startNotificationAlarm();

					BasePreferences.getInstance().setUmsPreTime(
							UmsAgent.end_time);
					UmsAgent.end_time = CommonUtil.getTime();
					UmsAgent.onLeave(mContext);
				}
			}
		}
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// CLOSE_HOME_ACTIVITY finishes this activity; SHOW_YESTERDAY_SAYHELLO_DIALOG opens the
			// no-say-hi dialog.
			String action = intent.getAction();
			if ("com.youyuan.CLOSE_HOME_ACTIVITY".equals(action)) {
				finish();
			}else if("com.yy.SHOW_YESTERDAY_SAYHELLO_DIALOG".equals(action)){
				showYesterdaySayHelloDialog();
			}
		}
	};
	private void showYesterdaySayHelloDialog() {
		GetConfigInfoResponse configInfoResponse = YYApplication.getInstance().getConfigInfo();
		// Shown only when Tools.isPay() is true and the config holds a PayMaleCfg with a no-say-hi
		// DialogCfg.
		if(configInfoResponse!=null){
			if(Tools.isPay()){
				PayMaleCfg cfg = configInfoResponse.getPayMaleCfg();
				if(cfg!=null){
					DialogCfg dialogCfg = cfg.getNoSayHiDialogCfg();
					if(dialogCfg!=null){
						String title = dialogCfg.getTitle();
						String text = dialogCfg.getText();
						String btnText = dialogCfg.getBtnText();
						CustomDialog.getInstance(3, title, text, btnText).show(this.getSupportFragmentManager());
					}
				}
			}
		}
	}

	/**
	 * Chosen by exitAppDialog and read by its button listener: 1 opens the market on OK, 2 opens
	 * the recommend screen on OK, 0 and 3 exit on OK.
	 */
	private int exitType = 0;

	public void exitAppDialog() {
		// Texts come from the stored task counters. Example: 25 hellos gives the rating or plain
		// dialog; 10 hellos with 1 earlier exit gives the praising summary (count >= 8), type 3; 3
		// hellos with 2 exits and isSeeAgain 0 gives the recommend dialog, type 2, and with
		// isSeeAgain 1 it falls back to rating or plain.
		YouYuanDb db=YouYuanDb.getInstance();
		DBTask task = db.getTaskState();
		String title = "";
		String bodyMessage = "";
		String sure = "";
		String ok = "";
		String cancel = "";
		boolean isShowPraiseDialog = Tools.isShowMarket();
		if(task!=null){
			int sayHelloCount = task.getShowSayHelloDialogCount();
			int exitTimes = task.getExitTimes();
			int isSeeAgain = task.getIsSeeAgain();
			int color1 = getResources().getColor(R.color.color_f25e3d);
			if(sayHelloCount>=20){
				if(isShowPraiseDialog){
					title = "退出";
					bodyMessage = "真要退出吗？要不去给个好评吧！";
					ok = "立即前往";
					cancel = "退出";
					exitType=1;
				}else{
					title = "提示";
					bodyMessage = "确认退出应用吗？";
					exitType=0;
				}
			}else{
				if(exitTimes<2){
					title = "提示";
					if(sayHelloCount>=8){
						bodyMessage = "您今天打了<font color="+color1+">"+sayHelloCount+"个招呼</font>，好样的，表现真棒！";
					}else{
						bodyMessage = "您今天打了<font color="+color1+">"+sayHelloCount+"个招呼</font>，继续努力哦~";
					}
					sure = "确认退出应用吗？";
					exitType =3 ;
				}else{
					if(isSeeAgain==0){
						int gender = YYPreferences.getInstance().getGender();
						// Stored gender 0 gets one title; any other value gets the other.
						if(gender==0){
							title = "一大波美女来袭！";
						}else{
							title = "一大波帅哥来袭！";
						}
						bodyMessage = "新鲜出炉，还冒热气呢~";
						sure = "您确定要退出应用么？";
						ok = "去看看";
						cancel = "确定退出";
						exitType=2;
					}else{
						if(isShowPraiseDialog){
							title = "退出";
							bodyMessage = "真要退出吗？要不去给个好评吧！";
							ok = "立即前往";
							cancel = "退出";
							exitType=1;
						}else{
							title = "提示";
							bodyMessage = "确认退出应用吗？";
							exitType=0;
						}
					}
				}
			}
		}else{
			if(isShowPraiseDialog){
				title = "退出";
				bodyMessage = "真要退出吗？要不去给个好评吧！";
				ok = "立即前往";
				cancel = "退出";
				exitType=1;
			}else{
				title = "提示";
				bodyMessage = "确认退出应用吗？";
				exitType=0;
			}
		}

		DialogFragment dialogFragment = CommonDiaLog.newInstance(5, new String[]{title,bodyMessage,sure,ok,cancel},new CommonDiaLog.DialogListener() {
			@Override
			public void onClickOk() {
				// For type 2, OK opens the recommend screen and stores isSeeAgain 1, so that
				// dialog is never chosen again; type 1 opens the market without exiting; types 0
				// and 3 exit and add 1 to exitTimes. Without stored task data, type 1 still opens
				// the market and anything else exits.
				YouYuanDb db=YouYuanDb.getInstance(mContext);
				DBTask task = db.getTaskState();
				if(task!=null){
					if(exitType==2){//看看再走
						Intent intent = new Intent(mContext,ExitRecommendActivity.class);
						startActivity(intent);
						task.setIsSeeAgain(1);
						db.saveTaskState(task);
					}else if(exitType==1){
						Tools.startMarket();
					}else{//直接退出
						setExit(true);
						int exitTimes = task.getExitTimes();
						task.setExitTimes(exitTimes+1);
						db.saveTaskState(task);
						ExitUtils exitUtils = new ExitUtils(mContext);
						exitUtils.exit(getLocalClassName());
						YYApplication.getInstance().setChangeLocationCancal(false);
						YYApplication.getInstance().setFirstRegistUser(false);
					}
				}else{
					if(exitType==1){
						Tools.startMarket();
					}else{
						setExit(true);
						ExitUtils exitUtils = new ExitUtils(mContext);
						exitUtils.exit(getLocalClassName());
					}
				}
			}
			@Override
			public void onClickCancal() {
				// Cancel exits only for types 1 and 2 and counts the exit on the task read when
				// the dialog opened; for types 0 and 3 it does nothing here.
				if(exitType == 2||exitType==1){
					if(task != null){
						int exitTimes = task.getExitTimes();
						task.setExitTimes(exitTimes+1);
						db.saveTaskState(task);
					}
					setExit(true);
					ExitUtils exitUtils = new ExitUtils(mContext);
					exitUtils.exit(getLocalClassName());
				}
			}
		});
		dialogFragment.show(this.getSupportFragmentManager(), "dialog");
	}

	@Override
	protected boolean canShowHeadMenu() {
		// The head menu is allowed when no user is loaded or the user's gender is not 1.
		return myself == null || myself.getGender() != 1;

	}

	@Override
	public void getFragment(YuanFenNewUiTabFragment yuanFenFragment) {
		if(LogUtils.DEBUG){
			LogUtils.d(">>>>>>>>>>>>>>>>>>>>>>>>>>>>yuanFengetFragment");
		}
		// The YuanFen tab fragment passes itself in here; it is kept in yuanFen.
		yuanFen = yuanFenFragment;
	}
	private YuanFenNewUiTabFragment yuanFen = null;
	public boolean isYuanFenTab() {
		return getCurrentTabId() == HOME_TAB_YUANFEN;
	}

	private void preLoadMsgBox() {
		final YouYuanDb db=YouYuanDb.getInstance();
		db.isInitMsgBox(new YouYuanDb.IGetDBCallBack<Boolean>() {
			@Override
			public void callBack(Boolean result) {
				// Only a message box that is not initialized triggers preload, one second later on
				// mHandler.
				if (!result) {
					if (mHandler == null) {
						mHandler = new Handler();
					}
					mHandler.postDelayed(mRunnable, 1000);
				}
			}
		});
	}
	private void preload() {
		final YouYuanDb db=YouYuanDb.getInstance();
		// Requests the message box with arguments 1 and 200; on success the last time and last box
		// id go to preferences and the friend unread count to the application, and a non-empty
		// list is saved before the unread count is read again and posted.
		RequestApiData.getInstance().getMsgBoxList(new GetMsgBoxListRequest(1,200), GetMsgBoxListResponse.class, new NewHttpResponeCallBack() {
			@Override
			public void onResponeStart(String apiName) {

			}

			@Override
			public void onLoading(String apiName, long count, long current) {

			}

			@Override
			public void onSuccess(String apiName, Object object) {
				if("/msg/getMsgBoxList".equals(apiName)){
					if(object instanceof GetMsgBoxListResponse){
						GetMsgBoxListResponse response=(GetMsgBoxListResponse)object;

						YYPreferences pref= YYPreferences.getInstance();
						pref.setMessageTime(response.getLastTime());
						pref.setMessageBoxId(response.getLastMsgBoxId());
						YYApplication application = YYApplication.getInstance();
						application.setFriendMsgUnreadNum(response.getFriendMsgUnreadNum());

						ArrayList<MsgBox> listMsgBoxs = response.getListMsgBox();
						if(listMsgBoxs!=null&&listMsgBoxs.size()>0){

							db.saveMessageBoxAsync(listMsgBoxs, new YouYuanDb.ISaveOkListener() {
								@Override
								public void onSaveOk() {
									db.getAllUnreadMsgBoxCount(new YouYuanDb.IGetDBCallBack<Integer>() {
										@Override
										public void callBack(Integer cout) {
											EventBusHelper.getDefault().post(new UpdateMsgCountEvent(cout));
										}
									});
									// No loaded user counts as not a man, as in canShowHeadMenu.
									if(myself == null || myself.getGender() != 1)
										refreshHeadMenu();
								}
							});
						}
					}
				}
			}

			@Override
			public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {

			}
		});
	}

	/**
	 * 60 000 ms; the tab listener posts half of it, 30 000 ms.
	 */
	private final int SHOW_SAY_HELLO_FIRST_DELAY_MILLIS = 1 * 1 * 60 * 1000;// 1分钟检测一次定时器
	/**
	 * 360 000 ms between repeated checks while the popup gate keeps passing.
	 */
	private final int SHOW_SAY_HELLO_DEFAULT_DELAY_MILLIS = 6 * 60 * 1000;//定时器 6分钟调用一次
	/**
	 * Created lazily by the tab listener or startShowSyDialogTimer; set to null by onDestroy or
	 * once all members have been shown.
	 */
	private Handler showSayHelloWindowsTimer = null;// 打招呼弹窗定时器
}
