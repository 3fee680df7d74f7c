/*
 * Splash screen that decides where the app goes on launch. onCreate records launch analytics and
 * preferences, then either opens the video guide at once or shows a background and loading
 * animation and tries an automatic login. It first uses the first saved account from YYAccountDb,
 * and otherwise the credentials from UserDataGetter. The activity is its own network callback. A
 * successful login starts a yuanfen search, a version check and a config fetch. The yuanfen reply,
 * or any failure, leads to startLoginGuideActivity, which picks the next screen and finishes.
 */
package com.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.business.UserDataGetter;
import com.app.constants.ConfigConstants;
import com.app.db.YYAccountDb;
import com.app.model.AccountInfo;
import com.app.model.User;
import com.app.model.request.GetYuanfenRequest;
import com.app.model.request.LoginRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetYuanfenResponse;
import com.app.model.response.LoginResponse;
import com.app.push.MyPush;
import com.app.receiver.AlarmReceiver;
import com.app.ui.YYBaseActivity;
import com.app.ui.fragment.YuanFenATabFragment;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.umeng.analytics.MobclickAgent;
import com.wbtech.ums.UmsAgent;
import com.yy.util.LogUtils;
import com.yy.util.date.DateUtils;
import com.yy.util.file.FileUtils;
import com.yy.util.image.ImageUtil;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;
import com.yy.widget.CannotRecycledImageView;

import java.util.List;

/**
 * APP启动闪屏界面
 */
public class WelcomeActivity extends YYBaseActivity implements
		NewHttpResponeCallBack {

	/**
	 * Stays true until the first onResume and is returned by the isTrace() override.
	 */
	private boolean isTrace = true;

	private FrameLayout welcomeLayout;

	private AnimationDrawable welcomeLoadingAnim;
	/**
	 * 打开应用进来
	 */
	private String queryId;
	/**
	 * Set only when login uses UserDataGetter credentials, so that onSuccess then saves the
	 * logged-in account to the account database.
	 */
	private boolean isGetOld = false;

	/**
	 * Delay in milliseconds before the registration screen opens.
	 */
	private static final long LOGIN_WAITING_TIME = 2000;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		// The static marker is set once per process, so startUninstallObserver runs only on the
		// first creation of this screen while the process lives.
		if(YYApplication.processGuarder==null)
		{
			YYApplication.processGuarder=new Object();
			startUninstallObserver();	
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_layout);
		Uri uri = getIntent().getData();
		// A launch URI's "id" query parameter becomes queryId, which is sent with both login
		// requests and passed to each next screen.
		if(uri!=null)
		{
			queryId = uri.getQueryParameter("id");	
		}
		
		//启动应用统计激活量
		UmsAgent.isPay =0;
		UmsAgent.currentPage="";
		
		UmsAgent.onCBtn(getApplicationContext(), "startApp");
		// 初始化定时后台服务
		AlarmReceiver.startNotificationAlarm();
		
		//当天激活数
		UmsAgent.postActivation(mContext,"jihuo");
		
		MobclickAgent.setDebugMode(LogUtils.DEBUG);
		// SDK在统计Fragment时，需要关闭Activity自带的页面统计， 然后在每个页面中重新集成页面统计的代码(包括调用了 onResume
		// 和 onPause 的Activity)。
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(mContext);
		
		final YYPreferences pref = YYPreferences.getInstance();
		pref.setAppCrash(false);
		pref.setShowAsk4Info(false);

		// The shortcut is added once; the preference flag stops it from being added again on later
		// launches.
		if (!pref.isShortcutCreated()) {
			Tools.addShortCut(this);
			pref.setShortcutCreated(true);
		}

		welcomeLayout = (FrameLayout) findViewById(R.id.welcome_layout);

		FileUtils.initCacheFile(mContext);
		
		// Same test as the first branch of startLoginGuideActivity, so this path goes straight to
		// the video guide with no splash image and no login attempt.
		if (ConfigConstants.IS_OPEN_VOIDE_GUIDE && pref.isShowWelcomeVideoGuide()
				&& pref.isShowWelcomeGuide()) {
			startLoginGuideActivity();
		} else {
			CannotRecycledImageView welcomeBg = (CannotRecycledImageView) findViewById(R.id.welcome_bg);
			try {
				String defDate = pref.getExpirationTime();
				String oldDate = DateUtils.getNowDateFormat("yyyy-MM-dd");
				// The cached welcomeImg.jpg, decoded at 480x800, is used only when
				// compareToDate(today, expiration) is true and the file decodes. In every other
				// case, including an exception, the bundled welcome_bg is shown.
				if (DateUtils.compareToDate(oldDate, defDate)) {
					Bitmap bitmap = ImageUtil
							.getBitmapFromFile(
									FileUtils.getDiskCacheDir(mContext)
											+ "/welcomeImg.jpg", 480, 800);
					if (bitmap != null) {
						welcomeBg.setBackgroundDrawable(new BitmapDrawable(
								bitmap));
					} else {
						welcomeBg.setBackgroundDrawable(ImageUtil
								.readBitmapResIdToDrawable(mContext,
										R.drawable.welcome_bg));
					}
				} else {
					welcomeBg.setBackgroundDrawable(ImageUtil
							.readBitmapResIdToDrawable(mContext,
									R.drawable.welcome_bg));
				}
			} catch (Exception e) {
				e.printStackTrace();
				welcomeBg.setBackgroundDrawable(ImageUtil
						.readBitmapResIdToDrawable(mContext,
								R.drawable.welcome_bg));
			}

			CannotRecycledImageView welcomeLoading = (CannotRecycledImageView) findViewById(R.id.welcome_loading);
			welcomeLoadingAnim = (AnimationDrawable) getResources()
					.getDrawable(R.anim.welcome_loading_anim_list);
			welcomeLoading.setBackgroundDrawable(welcomeLoadingAnim);
			// Started from the view's queue rather than directly, since starting an
			// AnimationDrawable during onCreate may not animate.
			welcomeLoading.post(new Runnable() {

				@Override
				public void run() {
					welcomeLoadingAnim.start();
				}
			});
			isGetOld = false;
			YYAccountDb accountDb = YYAccountDb.getInstance(mContext);
			accountDb.getAccountList(new YYAccountDb.IGetDBCallBack<List<AccountInfo>>() {

				@Override
				public void callBack(List<AccountInfo> result) {
					// Only the first saved account is tried, and only if both its account and
					// password are non-empty.
					if (result != null) {
						int size = result.size();
						if (size > 0) {
							AccountInfo accountInfo = result.get(0);
							if (accountInfo != null) {
								String account = accountInfo.getAccount();
								String password = accountInfo
										.getPassword();
								if (!StringUtils.isEmpty(account)
										&& !StringUtils.isEmpty(password)) {
									// The stored session id is cleared before a fresh login.
									pref.setSessionId("");
									int loginType = getIntent()
											.getIntExtra("type", 0);
									RequestApiData
											.getInstance()
											.login(new LoginRequest(
													account, password, loginType,queryId),
													LoginResponse.class,
													WelcomeActivity.this);
									// Returns so the UserDataGetter fallback below does not send a
									// second login.
									return;
								}
							}
						}
					}
					UserDataGetter.UserData data = UserDataGetter
							.getUserData(WelcomeActivity.this.mContext);
					if (data != null && !StringUtils.isEmpty(data.userName)
							&& !StringUtils.isEmpty(data.password)) {
						isGetOld = true;
						int loginType = getIntent()
								.getIntExtra("type", 0);
						RequestApiData
								.getInstance()
								.login(new LoginRequest(
										data.userName, data.password, loginType,queryId),
										LoginResponse.class,
										WelcomeActivity.this);
					} else {
						// With no usable credentials from either source, no login is sent and
						// navigation happens at once.
						startLoginGuideActivity();
					}
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MyPush.onActivityResume(this);
		isTrace = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		MyPush.onActivityPause(this);
	}

	@Override
	protected boolean isTrace() {
		return isTrace;
	}

	private Handler mHandler;
	private Runnable mRunnable;

	/**
	 * Picks the next screen in this order: the video guide; the app guidance screen when the video
	 * guide is off and app guidance is pending, or app guidance is pending and the welcome guide
	 * is not; otherwise the screen depends on isCheckCurrentMember. With no current member,
	 * registration opens after LOGIN_WAITING_TIME if isInitClient is set, or else login opens.
	 * With a current member, home opens. Example: video flag on, video guide and app guidance
	 * pending, welcome guide not pending, so AppGuidanceActivity opens.
	 */
	private void startLoginGuideActivity() {
		if (mHandler == null) {
			mHandler = new Handler();
		}
		YYPreferences pref = YYPreferences.getInstance();
		if (ConfigConstants.IS_OPEN_VOIDE_GUIDE && pref.isShowWelcomeVideoGuide()
				&& pref.isShowWelcomeGuide()) {
			Intent intent = new Intent(mContext, WelcomeVideoActivity.class);
			intent.putExtras(getIntent());
			intent.putExtra("id", queryId);
			startActivity(intent);
		} else if ((!ConfigConstants.IS_OPEN_VOIDE_GUIDE && pref
				.isShowWelcomeGuideApp())
				|| (pref.isShowWelcomeGuideApp() && !pref
						.isShowWelcomeGuide())) {
			Intent intent;
			intent = new Intent(mContext, AppGuidanceActivity.class);
			intent.putExtras(getIntent());
			intent.putExtra("id", queryId);
			startActivity(intent);
		} else {
			if (!isCheckCurrentMember()) {
				if (pref.isInitClient()) {
					mRunnable = new Runnable() {

						@Override
						public void run() {
							Intent intent = new Intent(WelcomeActivity.this,
									RegisterActivity.class);
							intent.putExtra("id", queryId);
							startActivity(intent);
							if (YYPreferences.getInstance().isStartFirst()) {
								YYPreferences.getInstance().setStartFirst(false);
							}
							WelcomeActivity.this.finish();
						}
					};
					mHandler.postDelayed(mRunnable, LOGIN_WAITING_TIME);
					// Skips the finish below so the splash stays visible during the delay; the
					// runnable opens registration and finishes the activity itself.
					return;
				} else {
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.putExtras(getIntent());
					intent.putExtra("id", queryId);
					startActivity(intent);
				}
			} else {
				Intent intent = new Intent(mContext, HomeActivity.class);
				intent.putExtras(getIntent());
				intent.putExtra("id", queryId);
				startActivity(intent);
			}
			// The start-first flag is cleared on the login and home paths, as the delayed
			// registration runnable also does.
			if (YYPreferences.getInstance().isStartFirst()) {
				YYPreferences.getInstance().setStartFirst(false);
			}
		}
		finish();
	}

	@Override
	public void onDestroy() {
		// Cancels this activity's requests and removes a pending registration runnable, so neither
		// can start a screen after destruction.
		RequestApiData.getInstance().cancelAllTask(this);
		super.onDestroy();
		if (mHandler != null) {
			if (mRunnable != null) {
				mHandler.removeCallbacks(mRunnable);
				mRunnable = null;
			}
			mHandler = null;
		}
		if (welcomeLoadingAnim != null && welcomeLoadingAnim.isRunning()) {
			welcomeLoadingAnim.stop();
		}
		// Swaps in an empty layout before the old view tree is torn down, then stops the
		// animation's views from being kept.
		setContentView(R.layout.view_null);
		destroyViewGroupAndGC(welcomeLayout);
	}

	@Override
	public void onResponeStart(String apiName) {
	}

	@Override
	public void onLoading(String apiName, long count, long current) {
	}

	@Override
	public void onSuccess(String apiName, Object object) {
		// Replies that arrive once the activity is finishing are ignored, so no second navigation
		// starts.
		if (!isFinishing()) {
			if ("/user/login".equals(apiName)) {
				if (object instanceof LoginResponse) {
					LoginResponse apiLogin = (LoginResponse) object;
					// Only a login made with UserDataGetter credentials is written to the account
					// database.
					if (isGetOld) {
						saveUserInfo(apiLogin.getUser());
					}
					if (apiLogin.getUser() != null) {
						YYPreferences
								.getInstance()
								.setLastLoginTime(
										apiLogin.getUser().getAccount(),
										DateUtils
												.getNowDateFormat("yyyy-MM-dd HH:mm:ss"));
					}
					// Of these three requests, only the yuanfen reply leads to navigation.
					initYuanFenData();
					isCheckVersion();
					RequestApiData.getInstance().getConfigInfo(GetConfigInfoResponse.class);
				}
			} else if ("/search/getYuanfen".equals(apiName)) {
				if (object instanceof GetYuanfenResponse) {
					GetYuanfenResponse apiGetYuanfen = (GetYuanfenResponse) object;
					YYApplication application = YYApplication.getInstance();
					application.setApiGetYuanfen(apiGetYuanfen);
				}
				// Navigation runs for this API even if the reply is not a GetYuanfenResponse.
				startLoginGuideActivity();
			}
		}
	}

	@Override
	public void onFailure(String apiName, Throwable t, int errorNo,
			String strMsg) {
		// Any failure reported here, from login or yuanfen, shows the server message and still
		// moves on to the next screen.
		Tools.showToast(strMsg);
		startLoginGuideActivity();
	}

	private void initYuanFenData() {
		// Requests page 1 with up to 100 results for the area chosen by YuanFenATabFragment.
		RequestApiData.getInstance().getYuanfen(
				new GetYuanfenRequest(YuanFenATabFragment.getYFArea(), 1, 100),
				GetYuanfenResponse.class, true, this);
	}

	/**
	 * 保存用户数据
	 */
	private void saveUserInfo(User member) {
		// Saves the member's account and password with the member id and the current time, but
		// only when the account is non-empty.
		if (member != null) {
			AccountInfo accountInfo = new AccountInfo();
			accountInfo.setPassword(member.getPassword());
			accountInfo.setAccount(member.getAccount());
			if (!StringUtils.isEmpty(accountInfo.getAccount())) {
				accountInfo.setMemberId(member.getId());

				accountInfo.setTime(DateUtils
						.getNowDateFormat("yyyy-MM-dd HH:mm:ss"));
				YYAccountDb accountDb = YYAccountDb.getInstance(mContext);
				accountDb.saveAccountInfo(accountInfo);
			}
		}

	}

}
