/*
 * Logs in with an account and password. The form is pre-filled from the first saved account unless
 * the user has already typed one. After a successful login it saves the account locally, records
 * the login time, requests a match list, checks for updates and fetches the config. The home
 * screen opens only when the match list call ends, whether it succeeds or fails, and it receives
 * this activity's extras. Pending requests are cancelled when the activity is destroyed.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.db.YYAccountDb;
import com.app.model.AccountInfo;
import com.app.model.User;
import com.app.model.request.GetYuanfenRequest;
import com.app.model.request.LoginRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetYuanfenResponse;
import com.app.model.response.LoginResponse;
import com.app.ui.YYBaseActivity;
import com.app.ui.fragment.YuanFenATabFragment;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.wbtech.ums.UmsAgent;
import com.yy.util.date.DateUtils;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;

import java.util.List;

/**
 * 账号密码登录
 */
public class LoginActivity extends YYBaseActivity implements NewHttpResponeCallBack {

	private EditText mAccountView;
	private EditText mPasswordView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		mAccountView = (EditText) findViewById(R.id.login_account);
		mPasswordView = (EditText) findViewById(R.id.login_password);
		// The account list arrives through a callback. The empty check stops a saved account from
		// overwriting text the user typed in the meantime, and only the first entry is used.
		YYAccountDb.getInstance(mContext).getAccountList(new YYAccountDb.IGetDBCallBack<List<AccountInfo>>() {
			@Override
			public void callBack(List<AccountInfo> result) {
				if (result != null && result.size() > 0 && result.get(0) != null
						&& StringUtils.isEmpty(mAccountView.getText().toString())) {
					mAccountView.setText(result.get(0).getAccount());
					mPasswordView.setText(result.get(0).getPassword());
				}
			}
		});
		findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UmsAgent.onCBtn(mContext, "loginBtnClick");
				login();
			}
		});
	}

	private void login() {
		String account = mAccountView.getText().toString().trim();
		String password = mPasswordView.getText().toString().trim();
		if (StringUtils.isEmpty(account) || StringUtils.isEmpty(password)) {
			Tools.showToast(getString(R.string.login_empty));
			return;
		}
		YYPreferences.getInstance().setSessionId("");
		// The login request also carries the intent's type and id extras, which are 0 and null
		// when absent.
		RequestApiData.getInstance().login(
				new LoginRequest(account, password, getIntent().getIntExtra("type", 0), getIntent().getStringExtra("id")),
				LoginResponse.class, this);
	}

	@Override
	public void onResponeStart(String apiName) {
		if ("/user/login".equals(apiName)) {
			showLoadingDialog("正在登录...");
		}
	}

	@Override
	public void onLoading(String apiName, long count, long current) {
	}

	@Override
	public void onSuccess(String apiName, Object object) {
		// Responses that arrive while the activity is finishing are dropped, so a closing screen
		// does not start another one.
		if (isFinishing()) {
			return;
		}
		if ("/user/login".equals(apiName) && object instanceof LoginResponse) {
			// A null user skips saving the account, but the flow still goes on to the match list
			// and home.
			User user = ((LoginResponse) object).getUser();
			if (user != null) {
				saveUserInfo(user);
				YYPreferences.getInstance().setLastLoginTime(user.getAccount(),
						DateUtils.getNowDateFormat("yyyy-MM-dd HH:mm:ss"));
			}
			// The loading dialog stays up through this second request and is closed in startHome.
			RequestApiData.getInstance().getYuanfen(new GetYuanfenRequest(YuanFenATabFragment.getYFArea(), 1, 100),
					GetYuanfenResponse.class, true, this);
			isCheckVersion();
			RequestApiData.getInstance().getConfigInfo(GetConfigInfoResponse.class);
		} else if ("/search/getYuanfen".equals(apiName)) {
			if (object instanceof GetYuanfenResponse) {
				YYApplication.getInstance().setApiGetYuanfen((GetYuanfenResponse) object);
			}
			startHome();
		}
	}

	@Override
	public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
		// A failed match list request still opens home. Any other failure closes the dialog, shows
		// a toast and keeps the user on this screen.
		if ("/search/getYuanfen".equals(apiName)) {
			startHome();
			return;
		}
		dismissLoadingDialog();
		Tools.showToast(StringUtils.isEmpty(strMsg) ? getString(R.string.login_failed) : strMsg);
	}

	private void startHome() {
		dismissLoadingDialog();
		Intent intent = new Intent(mContext, HomeActivity.class);
		// Copying the extras passes the launch intent's data on to the home screen.
		intent.putExtras(getIntent());
		startActivity(intent);
		finish();
	}

	/**
	 * 保存账号，下次启动时自动登录
	 */
	private void saveUserInfo(User member) {
		AccountInfo accountInfo = new AccountInfo();
		// Values from the server come first, and the typed text is used only when the server
		// returns none, so the stored password may be the one the user entered.
		accountInfo.setAccount(StringUtils.isEmpty(member.getAccount()) ? mAccountView.getText().toString().trim()
				: member.getAccount());
		accountInfo.setPassword(StringUtils.isEmpty(member.getPassword()) ? mPasswordView.getText().toString().trim()
				: member.getPassword());
		accountInfo.setMemberId(member.getId());
		accountInfo.setTime(DateUtils.getNowDateFormat("yyyy-MM-dd HH:mm:ss"));
		YYAccountDb.getInstance(mContext).saveAccountInfo(accountInfo);
	}

	@Override
	public void onDestroy() {
		// Cancels requests still tied to this callback, so none of them reports to a destroyed
		// activity.
		RequestApiData.getInstance().cancelAllTask(this);
		super.onDestroy();
	}
}
