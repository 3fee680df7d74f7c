/*
 * Shows the welcome guide; entering, by button or by back, clears the guide flag and routes the
 * user by login state.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.R;
import com.app.ui.YYBaseActivity;
import com.app.util.cache.YYPreferences;

/**
 * 首次启动的欢迎引导页，只显示一次；进入后按登录状态去注册、登录或首页
 */
public class WelcomeVideoActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_video_layout);
		findViewById(R.id.welcome_video_enter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				enterApp();
			}
		});
	}

	private void enterApp() {
		YYPreferences pref = YYPreferences.getInstance();
		// Cleared before routing so the guide is not shown again.
		pref.setShowWelcomeVideoGuide(false);
		Intent intent;
		// Current members go to HomeActivity. Others go to register when the client is initialised
		// and to login otherwise; home and login also get all of this activity's extras.
		if (isCheckCurrentMember()) {
			intent = new Intent(mContext, HomeActivity.class);
			intent.putExtras(getIntent());
		} else if (pref.isInitClient()) {
			intent = new Intent(mContext, RegisterActivity.class);
		} else {
			intent = new Intent(mContext, LoginActivity.class);
			intent.putExtras(getIntent());
		}
		// The "id" extra is forwarded to each destination.
		intent.putExtra("id", getIntent().getStringExtra("id"));
		startActivity(intent);
		if (pref.isStartFirst()) {
			pref.setStartFirst(false);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		enterApp();
	}
}
