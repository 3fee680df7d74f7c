/*
 * Shows the current user's account details as one formatted text block under a back-only action
 * bar.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.User;
import com.app.ui.YYBaseActivity;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;

/**
 * 个人资料：当前用户的账号、密码、ID、昵称、年龄、身高
 */
public class SettingUserInfoActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_user_info_layout);
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setRightBtnVisible(View.GONE);
		actionBarFragment.setTitleName(R.string.setting_user_info);
		actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector,
				new ActionBarFragment.IActionBarLeftOnClickListener() {
					@Override
					public void onClick(View v) {
						UmsAgent.onCBtn(mContext, "btnBack");
						finish();
					}
				});
		User user = YYApplication.getInstance().getCurrentUser();
		// Six values fill the user_info string in this order: account, password, id, nickname, age
		// and height. With no current user, the text keeps its layout content.
		if (user != null) {
			((TextView) findViewById(R.id.setting_user_info_text)).setText(getString(R.string.user_info,
					user.getAccount(), user.getPassword(), user.getId(), user.getNickName(), user.getAge(),
					user.getHeight()));
		}
	}
}
