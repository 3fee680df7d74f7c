/*
 * Shows the settings screen as a list of menu rows whose content depends on the current user.
 * Gender, the paid flag, matchmaker status and the verify-QQ flag pick one of six fixed byte
 * arrays, which SettingAdapter renders. onCreate builds the list, wires the clicks, registers for
 * event-bus events and a permission-guarded close broadcast, and starts a version check. The
 * activity is its own network callback: onSuccess stores an available update in the application,
 * and a cancelled verification rebuilds the list. Event-bus events and the broadcast can swap the
 * list or close the screen, and onDestroy undoes both registrations.
 */
package com.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.event.EventMatchmakerService;
import com.app.event.FinishActivityEvent;
import com.app.model.AboutCfg;
import com.app.model.User;
import com.app.model.response.CancelQQResponse;
import com.app.model.response.CheckVersionResponse;
import com.app.model.response.GetConfigInfoResponse;
import com.app.service.DownloadService;
import com.app.ui.YYBaseActivity;
import com.app.ui.adapter.SettingAdapter;
import com.app.util.EventBusHelper;
import com.app.util.Tools;
import com.app.widget.dialog.CommonDiaLog;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;
import com.yy.widget.LoadingDialog;

public class SettingActivity extends YYBaseActivity implements
		NewHttpResponeCallBack {
	/**
	 * 用户信息
	 */
	public static final byte SETTING_USER_INFO = 0;
	/**
	 * 关于
	 */
	public static final byte SETTING_ABOUT = 3;
	/**
	 * 检查更新
	 */
	public static final byte SETTING_CHECK_UPDATE = 4;
	/**
	 * 规避干扰
	 */
	public static final byte SETTING_AVOID_INTERFERENCE = 5;
	/**
	 * 自动回复
	 */
	public static final byte SETTING_REPLY = 6;
	/**
	 * 恋爱女士
	 */
	public static final byte SETTING_LOVER_WOMEN = 7;
	/**
	 * 自定义来电
	 */
	public static final byte SETTING_CUSTOM_CALL = 8;
	/**
	 * 取消qq认证
	 */
	public static final byte SETTING_CANCEL_QQ = 9;
	/**
	 * 给个评价
	 */
	public static final byte SETTING_GRADE = 16;
	/**
	 * 安全中心
	 */
	public static final byte SETTING_SAFETY = 17;
	/**
	 * 帮助/反馈
	 */
	public static final byte SETTING_HELP_FEEDBACK = 18;
	/**
	 * 分隔符1
	 */
	public static final byte SETTING_DIVIDER_1 = 19;
	/**
	 * 分隔符2
	 */
	public static final byte SETTING_DIVIDER_2 = 20;
	/**
	 * 分隔符3
	 */
	public static final byte SETTING_DIVIDER_3 = 21;
	/**
	 * 会员推荐
	 */
	public static final byte SETTING_MEMBERS_RECOMMEND = 22;

	// 用户信息、关于、检查更新、安全中心、给个评价、帮助/反馈
	private static final byte[] SETTING_MAN_ITEM = { SETTING_USER_INFO,
			SETTING_DIVIDER_2, SETTING_SAFETY, SETTING_HELP_FEEDBACK,
			SETTING_DIVIDER_3, SETTING_GRADE, SETTING_CHECK_UPDATE,
			SETTING_ABOUT };

	/**
	 * Male list used when Tools.isPay() is true: the plain male list with SETTING_CUSTOM_CALL and
	 * SETTING_MEMBERS_RECOMMEND inserted after the user-info row.
	 */
	private static final byte[] SETTING_MAN_ITEM_PAY = { SETTING_USER_INFO,
		SETTING_CUSTOM_CALL, SETTING_MEMBERS_RECOMMEND, SETTING_DIVIDER_2, SETTING_SAFETY, SETTING_HELP_FEEDBACK,
		SETTING_DIVIDER_3, SETTING_GRADE, SETTING_CHECK_UPDATE,
		SETTING_ABOUT };
	// 用户信息、关于、检查更新、规避干扰、自动回复、安全中心、给个评价、帮助/反馈
	private static final byte[] SETTING_WOMAN_ITEM = { SETTING_USER_INFO,
			SETTING_AVOID_INTERFERENCE, SETTING_REPLY, SETTING_DIVIDER_2, SETTING_SAFETY, SETTING_HELP_FEEDBACK,
			SETTING_DIVIDER_3, SETTING_GRADE, SETTING_CHECK_UPDATE,
			SETTING_ABOUT };

	// 用户信息、关于、检查更新、规避干扰、自动回复、恋爱女士、安全中心、给个评价、帮助/反馈
	private static final byte[] SETTING_WOMAN_ITEM_LOVER = { SETTING_USER_INFO,
			SETTING_AVOID_INTERFERENCE, SETTING_REPLY,
			SETTING_LOVER_WOMEN, SETTING_DIVIDER_2, SETTING_SAFETY, SETTING_HELP_FEEDBACK,
			SETTING_DIVIDER_3, SETTING_GRADE, SETTING_CHECK_UPDATE,
			SETTING_ABOUT };

	// 用户信息、关于、检查更新、规避干扰、自动回复、取消认证、安全中心、给个评价、帮助/反馈
	private static final byte[] SETTING_WOMAN_ITEM_QQ = { SETTING_USER_INFO,
			SETTING_AVOID_INTERFERENCE, SETTING_REPLY,
			SETTING_CANCEL_QQ, SETTING_DIVIDER_2, SETTING_SAFETY, SETTING_HELP_FEEDBACK,
			SETTING_DIVIDER_3, SETTING_GRADE, SETTING_CHECK_UPDATE,
			SETTING_ABOUT };

	// 用户信息、关于、检查更新、规避干扰、自动回复、恋爱女士、取消认证、安全中心、给个评价、帮助/反馈
	private static final byte[] SETTING_WOMAN_ITEM_LOVER_QQ = {
			SETTING_USER_INFO, SETTING_AVOID_INTERFERENCE,
			SETTING_REPLY, SETTING_LOVER_WOMEN, SETTING_CANCEL_QQ,
			SETTING_DIVIDER_2, SETTING_SAFETY, SETTING_HELP_FEEDBACK, SETTING_DIVIDER_3,
			SETTING_GRADE, SETTING_CHECK_UPDATE, SETTING_ABOUT };

	private ListView settingListView;
	/**
	 * Set only by init(); it stays null when there is no current user, which is why onSuccess
	 * checks it before notifying.
	 */
	private SettingAdapter adapter;
	/**
	 * Logout button taken from the footer view in init(); listener() needs it to be set already.
	 */
	private Button changeUserButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setIsInitViewShowMenu(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		// Registration lets the two onEventMainThread handlers receive events; it is balanced by
		// unregister in onDestroy.
		EventBusHelper.getDefault().register(this);
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector,
				new ActionBarFragment.IActionBarLeftOnClickListener() {
					@Override
					public void onClick(View v) {
						UmsAgent.onCBtn(mContext, "btnBack");
						// Goes through the overridden onBackPressed, so the cached version
						// response is also cleared.
						onBackPressed();
					}
				});
		actionBarFragment.setTitleName(R.string.str_setting);
		IntentFilter intentFilter = new IntentFilter(
                "com.youyuan.CLOSE_ACTIVITY");
        // Only senders holding the named permission can deliver this broadcast;
        // closeActivityReceiver answers it by going back.
        registerReceiver(closeActivityReceiver, intentFilter, "com.app.permission.APP_BROADCAST", null);
		// init() must run before listener(), which dereferences settingListView and
		// changeUserButton assigned in init().
		init();
		listener();
		// The result arrives later in onSuccess or onFailure on this activity, under the api name
		// /setting/checkVersion.
		RequestApiData.getInstance().checkVersion(CheckVersionResponse.class,
				this);
	}

	/**
	 * Builds the list for the current user. The footer and the header are added before the
	 * adapter is set (before Android 4.4 a header added after setAdapter throws). With a null user
	 * no adapter is set at all, and the field adapter stays null.
	 */
	private void init() {
		settingListView = (ListView) findViewById(R.id.setting_listview);
		// add footer view
		View footerview = View.inflate(getApplicationContext(),
				R.layout.setting_layout_footerview, null);
		changeUserButton = (Button) footerview
				.findViewById(R.id.setting_change_user_button);
		settingListView.addFooterView(footerview);
		// The header divider is added with no data object, so clicks on it yield a null item and
		// are skipped in listener().
		settingListView.addHeaderView(View.inflate(getApplicationContext(),
				R.layout.setting_list_item_divider, null));

		// With a null user no list is chosen, and the screen shows only the header and footer.
		User user = YYApplication.getInstance().getCurrentUser();
		if (user != null) {
			// Gender 0 takes the male lists; any other value takes the female lists. For example,
			// a user with gender 1, getIsMatchmakerUser() == 1 and getIsVerifyQQ() == 1 gets
			// SETTING_WOMAN_ITEM_LOVER_QQ, whose 12 rows include both SETTING_LOVER_WOMEN and
			// SETTING_CANCEL_QQ.
			if (user.getGender() == 0) {
				if(Tools.isPay()){
					adapter = new SettingAdapter(getApplicationContext(),
					SETTING_MAN_ITEM_PAY);
					settingListView.setAdapter(adapter);
				}else{
					adapter = new SettingAdapter(getApplicationContext(),
					SETTING_MAN_ITEM);
					settingListView.setAdapter(adapter);
				}
				
			} else {
				if (user.getIsMatchmakerUser() == 1) {
					if (user.getIsVerifyQQ() == 1) {
						adapter = new SettingAdapter(getApplicationContext(),
								SETTING_WOMAN_ITEM_LOVER_QQ);
					} else {
						adapter = new SettingAdapter(getApplicationContext(),
								SETTING_WOMAN_ITEM_LOVER);
					}
					settingListView.setAdapter(adapter);
				} else {
					if (user.getIsVerifyQQ() == 1) {
						adapter = new SettingAdapter(getApplicationContext(),
								SETTING_WOMAN_ITEM_QQ);
					} else {
						adapter = new SettingAdapter(getApplicationContext(),
								SETTING_WOMAN_ITEM);
					}
					settingListView.setAdapter(adapter);
				}
			}
		}
	}

	private void listener() {
		settingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Branches that set no id (grade, members recommend, dividers) fall back to
				// "listItemClick" before logging.
				String clickId = "";
				// Because the list has a header and footer, ListView wraps the adapter, and those
				// positions return null. Rows are matched as text against String.valueOf of each
				// byte code, so an item "3" selects SETTING_ABOUT.
				String item = (String) parent.getAdapter().getItem(position);
				if (item != null) {
					// 用户信息、关于、检查更新、安全中心、给个评价、帮助/反馈
					if (String.valueOf(SETTING_USER_INFO).equals(item)) {
						clickId = "settingUserInfoClick";
						Intent intent = new Intent(getApplicationContext(),
								SettingUserInfoActivity.class);
						startActivity(intent);
					} else if (String.valueOf(SETTING_ABOUT).equals(item)) {
						// 关于
						clickId = "settingAboutClick";
						Intent intent = new Intent(getApplicationContext(),
								AboutActivity.class);
						startActivity(intent);
					} else if (String.valueOf(SETTING_CHECK_UPDATE).equals(item)) {
						// 检查更新
						clickId = "settingCheckUpdateClick";
						YYApplication application = YYApplication
								.getInstance();
						final CheckVersionResponse response = application
								.getCheckVersionResponse();
						// The dialog appears only when a version response is cached and the
						// application has flagged a new version. Otherwise the tap does nothing
						// beyond logging.
						if (response != null && application.isNewVersion()) {
							if (application.getCheckVersionResponse() != null) {
								CommonDiaLog
										.newInstance(
												2,
												new String[] {
														getResources()
																.getString(
																		R.string.str_youyuan_dialog_title),
														response.getUpdateInfo() },
												new CommonDiaLog.DialogListener() {

													@Override
													public void onClickOk() {
														String url = response
																.getUrl();
														// An empty URL leaves the dialog closing with no
														// download started.
														if (!StringUtils
																.isEmpty(url)) {
															Intent intent = new Intent(
																	SettingActivity.this,
																	DownloadService.class);
															// The URL is trimmed before DownloadService receives
															// it as the "url" extra.
															intent.putExtra(
																	"url",
																	url.trim());
															startService(intent);
														}
													}

													@Override
													public void onClickCancal() {
													}
												})
										.show(getSupportFragmentManager(),
												"dialog");
							}
						}
					} else if (String.valueOf(SETTING_AVOID_INTERFERENCE)
							.equals(item)) {
						clickId = "settingAvoidInterferenceClick";
						// 规避干扰
						Intent intent = new Intent(getApplicationContext(),
								AvoidInterferenceActivity.class);
						startActivity(intent);
					} else if (String.valueOf(SETTING_REPLY).equals(item)) {
						clickId = "settingReplyClick";
						// 自动回复
						Intent intent = new Intent(getApplicationContext(),
								SettingReplyActivity.class);
						startActivity(intent);
					} else if (String.valueOf(SETTING_LOVER_WOMEN).equals(item)) {
						clickId = "settingLoverWomenClick";
						// 恋爱女士
						Intent intent = new Intent(getApplicationContext(),
								SettingLoverWomanActivity.class);
						startActivity(intent);
					} else if (String.valueOf(SETTING_CUSTOM_CALL).equals(item)) {
						clickId = "settingCustomCallClick";
						// 自定义来电
						Intent intent = new Intent(getApplicationContext(),
								CustomCallActivity.class);
						startActivity(intent);
					} else if (String.valueOf(SETTING_CANCEL_QQ).equals(item)) {
						// No screen opens here. Progress and result come back through
						// onResponeStart and onSuccess under the api name /setting/cancelQQ.
						clickId = "settingCancelQQClick";
						// 取消QQ认证
						RequestApiData.getInstance().cancelQQ(
								CancelQQResponse.class, SettingActivity.this);
					} else if (String.valueOf(SETTING_GRADE).equals(item)) {
						// 给个评价
						Tools.startMarket();
					} else if (String.valueOf(SETTING_SAFETY).equals(item)) {
						// This row logs its own id and then, since clickId stays empty, also logs
						// "listItemClick" below.
						UmsAgent.onCBtn(mContext, "securityCenterClick");
						// 安全中心
						YYApplication application = YYApplication
								.getInstance();
						GetConfigInfoResponse configInfo = application
								.getConfigInfo();
						// The web page opens only if config info and its AboutCfg are already
						// loaded; otherwise the tap is silent.
						if (configInfo != null) {
							AboutCfg aboutCfg = configInfo.getAboutCfg();
							if (aboutCfg != null)
								showWebViewActivity(
										aboutCfg.getSecurityCenter(), "安全中心");
						}
					} else if (String.valueOf(SETTING_HELP_FEEDBACK)
							.equals(item)) {
						// As with the security row, this logs its own id and then "listItemClick".
						UmsAgent.onCBtn(mContext, "helpAnswerClick");
						// 帮助/反馈
						YYApplication application = YYApplication
								.getInstance();
						GetConfigInfoResponse configInfo = application
								.getConfigInfo();
						if (configInfo != null) {
							AboutCfg aboutCfg = configInfo.getAboutCfg();
							if (aboutCfg != null)
								showWebViewActivity(
										aboutCfg.getHelpAnswer(), "帮助答疑");
						}
					} else if (String.valueOf(SETTING_MEMBERS_RECOMMEND).equals(item)) {
						Intent intent=new Intent(SettingActivity.this, VipMsgRecommendActivity.class);
						startActivity(intent);
					}
					// Guarantees a non-empty id for every non-null item, including the divider
					// rows.
					if(StringUtils.isEmpty(clickId)){
						clickId="listItemClick";
					}
					UmsAgent.onCBtn(mContext, clickId);
				}
			}
		});
		changeUserButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dialog type 5 takes five strings in order: title, two description lines, ok
				// label and cancel label.
				String title = getString(R.string.str_logout_describe);
				String desc = getString(R.string.str_notification_message);
				String desc2 = getString(R.string.str_notification_desc);
				String ok = getString(R.string.str_ok);
				String concle = getString(R.string.str_cancel);
				DialogFragment dialogFragment=CommonDiaLog.newInstance(
						5, new String[] { title, desc,
								desc2, ok, concle }, new CommonDiaLog.DialogListener() {
							@Override
							public void onClickOk() {
								UmsAgent.onCBtn(mContext, "changeUserBtnClick");
								// Only the ok button logs out; cancel leaves the screen unchanged.
								restartLogin();
							}

							@Override
							public void onClickCancal() {

							}
						});
				dialogFragment
						.show(getSupportFragmentManager(), "dialog");
				}
		});
	}

	/**
	 * Rebuilds the female list with or without SETTING_LOVER_WOMEN according to
	 * event.isMatchmakerUser. Neither list contains SETTING_CANCEL_QQ.
	 */
	public void onEventMainThread(EventMatchmakerService event) {
		if (event != null) {
			if (event.isMatchmakerUser) {
				SettingAdapter adapter = new SettingAdapter(
						getApplicationContext(), SETTING_WOMAN_ITEM_LOVER);
				settingListView.setAdapter(adapter);
			} else {
				SettingAdapter adapter = new SettingAdapter(
						getApplicationContext(), SETTING_WOMAN_ITEM);
				settingListView.setAdapter(adapter);
			}
		}
	}

	/**
	 * Closes through onBackPressed, so the cached version response is cleared as on any other
	 * exit.
	 */
	public void onEventMainThread(FinishActivityEvent item) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Clearing the cached response means a later visit shows the update dialog only after a
		// fresh check succeeds.
		YYApplication.getInstance().setCheckVersionResponse(null);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusHelper.getDefault().unregister(this);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The catch prints it so teardown still completes.
        try {
            unregisterReceiver(closeActivityReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	private final BroadcastReceiver closeActivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Checks the action again even though the filter already limits delivery to it.
			if ("com.youyuan.CLOSE_ACTIVITY".equals(intent.getAction())) {
				onBackPressed();
			}
		}
	};

	@Override
	public void onLoading(String apiName, long count, long current) {
	}

	@Override
	public void onResponeStart(final String apiName) {
		// Only the cancel request opens a loading dialog here. The back-cancel hook below is
		// attached to whatever loading dialog exists, and it removes the pending task only for
		// /setting/checkVersion.
		if ("/setting/cancelQQ".equals(apiName)) {
			showLoadingDialog("正在取消...");
		}
		LoadingDialog loadingDialog = getLoadingDialog();
		if (loadingDialog != null) {
			loadingDialog
					.setOnBackCancelListener(new com.yy.widget.LoadingDialog.IOnBackCancelListener() {

						@Override
						public void onBackCancel(DialogInterface dialog) {
							if ("/setting/checkVersion".equals(apiName)) {
								RequestApiData.getInstance().removeAsyncTask(
										SettingActivity.this, apiName);
							}
						}
					});
		}
	}

	@Override
	public void onSuccess(String apiName, Object object) {
		// Any loading dialog is dismissed first, whichever request finished.
		dismissLoadingDialog();
		if (object instanceof CheckVersionResponse) {
			CheckVersionResponse response = (CheckVersionResponse) object;
			// Only a response with getIsUpdate() == 1 is cached; for any other value the
			// application state is left untouched.
			if (response != null && response.getIsUpdate() == 1) {
				YYApplication application = YYApplication.getInstance();
				application.setCheckVersionResponse(response);
				if (response.getIsUpdate() == 1) {
					application.setNewVersion(true);
					// Redraws the list after the new-version flag is set.
					if (adapter != null)
						adapter.notifyDataSetChanged();
				}
			}
		} else if ("/setting/cancelQQ".equals(apiName)) {
			if (object instanceof CancelQQResponse) {
				CancelQQResponse response = (CancelQQResponse) object;
				// On success the local verify flag is cleared and the female list is rebuilt
				// without SETTING_CANCEL_QQ. The server message is shown as a toast whether or not
				// it succeeded.
				if (response.getIsSucceed() == 1) {
					User user = YYApplication.getInstance().getCurrentUser();
					if (user != null) {
						user.setIsVerifyQQ(0);
						if (user.getIsMatchmakerUser() == 1) {
							SettingAdapter adapter = new SettingAdapter(
									getApplicationContext(),
									SETTING_WOMAN_ITEM_LOVER);
							settingListView.setAdapter(adapter);
						} else {
							SettingAdapter adapter = new SettingAdapter(
									getApplicationContext(),
									SETTING_WOMAN_ITEM);
							settingListView.setAdapter(adapter);
						}
					}
				}
				Tools.showToast(response.getMsg());
			}
		}
	}

	@Override
	public void onFailure(String apiName, Throwable error, int errorNo,
			String strMsg) {
		// Failures of either request close the loading dialog and show the server's message.
		dismissLoadingDialog();
		Tools.showToast(strMsg);
	}

	@Override
	protected boolean canShowHeadMenu() {
		User user = YYApplication.getInstance().getCurrentUser();
		// The head menu is shown when there is no user or when the gender is anything but 1. For
		// example, gender 0 returns true and gender 1 returns false.
		return user == null || user.getGender() != 1;
	}
}
